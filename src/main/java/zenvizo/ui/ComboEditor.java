/*
 * Makes a JBTextField serve as a combo box editor: the field itself is the editor component, its
 * text is the item, and a null item shows as empty text.
 */
package zenvizo.ui;

import java.awt.Component;

import javax.swing.ComboBoxEditor;

/**
 * Text field used as the editor of a combo box.
 */
public class ComboEditor extends JBTextField implements ComboBoxEditor
{

	public ComboEditor(int flags, String txt, int cols)
	{
		this(flags, txt, cols, false);
	}

	public ComboEditor(int flags, String txt, int cols, boolean b)
	{
		super(flags, txt, cols);
		super.setFireActionOnLostFocus(b);
	}

	public Component getEditorComponent()
	{
		return this;
	}

	public Object getItem()
	{
		return getText();
	}

	public void setItem(Object val)
	{
		if (val == null)
			setText("");
		else
			setText(val.toString());
	}
}
