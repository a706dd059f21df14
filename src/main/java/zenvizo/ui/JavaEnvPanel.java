/*
 * Shows name/value rows from UIFactory.GetJavaEnv in a two-column table, and looks up a single
 * system property by name. Selecting a row copies its column-0 name into the text field. Every
 * edit of that field looks the text up with System.getProperty and shows the value, or a resource
 * message when there is none. Keys typed on the table build a lowercase prefix, and the first row
 * whose name starts with it is selected. A second tab lists the context class loader's class path.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class JavaEnvPanel extends JPanel
                          implements KeyListener,DocumentListener,ListSelectionListener
{
  /**
   * Time in milliseconds of the previous typed key, used to decide whether the prefix continues.
   */
  long t0=0;
  /**
   * Maximum gap in milliseconds between typed keys before the search prefix starts over.
   */
  static long delay=1000;
  /**
   * Search prefix built up from recent keystrokes, always lowercase.
   */
  String current="";

  ArrayListTableModel model;
  JTable table;
  JScrollPane scroll;
  JTextArea result;
  JTextField fld;

  public JavaEnvPanel()
  {
    super(new BorderLayout(5,5));
    setBorder(UIConstant.emptyBorder5);

    // Each row is expected to be a String[] whose index 0 holds the name and index 1 the value.
    model=new JavaEnvModel(UIFactory.GetJavaEnv());
    table=new JTable(model);
    table.addKeyListener(this);

    table.setShowGrid(false);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);

    table.getColumnModel().getColumn(0).setCellRenderer(new BasicTableRenderer());
    table.getColumnModel().getColumn(1).setCellRenderer(new BasicTableRenderer());

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JTabbedPane tp=new JTabbedPane();
    tp.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);

    scroll=new JScrollPane(table);
    tp.add(UIFactory.getResourceString("UIFactory.title009"),scroll);

    JPanel pp=new JPanel(new BorderLayout());
    pp.setBorder(UIConstant.emptyBorder5);

    String cp=UIFactory.ClassPathToString(Thread.currentThread().getContextClassLoader());
    JTextArea text=UIFactory.CreateTextZoneArea(cp,3,50);
    text.setFont(UIConstant.mediumMSFont);
    text.setWrapStyleWord(false);
    pp.add(new JScrollPane(text),BorderLayout.CENTER);

    tp.add(UIFactory.getResourceString("UIFactory.title011"),pp);

    add(tp,BorderLayout.CENTER);

    JBTitledPanel tpane=PanelFactory.CreateTitledPanel(UIFactory.getResourceString("UIFactory.title010"));

    JBGridLayoutPanel panel=new JBGridLayoutPanel();
    panel.setBorder(UIConstant.emptyBorder5);
    
    JLabel lab=UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.label028"));
    panel.add(lab);

    result=UIFactory.CreateTextZoneArea(3,50);
    result.setBorder(new LineBorder(Color.gray));

    fld=UIFactory.CreateTextField("",25);
    fld.getDocument().addDocumentListener(new DocumentListener()
	     {
	       public void changedUpdate(DocumentEvent e){update(e);}
	       public void insertUpdate(DocumentEvent e){update(e);}
	       public void removeUpdate(DocumentEvent e){update(e);}
	       public void update(DocumentEvent e)
	       {
	         String s=null;
	         try{
	           Document doc=e.getDocument();
	           // The whole field text is the property key. An empty field makes System.getProperty
	           // throw IllegalArgumentException; it is caught, s stays null, and the fallback
	           // message is shown.
	           s=System.getProperty(doc.getText(0,doc.getLength()));
	         }
	         catch(Exception ex){}

	         result.setText(s==null?UIFactory.getResourceString("UIFactory.label031"):s);
	       }
	     });


    table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
	    {
	      public void valueChanged(ListSelectionEvent e)
	      {
	        try
	        {
              // Intermediate events from a drag are skipped, so the field is filled only once the
              // selection settles.
              if(e.getValueIsAdjusting())
              {
                return;
              }

              if(table.getSelectedRow()>=0)
              {
                // Setting the field text fires the document listener above, which refreshes the
                // result area as well.
                fld.setText(((String[]) model.getDataList().get(table.getSelectedRow()))[0]);
              }
	        }
	        catch(Exception ex){}
	      }
	    });
	

    panel.add(fld,true);
    panel.changeLine();

    lab=UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.label030"));
    panel.setAnchor(GridBagConstraints.NORTH);
    panel.add(lab);
    panel.add(result,true);
    panel.terminate();
   
	// Selecting row 0 goes through the selection listener registered above, so the field and
	// result area start filled with the first entry.
	table.getSelectionModel().setSelectionInterval(0,0);
	
	// The helper thread only posts work to the event queue with invokeLater. Inside it,
	// thread.run() is a plain call rather than start(), so requestFocus runs on the event dispatch
	// thread.
	Thread runner=new Thread()
	{
        public void run()
        {   
        	Runnable runnable= new Runnable()
        					   {
        						  public void run()
        						  {
        							  Thread thread=new Thread()
        							  {
        				                 public void run()
        				                 {
                                           table.requestFocus();
                                         }
        							  };
        				
        				              thread.run();
        						  }
        					   };
        
        					   
        	SwingUtilities.invokeLater(runnable);
        }    	
	};
	
	runner.start();	
	
	tpane.setMainComponent(panel);
    add(tpane,BorderLayout.SOUTH);
  }

  /**
   * Keys typed within delay of each other extend the prefix. For example, 'j' then 'a' 300 ms
   * later searches for "ja", but a pause over 1000 ms restarts the search with the new character
   * alone.
   */
  public void keyTyped(KeyEvent e)
  {
    long t = System.currentTimeMillis();

    if(current==null || (t-t0)>delay)
      current="";

    t0=t;

    StringBuilder buff=new StringBuilder(current);
    buff.append(e.getKeyChar());

    current=buff.toString().toLowerCase();

    if(UIFactory.isEmptyString(current))
      return;

    for(int i=0;i<model.getDataList().size();i++)
    {
      try
      {
        // A row that is not a String[] throws here; the exception is printed, and the search moves
        // on to the next row.
        String[] value=(String[]) model.getDataList().get(i);

        if(value[0].toLowerCase().startsWith(current))
        {
          table.getSelectionModel().setSelectionInterval(i,i);
          table.scrollRectToVisible(table.getCellRect(i,0,true));
          table.validate();
          table.repaint();
          // Only the first matching row is selected; later matches are not looked at.
          break;
        }

      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  public void keyPressed(KeyEvent ev)
  {
  }

  public void keyReleased(KeyEvent ev)
  {
  }

  public void changedUpdate(DocumentEvent e)
  {
     update(e);
  }

  public void insertUpdate(DocumentEvent e)
  {
     update(e);
  }

  public void removeUpdate(DocumentEvent e)
  {
     update(e);
  }

  /**
   * Same lookup as the field's anonymous listener: the document text is the key, and a null result
   * or a failed lookup shows the fallback message.
   */
  public void update(DocumentEvent e)
  {
          String s=null;
          try{
            Document doc=e.getDocument();
            s=System.getProperty(doc.getText(0,doc.getLength()));
          }
          catch(Exception ex){}

          result.setText(s==null?UIFactory.getResourceString("UIFactory.label031"):s);
  }
  
  /**
   * Same behaviour as the anonymous selection listener: adjusting events are skipped, and the
   * selected row's name is copied into the field.
   */
  public void valueChanged(ListSelectionEvent e)
  {
	   try
       {
         if(e.getValueIsAdjusting())
         {
           return;
         }

         if(table.getSelectedRow()>=0)
         {
           fld.setText(((String[]) model.getDataList().get(table.getSelectedRow()))[0]);
         }
       }
       catch(Exception ex){}
  }

  /**
   * Read-only model over the row list. Each row is a String[] indexed by column, and every column
   * reports String.
   */
  class JavaEnvModel extends ArrayListTableModel
  {
    JavaEnvModel(ArrayList lst)
    {
      super(lst);
    }
    public void initColname()
    {
      // init colname
      colName= new String[2];
    }

    public Object getValueAt(int row, int col)
    {
      try
      {
          String[] param=(String[]) dataList.get(row);
          // A row out of range, a non-array row or a short array throws, and the catch turns it
          // into an empty (null) cell.
          return param[col];
      }
 	  catch(Exception ex){return null;}
    }

    public void setValueAt(Object aValue, int row, int col)
    {
    }     
    
    // implements TableModel
    public Class getColumnClass(int c)
    {
        return String.class;
    }
    
    public boolean isCellEditable(int row, int col) { return false; } 
  }
}
