package zenvizo.adt.resources;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * The one container shown for every resources node: it holds no model.
 */
public class ResourcesUIContainer implements UIContainer
{
	public static final String generalResources = "generalResources";

	HashMap namedComponents;
	ArrayList ncList;

	public ResourcesUIContainer() {
		namedComponents = new HashMap();
		ncList = new ArrayList();
		JTextArea txt = UIFactory.CreateTextArea(ResourcesModel.getResourceString("text001"), 6, 40);
		txt.setEditable(false);
		txt.setOpaque(false);
		txt.setLineWrap(true);
		txt.setWrapStyleWord(true);
		txt.setBorder(UIConstant.emptyBorder5);
		NamedComponent nObj = new NamedComponent(ResourcesModel.getResourceString(generalResources),
			CreateTitledPanel(ResourcesModel.getResourceString("title001"), txt));
		namedComponents.put(generalResources, nObj);
		ncList.add(nObj);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	/**
	 * A copy: ADT clears the list it gets back when one resources node goes away, and the
	 * other nodes still use this container.
	 */
	public ArrayList getNamedComponentsList() {
		return new ArrayList(ncList);
	}

	/** Titled panel around a component, as the other detail panels are shown. */
	static JBTitledPanel CreateTitledPanel(String title, JComponent comp) {
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(title);
		tPane.setLabelPosition(2);
		tPane.setMainComponent(comp);
		return tPane;
	}

	/** One labelled row of a form. */
	static void AddRow(JBGridLayoutPanel pane, String label, Component comp) {
		JLabel lab = UIFactory.CreateLabel(label);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		pane.setFill(GridBagConstraints.NONE);
		pane.add(comp, 2, 1, true);
		pane.changeLine();
	}

	/** Grid of a form, with the border of the other detail panels. */
	static JBGridLayoutPanel CreateGrid() {
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		return pane;
	}
}
