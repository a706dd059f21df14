package zenvizo.adt;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import zenvizo.ui.NamedComponent;

/**
 * The <code>ADTTreeCellRenderer</code> class renders <code>NamedComponent</code> values in a list.
 */
public class ADTTreeCellRenderer extends ADTGeneralTreeRenderer implements ListCellRenderer
{	 
	public ADTTreeCellRenderer()
	{
		super();
	}

	/**
	 * Computes the text of the cell from the value's name
	 * 
	 * @param list (list)
	 * @param value (current value)
	 * @param index (current index of the value)
	 * @param isSelected (true if current cell is selected)
	 * @param cellHasFocus (true if current cell is in focus)
	 * @return this renderer
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		try
		{
			// The renderer is reused for every cell. A value that is not a NamedComponent leaves
			// the text and selection from the previously rendered cell.
			NamedComponent data = (NamedComponent) value;
			String stringValue = data.getName();

			this.setText("  " + stringValue + "   ");
			selected = isSelected;
		}
		catch(ClassCastException ex)
		{
			// do nothing
		}
		return this;
	}
}
