/*
 * Edits a RarTemplate in place as the user works: each keystroke or radio click writes straight
 * into the template, so it always holds the current entry without an apply step. The form is a
 * two-column grid of labels and controls, with the error label in the last right-hand cell.
 */
package zenvizo.adt.wizard.newobject;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.ui.util.UIFactory;

/**
 * Name and kind of a new resource adapter: a Zenvizo terminal or socket adapter, or any other.
 * A name already used under the parent is refused: the template keeps an empty name. With full,
 * the name of a first connection factory is asked too.
 */
public class RarTemplatePanel extends JPanel implements DocumentListener, ActionListener
{
	/**
	 * Order matters: index i of the radio buttons here, and of raTypeCombo in
	 * NewObjectWizardDialog, maps to types[i].
	 */
	static final String[] types = {"jbTerminal", "jbSocket", "other"};

	RarTemplate template;
	ObjectModel parentModel;
	JTextField nameFld;
	JTextField cfFld;
	JLabel errLabel;
	JRadioButton[] typeBtn = new JRadioButton[types.length];

	public RarTemplatePanel(RarTemplate template, ObjectModel parentModel, boolean full) {
		super(new GridLayout(0, 2, 5, 5));
		this.template = template;
		this.parentModel = parentModel;
		add(UIFactory.CreateLabel(RarUtility.getResourceString("label001")));
		nameFld = UIFactory.CreateTextField(template.getName(), 20);
		nameFld.getDocument().addDocumentListener(this);
		add(nameFld);
		ButtonGroup grp = new ButtonGroup();
		for (int i = 0; i < types.length; i++) {
			// Only the first radio row gets a caption; later rows get an empty label to keep the
			// two columns aligned.
			add(i == 0 ? UIFactory.CreateLabel(RarUtility.getResourceString("label002")) : new JLabel());
			// Starts selected only when it matches the template's type, so a null or unknown type
			// leaves none selected.
			typeBtn[i] = new JRadioButton(RarUtility.getResourceString("type." + types[i]), types[i].equals(template.getRaType()));
			typeBtn[i].addActionListener(this);
			grp.add(typeBtn[i]);
			add(typeBtn[i]);
		}
		if (full) {
			add(UIFactory.CreateLabel(RarUtility.getResourceString("label003")));
			cfFld = UIFactory.CreateTextField(template.getCFName(), 20);
			cfFld.getDocument().addDocumentListener(this);
			add(cfFld);
		}
		add(new JLabel());
		errLabel = new JLabel(" ");
		add(errLabel);
		// Runs the check once so the template matches the initial text at once, blanking a name
		// already taken; the null event is never read.
		changedUpdate(null);
	}

	public void actionPerformed(ActionEvent e) {
		// The ButtonGroup keeps a single button selected, so one type is written.
		for (int i = 0; i < types.length; i++)
			if (typeBtn[i].isSelected())
				template.setRaType(types[i]);
	}

	public void changedUpdate(DocumentEvent e) {
		String name = nameFld.getText().trim();
		// An empty name or a null parent never counts as a clash, so such input reaches the
		// template as typed.
		boolean clash = name.length() > 0 && parentModel != null && RarUtility.ConnectorExists(parentModel, name);
		errLabel.setText(clash ? RarUtility.getResourceString("error001") : " ");
		template.setName(clash ? "" : name);
		// cfFld exists only when built with full; otherwise the connection factory name is left
		// untouched.
		if (cfFld != null)
			template.setCFName(cfFld.getText().trim());
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
}
