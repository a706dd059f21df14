package zenvizo.ui;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

/**
	 Simple combo box that returns a value distinct from the string value  
*/
public class DoubleArrayCombo extends JComboBox
{
  /**
   Constructs a combo with given renderings and values. 
   */  
  public DoubleArrayCombo(Object[] render, Object[] values)
  { 
  	this(render, values, null, false);
  }
  
  /**
   Constructs a combo with given renderings and values. 
   */  
  public DoubleArrayCombo(Object[] render, Object[] values, Object selected)
  { 
  	this(render, values, selected, false);
  }
  
  
  /**
   Constructs a combo box with given renderings and values. 
   */
  public DoubleArrayCombo(Object[] render, Object[] values, boolean editable)
  { 
  	this(render, values, null, editable);
  }
  
  /**
   Constructs a combo box with given renderings and values. 
   * @param render list of values that will be rendered
   * @param values list of values that canreference render
   * @param selected selected value
   * @param editable edition status
   */
  public DoubleArrayCombo(Object[] render, Object[] values, Object selected, boolean editable)
  { 
  	if( render == null || values == null )
		 throw new IllegalArgumentException("Argument must be not null");
  	// Entries beyond the shorter array are dropped: 3 renderings with 2 values give 2 items.
  	int len = Math.min(render.length, values.length);
  	Object[] objs;
  	int i = 0;
  	int sel = -1;
  	for( i = 0; i < len; i++ )
  	{
  		// Each item is a pair {rendering, value}, which the renderer and the value accessors rely
  		// on.
  		objs = new Object[2];
  		objs[0] = render[i];
  		objs[1] = values[i];
  		addItem(objs);
			try
			{
				// A null selected matches a null value. With duplicate values the last match wins,
				// since the loop keeps going.
				if(  (selected != null && selected.equals(values[i])) || (selected == null && values[i] == null) )
				 sel = i;
			 }
			 catch(Exception ex){}
  	}
  	
  	// With no items, neither the renderer nor the editable flag is set.
  	if( i != 0 )
  	{
    	setRenderer(createCellRenderer());
    	setEditable(editable);
    	if( sel >= 0 )
				setSelectedIndex(sel);
		}
	}
  
  /**
   * Constructs a cell renderer for <code>JComboBox</code> objects.
   * By default this adapter is used
   */
  public ListCellRenderer createCellRenderer()
  {
  	return new DoubleArrayComboRenderer();
  }
  
  
  /**
		Set the String (rendering) value, typically to be used when combo is editable.
	*/
  public void setRender(int idx, Object obj)
  {
  	try
  	{
  		// Changes the stored pair in place. An index out of range is ignored.
  		Object[] objs = (Object[]) getItemAt(idx);
  		objs[0] = obj;
  	}
		catch(Exception ex)
		{
		}
  }
  
  /**
		Set the back value
	*/
  public void setValue(int idx, Object obj)
  {
  	try
  	{
  		Object[] objs = (Object[]) getItemAt(idx);
  		objs[1] = obj;
  	}
		catch(Exception ex)
		{
		}
  }
  
  /**
		Set the  selected value
	*/
  public void setSelectedValue(Object val)
  {
  	Object[] objs;
  	// The first matching value is selected. With no match the selection is unchanged.
  	for( int i = 0; i < getItemCount(); i++ )
  	{
  		objs = (Object[]) getItemAt(i);
  		if( (val == null && objs[1] == null) || (val != null && val.equals(objs[1])) )
  		{
				setSelectedIndex(i);
				break;
  		} 
  	}
  }
  
  /**
		Get value associated with selected index
	*/
  public Object getSelectedValue()
  {
  	// Without a current selection index -1 yields no pair, so null is returned.
  	Object[] objs = (Object[]) getItemAt(getSelectedIndex());
  	return objs == null ? null : objs[1];
  }
}
