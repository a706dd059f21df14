package zenvizo.adt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * What the detail panels of the objects share: their entries in a UIContainer, their titled
 * frame and their labelled rows.
 */
public class PanelUtility
{
	/**
	 * Puts the panel in the map under its key and at the end of the list, under the name given,
	 * with the help topic of the key when help is there.
	 */
	public static void AddComponent(HashMap map, ArrayList list, String key, String name, JComponent comp) {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);
		if (hb != null) {
			hb.enableHelpKey(comp, "topic." + key, null);
		}
		NamedComponent nObj = new NamedComponent(name, comp);
		map.put(key, nObj);
		list.add(nObj);
	}

	/** Grid of a form, with the border of the other detail panels. */
	public static JBGridLayoutPanel CreateGrid() {
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		return pane;
	}

	/** Titled panel around a component, as the other detail panels are shown. */
	public static JBTitledPanel CreateTitledPanel(String title, JComponent comp) {
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(title);
		tPane.setLabelPosition(2);
		tPane.setMainComponent(comp);
		return tPane;
	}

	/** The label of a row of a form, on the right of its column. */
	public static JLabel AddLabel(JBGridLayoutPanel pane, String label) {
		JLabel lab = UIFactory.CreateLabel(label);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		return lab;
	}

	/** One labelled row of a form: the label, then the component on the rest of the line. */
	public static void AddRow(JBGridLayoutPanel pane, String label, JComponent comp) {
		AddLabel(pane, label);
		pane.setFill(GridBagConstraints.NONE);
		UIFactory.addRightComponent(pane, comp, 2, 1);
	}

	/**
	 * A labelled row of a text field whose edits go to the model through the key; with no key the
	 * field is read-only.
	 */
	public static JTextField AddField(JBGridLayoutPanel pane, String label, JTextField fld, ObjectModel model, String key) {
		if (key == null)
			fld.setEditable(false);
		else
			fld.getDocument().addDocumentListener(new TextFieldAdapter(model, key));
		AddRow(pane, label, fld);
		return fld;
	}
}
