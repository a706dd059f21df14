/*
 * Flattens a tree of version diffs into an alphabetical list of class diffs and shows, for the
 * selected class, its recorded release history above the matching version bean. The constructor
 * calls populate, which recurses from the root diff through jar and package diffs down to class
 * diffs and collects them by name. The list is wired to valueChanged, which rebuilds the right
 * pane through createDifferencesPanel. That method combines the table from createClassDiffPanel
 * with a bean found by getVersionBean in the tree held in jvb. The constructor selects the first
 * entry so the right pane starts filled.
 */
package zenvizo.adt.version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import zenvizo.adt.ADTGeneralListRenderer;
import zenvizo.adt.RendererHelper;
import zenvizo.ui.ArrayListModel;
import zenvizo.ui.BasicTableRenderer;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassDiff;
import zenvizo.util.JarDiff;
import zenvizo.util.JarVersionBean;
import zenvizo.util.ZenvizoVersionBean;
import zenvizo.util.ZenvizoVersionDiff;
import zenvizo.util.PackageDiff;
import zenvizo.util.PackageVersionBean;
import zenvizo.util.VersionBean;
import zenvizo.util.VersionDiff;

public class DiffPanel extends JPanel implements ListSelectionListener
{
	/**
	 * Root diff passed to the constructor; it is only walked once, to fill the list.
	 */
	VersionDiff versionDiff;
	/**
	 * Bean tree that getVersionBean searches by class name; its icon also labels the list panel.
	 */
	ZenvizoVersionBean jvb;
	/**
	 * Right-hand container that valueChanged empties and refills on every selection.
	 */
	JPanel main;
	/**
	 * Holds only ClassDiff entries, because populate stores nothing else, so the cast in
	 * valueChanged holds.
	 */
	JList jlist;
	
	/**
	 * Diff panel.
	 */
	DiffPanel(ZenvizoVersionBean jvb,VersionDiff vd)
	{
		super.setLayout(new BorderLayout());
		this.jvb=jvb;
		this.versionDiff=vd;
		this.main = new JPanel(new BorderLayout());
		// Keyed by class name, so values() iterates in ascending name order and the list comes out
		// sorted.
		TreeMap<String,VersionDiff> map = new TreeMap<String,VersionDiff>();
		populate(map,this.versionDiff);
		ArrayListModel  listModel = new ArrayListModel();
		Iterator iter = map.values().iterator();
		while (iter.hasNext()) {
			listModel.add(iter.next());
		}
		jlist = new JList(listModel);
		jlist.setCellRenderer(new ADTGeneralListRenderer()
		{
			public Object[] getRenderingObject(Object value)
			{
				// The helper's first element is replaced below only for class diffs, and only when
				// the helper returned a non-null array.
				Object []objs = RendererHelper.getRenderingObject(value, false);
				if(objs!=null && value!=null && value instanceof ClassDiff)
				{
					objs[0] = ((ClassDiff)value).getName();
				}
				return objs;
			}
		});
		jlist.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener is registered before setSelectedIndex(0), so that initial selection already
		// builds the right pane.
		jlist.addListSelectionListener(this);
		JSplitPane sp = new JSplitPane();
		sp.setDividerSize(3);
		sp.setRightComponent(this.main);
		JScrollPane scroll = new JScrollPane(this.jlist);
JBTitledPanel tp = JBVersionBrowser.createTitledPanel(JBVersionBrowser.getResourceString("label.difflist"),scroll,false);
		tp.setLabelIcon(RendererHelper.getIcon(jvb, false));
		sp.setLeftComponent(tp);
		this.add(sp,BorderLayout.CENTER);
		try
		{
			// When the diff holds no classes the list is empty, any exception here is ignored, and
			// the right pane stays blank.
			jlist.setSelectedIndex(0);
		}
		catch (Exception e)	{}
	}

