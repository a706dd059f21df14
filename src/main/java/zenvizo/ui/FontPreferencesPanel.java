package zenvizo.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import zenvizo.ui.layout.JBGridLayout;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

  /** General font & color preferences panel.
    * It consists of font name, font style, font size, and the color of the text and its background.
    */
  public class FontPreferencesPanel extends JPanel implements PropertyChangeListener {

    public JTextField sampleTFld;
    PrefsModel prefsModel;
    JComboBox fontCombo;
    JComboBox sizeCombo;
    JRadioButton boldBtn;
    JRadioButton plainBtn;

    public static final int BASIC = 0;
    public static final int EXTENDED = 1;

    /** Creates a new font preference panel and reads the font info from the <code>PrefsModel</code>.
      * This constructor defaults to the basic version.
      * @param model preferences model used to pick up font information
      */
    public FontPreferencesPanel (PrefsModel model) {
      this(model, BASIC);
    }

    /** Creates a new font preference panel and reads the font info from the <code>PrefsModel</code>.
      * This constructor defaults to filtering the font names to only monospaced.
      * @param model preferences model used to pick up font information
      * @param what basic or extended font preferences panel
      */
    public FontPreferencesPanel (PrefsModel model, int what) {
      this(model, what, true);
    }

    /** Creates a new font preference panel and reads the font info from the <code>PrefsModel</code>.
      * @param model preferences model used to pick up font information
      * @param what basic or extended font preferences panel
      * @param monospacedOnly only monospaced font names will be shown
      */
    public FontPreferencesPanel (PrefsModel model, int what, boolean monospacedOnly) {
      prefsModel = model;
      // Registered before the controls exist; propertyChange swallows every exception, so early
      // events do no harm. The panel stays registered with the model.
      prefsModel.addPropertyChangeListener(this);

      setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("title3")));

      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints cons = new GridBagConstraints();
      // Three columns: labels in column 0, controls spanning columns 1 and 2. The style row puts
      // plain in column 1 and bold in column 2. y moves to the next row after each row's last
      // component.
      setLayout(gridbag);

      JLabel lab;
      int y = 0;

      // create the font name selection combo box

      lab = UIFactory.CreateLabel(getResourceString("label1"));
      lab.setHorizontalAlignment(SwingConstants.RIGHT);

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.insets = new Insets(2,2,2,2);
      cons.gridwidth = 1;
      cons.weightx = 0.0;
      cons.weighty = 0.0;
      cons.gridx = 0;
      cons.gridy = y;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(lab, cons);
      add(lab);

      fontCombo = GeneralPreferences.createFontCombo(this, prefsModel.getProperty("jbfont"), monospacedOnly);
      fontCombo.setAlignmentX(LEFT_ALIGNMENT);
      fontCombo.setActionCommand("jbfont");
      fontCombo.addActionListener(new GeneralPrefsAdapter("jbfont", prefsModel));

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 2;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.weightx = 1.0;
      gridbag.setConstraints(fontCombo, cons);
      add(fontCombo);

      // create the font size selection combo box

      lab = UIFactory.CreateLabel(getResourceString("label2"));
      lab.setHorizontalAlignment(SwingConstants.RIGHT);

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.gridx = 0;
      cons.gridy = y;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(lab, cons);
      add(lab);

      sizeCombo = GeneralPreferences.createFontSizeCombo();
      sizeCombo.setSelectedItem(prefsModel.getProperty("jbfontsize"));
      sizeCombo.setAlignmentX(LEFT_ALIGNMENT);
      sizeCombo.addActionListener(new GeneralPrefsAdapter("jbfontsize", prefsModel));

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 2;
      cons.gridx = 1;
      cons.gridy = y++;
      cons.weightx = 1.0;
      gridbag.setConstraints(sizeCombo, cons);
      add(sizeCombo);

      // create the font style radio buttons

      lab = UIFactory.CreateLabel(getResourceString("label3"));
      lab.setHorizontalAlignment(SwingConstants.RIGHT);

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.gridx = 0;
      cons.gridy = y;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      gridbag.setConstraints(lab, cons);
      add(lab);

      GeneralPrefsAdapter styleAdapter = new GeneralPrefsAdapter("jbfontstyle", prefsModel);

      ButtonGroup grp = new ButtonGroup();

      plainBtn = UIFactory.CreateRadioButton(getResourceString("label4"));
      grp.add(plainBtn);
      plainBtn.setAlignmentX(LEFT_ALIGNMENT);
      plainBtn.setAlignmentY(CENTER_ALIGNMENT);
      // The action commands are the same two values this class reads back from the model's
      // "jbfontstyle".
      plainBtn.setActionCommand("plain");
      String fontStyle = prefsModel.getProperty("jbfontstyle");
      // Constant-first equals is null-safe. A style other than "plain" or "bold" leaves both
      // buttons unselected.
      if ("plain".equals(fontStyle))
        plainBtn.setSelected(true);
      plainBtn.addActionListener(styleAdapter);

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.gridx = 1;
      cons.gridy = y;
      cons.weightx = 0.0;
      gridbag.setConstraints(plainBtn, cons);
      add(plainBtn);

      boldBtn = UIFactory.CreateRadioButton(getResourceString("label5"));
      grp.add(boldBtn);
      boldBtn.setAlignmentX(LEFT_ALIGNMENT);
      boldBtn.setAlignmentY(CENTER_ALIGNMENT);
      boldBtn.setActionCommand("bold");
      if ("bold".equals(fontStyle))
        boldBtn.setSelected(true);
      boldBtn.addActionListener(styleAdapter);

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 1;
      cons.gridx = 2;
      cons.gridy = y++;
      cons.weightx = 0.5;
      gridbag.setConstraints(boldBtn, cons);
      add(boldBtn);

      // create the sample text field

      JPanel samplePanel = new JPanel();
      samplePanel.setLayout(new JBGridLayout(1, 1, 7, 7));
      samplePanel.setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("title4")));
      samplePanel.setAlignmentX(CENTER_ALIGNMENT);

      try {
        sampleTFld = UIFactory.CreateTextField(" Sample text, 123, ABC ");
        sampleTFld.setEditable(false);

        String fontName = prefsModel.getProperty("jbfont");

        int st;
        try {
          // A missing style throws and keeps the field's current style; any non-null value other
          // than "plain" gives bold.
          st = prefsModel.getProperty("jbfontstyle").equals("plain") ? Font.PLAIN : Font.BOLD;
        }
        catch (Exception ex) {
          st = sampleTFld.getFont().getStyle();
        }

        int sz;
        try {
          // A missing or non-numeric size keeps the field's current size.
          sz = Integer.parseInt(prefsModel.getProperty("jbfontsize"));
        }
        catch (Exception ex) {
          sz = sampleTFld.getFont().getSize();
        }

        sampleTFld.setFont(new Font(fontName, st, sz));

        samplePanel.add(sampleTFld);
      }
      catch (NullPointerException ex) {
        samplePanel.add(Box.createHorizontalStrut(10));
      }

      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridwidth = 3;
      cons.gridx = 0;
      cons.gridy = y++;
      cons.weightx = 0.5;
      // Only one row gets weighty 1.0 and takes the extra height: the sample panel in the basic
      // panel, the color section in the extended one.
      if (what == EXTENDED)
        cons.weighty = 0.0;
      else
        cons.weighty = 1.0;
      cons.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(samplePanel, cons);
      add(samplePanel);

      // create the color button and labels

      if (what == EXTENDED) {
        JPanel colorSection = new JPanel();

        colorSection.setLayout(new BoxLayout(colorSection, BoxLayout.Y_AXIS));
        colorSection.setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("title21")));

        JPanel colorGrid = new JPanel();
        // Six cells filled in order: heading label, strut, background label, background button,
        // foreground label, foreground button.
        colorGrid.setLayout(new JBGridLayout(3, 2, 7, 7));
        lab = UIFactory.CreateLabel(getResourceString("label49"));
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        colorGrid.add(lab);
        colorGrid.add(Box.createHorizontalStrut(10));
        lab = UIFactory.CreateLabel(getResourceString("label50"));
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        colorGrid.add(lab);

        ImageIcon icon = getImageIcon("bgcolorIcon");
        if (icon != null) {
          JButton bgcolorBtn = new JButton(icon);
          bgcolorBtn.setRequestFocusEnabled(false);
          bgcolorBtn.setMargin(new Insets(1,1,1,1));
          bgcolorBtn.addActionListener(new GeneralPrefsAdapter("bgcolor", prefsModel));
          // Keeps the button's color in step with the model when the color changes elsewhere.
          prefsModel.addPropertyChangeListener(new BtnColorAdapter(bgcolorBtn, "bgcolor", prefsModel));
          try {
            bgcolorBtn.setBackground(GeneralPreferences.getColorFromPrefs(prefsModel, "bgcolor"));
            colorGrid.add(bgcolorBtn);
          }
          catch (NullPointerException npe) {
            colorGrid.add(Box.createHorizontalStrut(10));
          }
        }

        lab = UIFactory.CreateLabel(getResourceString("label51"));
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        colorGrid.add(lab);

        icon = getImageIcon("fgcolorIcon");
        if (icon != null) {
          JButton fgcolorBtn = new JButton(icon);
          fgcolorBtn.setRequestFocusEnabled(false);
          fgcolorBtn.setMargin(new Insets(1,1,1,1));
          fgcolorBtn.addActionListener(new GeneralPrefsAdapter("fgcolor", prefsModel));
          prefsModel.addPropertyChangeListener(new BtnColorAdapter(fgcolorBtn, "fgcolor", prefsModel));
          try {
            fgcolorBtn.setBackground(GeneralPreferences.getColorFromPrefs(prefsModel, "fgcolor"));
            colorGrid.add(fgcolorBtn);
          }
          catch (NullPointerException npe) {
            colorGrid.add(Box.createHorizontalStrut(10));
          }
        }

        sampleTFld.setBackground(GeneralPreferences.getColorFromPrefs(prefsModel, "bgcolor"));
        sampleTFld.setForeground(GeneralPreferences.getColorFromPrefs(prefsModel, "fgcolor"));

        colorSection.add(colorGrid);

        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y++;
        cons.weightx = 0.5;
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(colorSection, cons);
        add(colorSection);
      }
    }

    // track changes to the font and color preferences.
    public void propertyChange(PropertyChangeEvent e) {
      String propName = e.getPropertyName();

      try {
        // A new font name keeps the sample's current style and size, and the combo is resynced to
        // the model value.
        if (propName.equals("jbfont")) {
          int st = sampleTFld.getFont().getStyle();
          int sz = sampleTFld.getFont().getSize();
          String fontName = prefsModel.getProperty("jbfont");
          sampleTFld.setFont(new Font(fontName, st, sz));
          fontCombo.setSelectedItem(fontName);
        }
        else if (propName.equals("jbfontsize")) {
          Font f = sampleTFld.getFont();
          String sizeText = prefsModel.getProperty("jbfontsize");
          // A non-numeric size throws here and is swallowed, leaving the sample unchanged.
          int sz = Integer.parseInt(sizeText);
          sampleTFld.setFont(new Font(f.getName(), f.getStyle(), sz));
          sizeCombo.setSelectedItem(sizeText);
        }
        else if (propName.equals("jbfontstyle")) {
          Font f = sampleTFld.getFont();
          boolean b = "plain".equals(prefsModel.getProperty("jbfontstyle"));
          int st = b ? Font.PLAIN : Font.BOLD;
          sampleTFld.setFont(new Font(f.getName(), st, f.getSize()));
          plainBtn.setSelected(b);
          boldBtn.setSelected(!b);
        }
        // A separate if chain from the font checks above, for the color properties.
        if (propName.equals("fgcolor")) {
          Color c = GeneralPreferences.getColorFromPrefs(prefsModel, "fgcolor");
          sampleTFld.setForeground(c);
        }
        else if (propName.equals("bgcolor")) {
          Color c = GeneralPreferences.getColorFromPrefs(prefsModel, "bgcolor");
          sampleTFld.setBackground(c);
        }
        // The new font may change the sample field's preferred size, so it is laid out again.
        validate();
        repaint();
      }
      catch (Exception ex) {}
    }

    /** Gets the string from the messages resource bundle and returns it.
      * The prefix "Preferences." is added to the key.
      * @param key the string used to lookup the value in the resource bundle.
      * @return The resource string.
      */
    protected String getResourceString(String key) {
      // For example, "title3" is looked up as "Preferences.title3".
      return UIConstant.UIResLoader.getResourceString("Preferences." + key);
    }

    /** Get an image icon from the resource bundle.
      * The prefix "Preferences." is added to the key.
      * @param key a string corresponding to an image names
      * @return the <code>ImageIcon</code>
      */
    protected ImageIcon getImageIcon(String key) {
      return UIConstant.UIResLoader.getImageIcon("Preferences." + key);
    }
  }
