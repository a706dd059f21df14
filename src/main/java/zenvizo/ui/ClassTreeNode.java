/*
 * Builds a lazily loaded tree of packages and classes. A branch node starts with a single "_"
 * placeholder child. expand replaces that child by asking the ListClassUtility for the map of
 * entries under the node's dotted full path, and adds one child for each entry the shared filter
 * accepts. While doing this it gathers the children's version beans, which getVersion then
 * returns. Tooltips and the full path are derived from the node's own name and its ancestors'
 * names.
 */
package zenvizo.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.ui.util.ListClassUtility;
import zenvizo.util.ClassVersionBean;
import zenvizo.util.Utility;

public class ClassTreeNode extends DefaultMutableTreeNode
{
    public static String classExt = ".CLASS";
    private ListClassUtility lcu;
    private Class relatedClass;
    private boolean expandDone;
    private ClassTreeFilter filter;
    ImageIcon expIcon;
    ImageIcon icon;

	private ClassVersionBean versionBean;
	private ClassVersionBean[] version;

    public ClassTreeNode(String nm, Class c, ListClassUtility l)
    {
    	this(nm,c,l,null);
    }

    public ClassTreeNode(String nm, Class c, ListClassUtility l, ClassTreeFilter f)
    {
        // A node allows children unless its name is null, is the "_" placeholder, or ends with
        // ".class" in any letter case, so only package-like names can be expanded.
        super(nm, (nm != null && !nm.equals("_") && !nm.toUpperCase().endsWith(classExt)));

        filter = f;
        lcu = l;
        relatedClass = c;

        if (getAllowsChildren())
        {
            expandDone = false;
            // The placeholder makes the tree draw an expand handle before the real children are
            // known.
            add(new ClassTreeNode("_", null, lcu, filter));
        }
        else
        {
            expandDone = true;
        }

        // Version beans are made only for classes under the zenvizo package.
        if (relatedClass != null && relatedClass.getName().startsWith("zenvizo."))
        	versionBean = ClassVersionBean.createClassVersionBean(relatedClass);
    }

    public String getName()
    {
    	String nm = (String)getUserObject();

    	// A name starting with "^" counts as empty, which also ends the ancestor walk in
    	// getFullPath at this node.
    	if (nm.startsWith("^"))
    		return "";

    	return nm;
    }

    public Class getRelatedClass()
    {
        return relatedClass;
    }

    public ClassVersionBean getClassVersionBean()
    {
        return versionBean;
    }

    public ClassVersionBean[] getVersion()
    {
    	// Only nodes without a class report versions. For them, expand loads the children once,
    	// and the beans collected from those children are returned, or null if loading has never
    	// succeeded.
    	if (getRelatedClass() != null)
    		return null;

    	expand();

    	return version;
    }

    public String toString()
    {
        return getFullPath();
    }

    public String getFullPath()
    {
        ClassTreeNode cnode = (ClassTreeNode) getParent();
        StringBuffer buff = new StringBuffer(getName());

        // Climbs toward the root, prepending each ancestor's name and a dot, and stops at the
        // first ancestor whose name is empty; for example, "util" under "java" under an
        // empty-named root gives "java.util".
        while (cnode != null && !"".equals(cnode.getName()))
        {
            buff.insert(0, ".").insert(0, cnode.getName());
            cnode = (ClassTreeNode) cnode.getParent();
        }

        return buff.toString();
    }

    public void setExpandedIcon(ImageIcon icn)
    {
        expIcon = icn;
    }

    public ImageIcon getExpandedIcon()
    {
        return expIcon;
    }

    public void setIcon(ImageIcon icn)
    {
        icon = icn;
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public boolean expand()
    {
        if (expandDone)
            return false;

        // expandDone stays false when loading fails, so a later call tries again.
        boolean b = refreshNode();

        if (b)
            expandDone = true;

        return b;
    }

    /*
    ////////////////////
    //
    //	refreshNode
    //
    ////////////////////
     */

    private boolean refreshNode()
    {
    	// Clears the children first, placeholder included; when the map is null the node is left
    	// with no children.
    	removeAllChildren();

        Map map = lcu.getClassMap(getFullPath());
    	if (map == null)
        	return false;

        ClassTreeNode nd;
        Class c;
        String key;
        Object val;
        Map.Entry entry;
        Iterator iter;

		ArrayList<ClassVersionBean> list = new ArrayList<ClassVersionBean>();

        for (iter = map.entrySet().iterator(); iter.hasNext();)
        {
            entry = (Map.Entry) iter.next();
            val = entry.getValue();
            c = null;
            boolean b = true;
            if (val instanceof Class)
            {
                c = (Class) val;
                // The filter is applied only to Class values; other entries are always added, with
                // a null related class.
                if (filter != null)
                    b = filter.accept(c);

            }
            if (b)
            {
                key = (String) entry.getKey();
                nd = new ClassTreeNode(key, c, lcu, filter);
				if (nd.getClassVersionBean() != null)
	                list.add(nd.getClassVersionBean());
                add(nd);
            }
        }
		version = list.toArray(new ClassVersionBean[list.size()]);

        return true;
    }

    /*
    ////////////////////
    //
    //	getToolTipText
    //
    ////////////////////
     */

    public String getToolTipText()
    {
        String result = null;

        if (getRelatedClass() != null)
        {
            if (getClassVersionBean() != null)
            {
	            StringBuilder sb = new StringBuilder("<html><code>");
	            sb.append(
	                    getClassVersionBean().toString()
	                            .replaceAll("\r\n", "<br>")
	                            .replaceAll("\n", "<br>")
	                            .replaceAll("\t", "&nbsp;&nbsp;")
	                    );
				sb.append("</code></html>");
				result = sb.toString();
            }
            else
            	result = getRelatedClass().getName();
        }
        else
        	result = getFullPath();

        return result;
    }

    /*
    ////////////////////
    //
    //	showClass
    //
    ////////////////////
     */

    public void showClass()
    {
        if (getRelatedClass() != null)
        {
            Class cl = lcu.getClass(getRelatedClass().getName());
            Utility.PrintErrln("Related class:<" + cl + ">");
        }
        else Utility.PrintErrln("Related class is null");
    }

}