	/**
	 * Populate map that stores the changes
	 */
	void populate(TreeMap<String,VersionDiff> map, VersionDiff vd)
	{
		// A null child array at any level ends that branch, and diff types other than the four
		// tested add nothing.
		if(vd instanceof ZenvizoVersionDiff)
		{
			if(((ZenvizoVersionDiff)vd).getJarDiff() == null)
				return;
			for(int i=0;i<((ZenvizoVersionDiff)vd).getJarDiff().length;i++)
				populate(map,((ZenvizoVersionDiff)vd).getJarDiff()[i]);
		}
		else if(vd instanceof JarDiff)
		{
			if(((JarDiff)vd).getPackageDiff() == null)
				return;
			for(int i=0;i<((JarDiff)vd).getPackageDiff().length;i++)
				populate(map,((JarDiff)vd).getPackageDiff()[i]);
		}
		else if(vd instanceof PackageDiff)
		{
			if(((PackageDiff)vd).getClassDiff() == null)
				return;
			for(int i=0;i<((PackageDiff)vd).getClassDiff().length;i++)
				populate(map,((PackageDiff)vd).getClassDiff()[i]);
		}
		else if(vd instanceof ClassDiff)
		{
			ClassDiff cd = (ClassDiff)vd;
			// The first class diff seen for a name wins: if two jars both contain a class with the
			// same name, only the earlier jar's entry is listed.
			if(map.get(cd.getName()) == null)
				map.put(cd.getName(),cd);
		}
	}
	/**
	 * Depth-first search that returns vb itself when its name matches. Otherwise it returns the
	 * first match among its children, since each loop stops once foundVb is set, or null when
	 * nothing matches.
	 */
	VersionBean getVersionBean(VersionBean vb,String name)
	{
		VersionBean foundVb = null;
		if(name.equals(vb.getName()))
			return vb;
		if(vb instanceof ZenvizoVersionBean)
		{
			ZenvizoVersionBean jvb = (ZenvizoVersionBean)vb;
			for (int i=0;i<jvb.getJarVersion().length && foundVb == null;i++)
				foundVb = getVersionBean(jvb.getJarVersion()[i], name);
		}
		else if(vb instanceof JarVersionBean)
		{
			JarVersionBean jvb = (JarVersionBean)vb;
			for (int i=0;i<jvb.getPackageVersion().length && foundVb == null;i++)
				foundVb = getVersionBean(jvb.getPackageVersion()[i], name);
		}
		else if(vb instanceof PackageVersionBean)
		{
			PackageVersionBean jvb = (PackageVersionBean)vb;
			for (int i=0;i<jvb.getClassVersion().length && foundVb == null;i++)
			{
				foundVb = getVersionBean(jvb.getClassVersion()[i], name);
			}
		}
		return foundVb;
	}
	/**
	 * Create difference panel
	 */
	JComponent createDifferencesPanel(ClassDiff cd)
	{
		// vb is null when the class has no bean in jvb; the lower half then shows an italic bold
		// message naming the class.
		VersionBean vb = getVersionBean(this.jvb,cd.getName());
		JComponent comp1 = createClassDiffPanel(cd);
		JBTitledPanel tp1 = PanelFactory.CreateTitledPanel(JBVersionBrowser.getResourceString("label.currentvers"),false);
		// The title bar takes the panel background and the label the inverted colour, so the
		// header blends into the panel.
		tp1.setTitleColor(this.getBackground());
		tp1.setTitleBorder(null);
		tp1.setLabelColor(UIFactory.invert(this.getBackground()));
	    tp1.setBorder(new CompoundBorder(UIConstant.emptyBorder5,new LineBorder(this.getBackground().darker())));
		tp1.setMainComponent(comp1);
		JComponent comp2 = null;
		if(vb!=null)
			comp2 = (JComponent)((JBTitledPanel)JBVersionBrowser.createVersionPanel(vb)).getMainComponent();
		else
		{
			JPanel p2 = new JPanel(new BorderLayout());;
			p2.setBorder(UIConstant.emptyBorder10);
			JLabel lab = UIFactory.CreateLabel(JBVersionBrowser.getResourceString("label.classdoesnotexist",cd.getName()));
			UIFactory.changeFontStyle(lab, Font.ITALIC|Font.BOLD);
			p2.add(lab,BorderLayout.CENTER);
			comp2 = p2;
		}
		JBTitledPanel tp2 = PanelFactory.CreateTitledPanel(JBVersionBrowser.getResourceString("label.yourvers"),false);
		tp2.setTitleColor(this.getBackground());
		tp2.setTitleBorder(null);
		tp2.setLabelColor(UIFactory.invert(this.getBackground()));
	    tp2.setBorder(new CompoundBorder(UIConstant.emptyBorder5,new LineBorder(this.getBackground().darker())));
		tp2.setMainComponent(comp2);
		JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,tp1,tp2);
		// A weight of 0.5 gives each half an equal share of any extra height.
		sp.setResizeWeight(0.5);
		sp.setDividerSize(3);
		JBTitledPanel tp = JBVersionBrowser.createTitledPanel(cd.getName(),sp,false);
		UIFactory.changeFontStyle(tp.getLabelComponent(), Font.BOLD);
		tp.setLabelIcon(RendererHelper.getIcon(cd, false));
		return tp;
	}
	
	/**
	 * Create class diff panel
	 */
	@SuppressWarnings({ "unchecked" })
	JComponent createClassDiffPanel(ClassDiff cd)
	{
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder10);
		JLabel lab = UIFactory.CreateLabel(JBVersionBrowser.getResourceString("label.name"));
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		lab.setHorizontalAlignment(JLabel.TRAILING);
		pane.setAnchor(GridBagConstraints.EAST);
		pane.add(lab);
		JTextField fld = UIFactory.CreateTextZone(cd.getName(),80);
		fld.setBorder(null);
		pane.setAnchor(GridBagConstraints.WEST);
		pane.add(fld, true);
		pane.changeLine();
		lab = UIFactory.CreateLabel(JBVersionBrowser.getResourceString("label.release"));
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		lab.setHorizontalAlignment(JLabel.TRAILING);
		pane.setAnchor(GridBagConstraints.EAST);
		pane.add(lab);
		// Falls back to "0" when the length cannot be read, for example when getVersion returns
		// null; versions {1,2,3} show "3".
		String v = "0";
		try
		{
			 v = Integer.toString(cd.getVersion().length);
		}
		catch (Exception e)
		{
			
		}
		fld = UIFactory.CreateTextZone(v,5);
		fld.setBorder(null);
		pane.setAnchor(GridBagConstraints.WEST);
		pane.add(fld, true);
		pane.changeLine();
		pane.terminate();
		JPanel panel = new JPanel(new BorderLayout(5,5));
		panel.add(pane,BorderLayout.NORTH);
		JPanel p = new JPanel(new BorderLayout(5,5));
		p.setBorder(UIConstant.emptyBorder5);
		lab = UIFactory.CreateLabel(JBVersionBrowser.getResourceString("label.verslist"));
		int version[] = cd.getVersion();
		String date[] = cd.getDate();
		String reason[] = cd.getReason();
		// The three arrays are read in parallel by row index, and the row count comes from the
		// date array.
		JTable table = new JTable(new ClassDiffTableModel(version,date,reason));
		table.setDefaultRenderer(Object.class,new BasicTableRenderer()
		{
		    public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int col) 
		    {
		        JLabel lab = (JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
		        // The release number and date columns are centred, and the description column is
		        // left-aligned.
		        if(col != 0 && col != 1)
				{
			        lab.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			        lab.setHorizontalAlignment(JLabel.LEFT);
			        lab.setHorizontalTextPosition(SwingConstants.LEFT);
				}
				else 
				{
			        lab.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			        lab.setHorizontalAlignment(JLabel.CENTER);
			        lab.setHorizontalTextPosition(SwingConstants.CENTER);
				}
		        return lab;
		    }
		});
		// Release number is fixed at 50 pixels and date at 80, so all remaining width goes to the
		// description column.
		int w = 50;
        table.getColumnModel().getColumn(0).setWidth(w);
        table.getColumnModel().getColumn(0).setMaxWidth(w);
        table.getColumnModel().getColumn(0).setMinWidth(w);
		w = 80;
		table.getColumnModel().getColumn(1).setWidth(w);
        table.getColumnModel().getColumn(1).setMaxWidth(w);
        table.getColumnModel().getColumn(1).setMinWidth(w);
		p.add(lab,BorderLayout.NORTH);
		p.add(new JScrollPane(table),BorderLayout.CENTER);
		panel.add(p,BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Implement list selection listener
	 */
	@SuppressWarnings({ "unchecked" })
	public void valueChanged(ListSelectionEvent event)
	{
		// Intermediate events during a drag are skipped, so the pane is built once per final
		// selection.
		if (event.getValueIsAdjusting())
			return;
		// Cleared first so that, if building the new pane throws, the pane is left empty rather
		// than showing the previous class.
		this.main.removeAll();
		try
		{
			if(!jlist.isSelectionEmpty())
			{
				ClassDiff cd = (ClassDiff)jlist.getSelectedValue();
				this.main.add(createDifferencesPanel(cd),BorderLayout.CENTER);
			}
		}
		catch (Exception e)
		{
			
		}
		// Needed because children changed after layout; without it the new pane would not be laid
		// out or drawn.
		this.main.validate();
		this.main.repaint();
	}
	
	/**
	 * Table model over three parallel arrays: release numbers, dates and descriptions.
	 */
	class ClassDiffTableModel extends AbstractTableModel
	{
		String date[];
		String reason[];
		int version[];
		ClassDiffTableModel(int version[],String date[],String reason[])
		{
			this.version = version;
			this.date = date;
			this.reason = reason;
		}
        public int getColumnCount() 
        {
            return 3;
        }
        public int getRowCount() 
        {
            // A null date array yields no rows, even if the other arrays hold values.
            if(date != null)
                return date.length;
            else return 0;
        }
        public Object getValueAt(int rowIndex, int columnIndex) 
        {
            Object o=null;
            try
            {
            	// An index past the end of a shorter array, or a null array, is caught and gives
            	// an empty cell; with three dates and two reasons, row 2 has a blank description.
            	if(columnIndex == 0)
            		o = version[rowIndex];
            	else if(columnIndex == 1)
                    o = date[rowIndex];
            	else 
                    o = reason[rowIndex];
            }
            catch (Exception e)
            {
                return null;
            }
            return o;
        }
        public String getColumnName(int column) 
        {
            // Any column index other than 0 or 1 gets the description header.
            if(column == 0)
                return JBVersionBrowser.getResourceString("label.releasenum");
            else if(column == 1)
                return JBVersionBrowser.getResourceString("label.releasedate");
            else 
                return JBVersionBrowser.getResourceString("label.releasedesc");
        }
	}
}
