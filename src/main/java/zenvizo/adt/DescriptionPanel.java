/*
 * Edits a DescriptionOwner's display name, description and large and small icons in one
 * GridBagLayout form built by the constructor. Text changes reach the owner through
 * TextFieldAdapter document listeners, each keyed by one of the DescriptionOwner constants. The
 * icon fields are read-only and change only through the browse and clear buttons. A browse choice
 * must pass validateIcon, which checks that the image loads and fits 32 or 16 pixels; the file is
 * then stored on the owner and previewed. setDescriptionOwner retargets the adapters, and initUI
 * copies the owner's values back into the widgets.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import zenvizo.ui.JBTextField;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class DescriptionPanel extends JPanel {

    DescriptionOwner descOwner;
    
    JBTextField displayNameFld;
    JTextArea descFld;
    JTextField largeIconFld;
    JTextField smallIconFld;
    JButton browseLargeBtn;
    JButton browseSmallBtn;
    JButton clearLargeBtn;
    JButton clearSmallBtn;
    
    TextFieldAdapter largeIconAdapter;
    TextFieldAdapter smallIconAdapter;
    TextFieldAdapter descAdapter;
    TextFieldAdapter displayNameAdapter;
    
    JLabel largeIconLabel;
    JLabel smallIconLabel;
    
    /**
     * When false, the name field is read-only and gets no adapter, so displayNameAdapter stays
     * null. setEnabled(true) then leaves the name field as it was.
     */
    boolean nameEditable = true;

    public DescriptionPanel(DescriptionOwner obj){
        this(obj,true);   
    }

    /**
     * nameEditable is set before createDescriptionPanel runs, because that method reads it to
     * decide the name field's editability and whether to attach an adapter.
     */
    public  DescriptionPanel(DescriptionOwner obj, boolean nameEditable){
        this.nameEditable = nameEditable;
        descOwner = obj;
        setLayout(new BorderLayout());
        add(createDescriptionPanel(),BorderLayout.CENTER);
    }
    
    /**
     * Only the name field, the description and the four buttons change state; the icon text fields
     * stay as they are.
     */
    public void setEnabled(boolean b) {
        if (!b)  {
            displayNameFld.setEnabled(b); // Name should never be disabled without the rest
        }
        else {
            if (nameEditable) {
                displayNameFld.setEnabled(b); // but can be protected
            }
        }
        descFld.setEnabled(b);
        browseLargeBtn.setEnabled(b);
        browseSmallBtn.setEnabled(b);
        clearLargeBtn.setEnabled(b);
        clearSmallBtn.setEnabled(b);
    }
    
    /**
     * A null owner is ignored, so the panel keeps its current one. The display-name adapter exists
     * only when the name is editable, hence its null check; a read-only name is linked to no
     * owner.
     */
    public void setDescriptionOwner(DescriptionOwner obj) {
        if (obj==null) {
            return;
        }
        largeIconAdapter.setDescriptionOwner(obj);
        smallIconAdapter.setDescriptionOwner(obj);
        descAdapter.setDescriptionOwner(obj);
        if (displayNameAdapter!=null) {
            displayNameAdapter.setDescriptionOwner(obj);
        }
        descOwner = obj;
    }
    
    public DescriptionOwner getDescriptionOwner() {
        return descOwner;
    }

    /**
     * These getters read from the current owner, not from the widgets.
     */
    public String getDisplayName() {
        return descOwner.getDisplayName();
    }

    /**
     * Writes only the field; the owner sees the change only through the display-name adapter,
     * which exists when the name is editable.
     */
    public void setDisplayName(String n) {
        displayNameFld.setText(n);
    }

    public String getDescription() {
        return descOwner.getDescription();
    }

    public String getLargeIcon() {
        return descOwner.getLargeIcon();
    }

    public String getSmallIcon() {
        return descOwner.getSmallIcon();
    }



    /**
     * Null owner values are shown as empty text. Each setText here is a document change that the
     * registered adapters receive, so call this after setDescriptionOwner, so that the adapters
     * point at the owner being displayed.
     */
    public void initUI()  {

        String str=(descOwner.getDisplayName()==null)?"":descOwner.getDisplayName();
        displayNameFld.setText(str);
        str=(descOwner.getSmallIcon()==null)?"":descOwner.getSmallIcon();
        smallIconFld.setText(str);
        smallIconLabel.setIcon(getIconFromFile(descOwner.getSmallIconFile()));
        str=(descOwner.getLargeIcon()==null)?"":descOwner.getLargeIcon();
        largeIconFld.setText(str);
        largeIconLabel.setIcon(getIconFromFile(descOwner.getLargeIconFile()));
        str=(descOwner.getDescription()==null)?"":descOwner.getDescription();
        descFld.setText(str);
    }
    
    /**
     * Row 0 holds the name. Rows 1 and 2 hold the large and small icons, each with label, name
     * field, preview, browse and clear in columns 0 to 4. Row 3 holds the description label, row 4
     * the description area spanning all five columns, and row 5 a strut. One GridBagConstraints
     * object is reused, so any setting not reassigned carries into the next component. For
     * example, the 2-pixel insets set first apply to every cell, and weighty stays 0 until the
     * description area.
     */
    JComponent createDescriptionPanel() {

        JPanel pane = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();

        pane.setLayout(gb);
        pane.setBorder(UIConstant.emptyBorder5);

        JLabel lab;
        Component comp;
        int y = 0;

        // Display Name
        lab = UIFactory.CreateLabel(getResourceString("label008"));
        lab.setHorizontalAlignment(JLabel.RIGHT);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        cons.insets = new Insets(2,2,2,2);
        cons.anchor=GridBagConstraints.EAST;
        cons.fill=GridBagConstraints.HORIZONTAL;
        cons.weightx=0.0D;
        cons.weighty=0.0D;
        cons.gridx=0;
        cons.gridy=y;
        cons.gridwidth = 1;
        gb.setConstraints(lab,cons);
        pane.add(lab);
    
        String str=(descOwner.getDisplayName()==null)?"":descOwner.getDisplayName();
        displayNameFld = new JBTextField(JBTextField.FILENAME_FIELD,"",25);
        displayNameFld.setText(str);
        displayNameFld.setEditable(nameEditable);
        
        if (nameEditable) {
            displayNameAdapter = new TextFieldAdapter(descOwner, DescriptionOwner.DISPLAYNAME);
            displayNameFld.getDocument().addDocumentListener(displayNameAdapter);
        
        }
        cons.anchor=GridBagConstraints.WEST;
        cons.weightx=1.0D;
        cons.gridx=1;
        cons.gridwidth = 1;
        gb.setConstraints(displayNameFld,cons);
        pane.add(displayNameFld);

        y++;

        // Large icon
        lab = UIFactory.CreateLabel(getResourceString("label009"));
        lab.setHorizontalAlignment(JLabel.RIGHT);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        cons.fill=GridBagConstraints.HORIZONTAL;
        cons.anchor=GridBagConstraints.EAST;
        cons.weightx=0.0D;
        cons.gridx=0;
        cons.gridy=y;
        cons.gridwidth = 1;
        gb.setConstraints(lab,cons);
        pane.add(lab);

        str=(descOwner.getLargeIcon()==null)?"":descOwner.getLargeIcon();
        largeIconFld = UIFactory.CreateTextField(str,15);
        // Read-only, so the large icon name changes only through browse and clear; the adapter
        // registered next still sees those changes.
        largeIconFld.setEditable(false);
        largeIconAdapter = new TextFieldAdapter(descOwner,DescriptionOwner.LARGEICON);
        largeIconFld.getDocument().addDocumentListener(largeIconAdapter);
        cons.anchor=GridBagConstraints.WEST;
        cons.weightx=1.0D;
        cons.gridx=1;
        gb.setConstraints(largeIconFld,cons);
        pane.add(largeIconFld);
        
        ImageIcon icon = getIconFromFile(descOwner.getLargeIconFile());
        largeIconLabel = UIFactory.CreateLabel(icon);
        largeIconLabel.setHorizontalAlignment(JLabel.RIGHT);
        largeIconLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        cons.anchor=GridBagConstraints.NORTHWEST;
        cons.fill=GridBagConstraints.NONE;
        cons.weightx=0.0D;
        cons.gridx=2;
        gb.setConstraints(largeIconLabel,cons);
        pane.add(largeIconLabel);

        browseLargeBtn = UIFactory.CreateButton(getResourceString("label018"));
        String[] exts = {"gif","jpg","jpeg","png"};
        // A rejected image leaves the field, the owner and the preview unchanged. On success only
        // the file name, not its path, goes into the field. The File goes to the owner, and the
        // preview is reloaded from the owner's file.
        BrowseButtonAdapter browse = new BrowseButtonAdapter(largeIconFld,exts,getResourceString("label012"),0,0,false) {
        
            public void setFile(File f) {
                if (! validateIcon(f, 32)) {
                    return;
                }
                setFieldText(f.getName());
                descOwner.setLargeIconFile(f);
                largeIconLabel.setIcon(getIconFromFile(descOwner.getLargeIconFile()));
            }
        };

        browseLargeBtn.addActionListener(browse);
        cons.gridx=3;
        gb.setConstraints(browseLargeBtn,cons);
        pane.add(browseLargeBtn);
                
        clearLargeBtn = UIFactory.CreateButton(getResourceString("label019"));
        ActionListener clearLargeAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Emptying the field fires its document listener, and the preview is removed; this
                // listener itself does not touch the owner's icon file.
                largeIconFld.setText("");
                largeIconLabel.setIcon(null);
            }
        };
        clearLargeBtn.addActionListener(clearLargeAction);
        cons.weightx=1.0D;
        cons.gridx=4;
        gb.setConstraints(clearLargeBtn,cons);
        pane.add(clearLargeBtn);

        y++;

        // Small icon
        lab = UIFactory.CreateLabel(getResourceString("label010"));
        lab.setHorizontalAlignment(JLabel.RIGHT);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        cons.anchor=GridBagConstraints.EAST;
        cons.fill=GridBagConstraints.HORIZONTAL;
        cons.weightx=0.0D;
        cons.gridx=0;
        cons.gridy=y;
        gb.setConstraints(lab,cons);
        pane.add(lab);

        str=(descOwner.getSmallIcon()==null)?"":descOwner.getSmallIcon();
        smallIconFld = UIFactory.CreateTextField(str,15);
        smallIconFld.setEditable(false);
        smallIconAdapter = new TextFieldAdapter(descOwner,DescriptionOwner.SMALLICON);
        smallIconFld.getDocument().addDocumentListener(smallIconAdapter);
        cons.anchor=GridBagConstraints.WEST;
        // Unlike the large icon field, this one gets no horizontal weight.
        cons.weightx=0.0D;
        cons.gridx=1;
        gb.setConstraints(smallIconFld,cons);
        pane.add(smallIconFld);
        
        icon = getIconFromFile(descOwner.getSmallIconFile());
        smallIconLabel = UIFactory.CreateLabel(icon);
        smallIconLabel.setHorizontalAlignment(JLabel.RIGHT);
        smallIconLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        cons.anchor=GridBagConstraints.NORTHWEST;
        cons.fill=GridBagConstraints.NONE;
        cons.weightx=0.0D;
        cons.gridx=2;
        gb.setConstraints(smallIconLabel,cons);
        pane.add(smallIconLabel);

        browseSmallBtn = UIFactory.CreateButton(getResourceString("label018"));
        browse = new BrowseButtonAdapter(smallIconFld,exts,getResourceString("label012"),0,0,false) {
        
            public void setFile(File f) {
                // The small icon is limited to 16 pixels; the large icon allows 32.
                if (! validateIcon(f, 16)) {
                    return;
                }
                setFieldText(f.getName());
                descOwner.setSmallIconFile(f);
                smallIconLabel.setIcon(getIconFromFile(descOwner.getSmallIconFile()));
            }
        };
        
        browseSmallBtn.addActionListener(browse);
        cons.gridx=3;
        gb.setConstraints(browseSmallBtn,cons);
        pane.add(browseSmallBtn);
        
        clearSmallBtn = UIFactory.CreateButton(getResourceString("label019"));
        ActionListener clearSmallAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                smallIconFld.setText("");
                smallIconLabel.setIcon(null);
            }
        };
        clearSmallBtn.addActionListener(clearSmallAction);
        cons.weightx=1.0D;
        cons.gridx=4;
        gb.setConstraints(clearSmallBtn,cons);
        pane.add(clearSmallBtn);

        y++;
    
        // Description
        lab = UIFactory.CreateLabel(getResourceString("label013"));
        lab.setHorizontalAlignment(JLabel.LEFT);
        lab.setAlignmentX(Component.LEFT_ALIGNMENT);
        cons.anchor=GridBagConstraints.WEST;
        cons.fill=GridBagConstraints.HORIZONTAL;
        cons.weightx=0.0D;
        cons.gridx=0;
        cons.gridy=y;
        gb.setConstraints(lab,cons);
        pane.add(lab);
        y++;
    
        str=(descOwner.getDescription()==null)?"":descOwner.getDescription();
        // Four rows by twenty columns, wrapped in a scroll pane; its adapter listens under the
        // DESCRIPTION key.
        descFld = new JTextArea(str,4,20);
        descAdapter = new TextFieldAdapter(descOwner, DescriptionOwner.DESCRIPTION);
        descFld.getDocument().addDocumentListener(descAdapter);
        cons.fill=GridBagConstraints.BOTH;
        cons.anchor=GridBagConstraints.NORTHWEST;
        cons.weightx=1.0D;
        cons.weighty=1.0D;
        cons.gridx=0;
        cons.gridy=y;
        cons.gridwidth = 5;
        JScrollPane scroll = new JScrollPane(descFld);
        gb.setConstraints(scroll,cons);
        pane.add(scroll);
        y++;

        // The strut also has weight 1 on both axes, so it shares extra space with the description
        // area.
        comp = Box.createHorizontalStrut(5);
        cons.fill=GridBagConstraints.BOTH;
        cons.anchor=GridBagConstraints.NORTHWEST;
        cons.weightx=1.0D;
        cons.weighty=1.0D;
        cons.gridx=0;
        cons.gridy=y;
        cons.gridwidth = 5;
        gb.setConstraints(comp,cons);
        pane.add(comp);
        y++;

        return (pane);
    }

    /**
     * An image that fails to load reports a width or height of -1 and is caught by the first
     * check. Example: a 20 by 20 file with maxSize 16 fails the second check because 20 > 16, and
     * error001 is filled with 16 twice. A 16 by 16 file passes, since the limit is inclusive. Each
     * failure shows the absolute path with the message and returns false.
     */
    boolean validateIcon(File f, int maxSize) {
        ImageIcon icn = new ImageIcon(f.getAbsolutePath());
        if ((icn==null) || (icn.getIconHeight()<=0) || (icn.getIconWidth()<=0)) {
            String[] mess = new String[2];
            mess[0] = f.getAbsolutePath();
            mess[1] = getResourceString("error002");
            ADT.showError(mess);
            return false;
        }
        if ( (icn.getIconHeight()>maxSize) || (icn.getIconWidth()>maxSize)) {
            String[] mess = new String[2];
            mess[0] = f.getAbsolutePath();
            mess[1] = UIFactory.ParamString(getResourceString("error001"),""+maxSize,""+maxSize);
            ADT.showError(mess);
            return false;
        }
        return true;
    }

    /**
     * A null file throws on getAbsolutePath, and the result becomes a null icon that leaves the
     * label blank. A file that cannot be read still yields an ImageIcon, with size -1.
     */
    ImageIcon getIconFromFile(File file)  {

        try {
            return ( new ImageIcon(file.getAbsolutePath()));
        } catch (Exception ex) {
            return (null);
        }
    }

    /**
     * Keys get the "UIFactory." prefix, so "label008" is looked up as "UIFactory.label008".
     */
    String getResourceString(String sStr) {
        return UIConstant.UIResLoader.getResourceString("UIFactory."+sStr);
    }

}
