/*
 * Cell editor whose button is a JBHyperlinkButton, given an icon and a label text that is also
 * kept as its initial text.
 */
package zenvizo.ui;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public abstract class HyperlinkButtonEditor extends ButtonEditor {
    public HyperlinkButtonEditor(JCheckBox cb, ImageIcon icn, String txt) {
        super(cb);
        // The cast relies on the inherited button field holding the JBHyperlinkButton made by
        // createButton.
        JBHyperlinkButton hb = (JBHyperlinkButton) button;
        hb.setIcon(icn);
        hb.setText(txt);
        hb.setInitialText(txt);
    }
    
    public AbstractButton createButton() {
        JBHyperlinkButton btn = new JBHyperlinkButton("");
        btn.setOpaque(false);
        btn.setAlignmentX(0.5f);
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        return btn;
    }
    public void setButtonText(String label) {
        // Keeps the stored initial text in step with the displayed label.
        button.setText(label);
        ((JBHyperlinkButton) button).setInitialText(label);
    }
}
