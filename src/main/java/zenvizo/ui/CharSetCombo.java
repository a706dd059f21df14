/*
 * Builds a non-editable combo of character sets from numbered resource entries, each item a
 * two-string array of display text and value. The constructor fills and preselects the items, the
 * inner renderer shows the display text, and the accessors search or return the value string.
 */
package zenvizo.ui;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import zenvizo.ui.util.UIConstant;

public class CharSetCombo extends JComboBox {
	
	public static final int CHARSET_3270 = 0;
	public static final int CHARSET_VT = 1;
	
	public CharSetCombo(String chmap) {
		this(chmap,CHARSET_3270);
	}

	public CharSetCombo(String chmap, int charSetType) {
		int i = 1;
		int sel = -1;
		boolean end = false;
		String[] charSets = new String[2];
		String prefix;
		
		// Item 0 is a blank entry with an empty value, so resource entry i lands at list index i,
		// which lets sel = i select it; entry 3 sits at index 3.
		charSets[0] = " ";
		charSets[1] = "";
		addItem(charSets);
		
		if (charSetType == CHARSET_3270)
			prefix = "characterSet";
		else
			prefix = "characterSetVt";
		
		// Read numbered resource entries until one is missing
		do {
			try {
				String str = prefix+Integer.toString(i);
            	String item = UIConstant.ADTResLoader.getResourceString(str);
            	if (item == null)
            		end = true;
            	else {
	            	// An entry needs two whitespace-separated tokens: the first, with a leading
	            	// space added, is shown and the second is the value. Fewer tokens throw, which
	            	// ends the loop like a missing entry.
	            	StringTokenizer tok = new StringTokenizer(item);
					charSets = new String[2];
					charSets[0] = " "+tok.nextToken();
					charSets[1] = tok.nextToken();
					addItem(charSets);
					// If several entries share the value, the last one read is selected.
					if (chmap != null && chmap.equals(charSets[1])) 
						sel = i;
					i++;
            	}
			} catch(Exception ex) {
				end = true;
			}
		} while (!end);
		
		if (i != 0) {
			setRenderer(new CharSetComboRenderer());
			setEditable(false);
			if (sel >= 0)
				this.setSelectedIndex(sel);
		}
	}
	
	public void setSelectedValue(String str) {
		if (str == null)
			return;
			
		for (int i = 0; i < getItemCount(); i++) {
			String[] charSets = (String[]) getItemAt(i);
			// Matches the display text, which starts with a space, or the value; the first match
			// wins.
			if (str.equals(charSets[0]) || str.equals(charSets[1])) {
				setSelectedIndex(i);
				break;
			}
		}
	}

	public String getSelectedValue() {
		String[] charSets = (String[]) getItemAt(getSelectedIndex());
		// Returns the value, not the display text.
		return charSets[1];
	}

	class CharSetComboRenderer extends JLabel implements ListCellRenderer {
		public CharSetComboRenderer() {
			setOpaque(true);
		}
	
		public Component getListCellRendererComponent(
			JList listbox, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
			
			String[] h = (String[]) value;
			
            // Under CDE/Motif the value shown in the combo itself is not opaque
            if (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
                // Index -1 is the item drawn in the closed combo itself rather than in the list.
                if (index==-1) {
                    setOpaque(false);   
                } else {
                    setOpaque(true);
                }
            } else {
                setOpaque(true);
            }
	    
	    	// A null value keeps the colors from the previous call.
	    	if (value == null) {
	    		setText("");
	    	} else if (isSelected) {
				setBackground(UIManager.getColor("ComboBox.selectionBackground"));
				setForeground(UIManager.getColor("ComboBox.selectionForeground"));
				setText(h[0]);
			} else {
				setText(h[0]);
				setBackground(UIManager.getColor("ComboBox.background"));
				setForeground(UIManager.getColor("ComboBox.foreground"));
			} 
			
			return this;
		}
	}
		
} // end of class CharSetCombo
