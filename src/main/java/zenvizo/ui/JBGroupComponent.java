/*
 * Groups Swing components so they can be shown, hidden, disabled and re-enabled together. Each
 * added component is wrapped in a ComponentState that remembers its text or selected item and its
 * editability while the group is disabled. setEnable(false) stores and blanks those contents, and
 * setEnable(true) puts them back. add does not call super.add, so the members never become
 * children of this component; it only holds references to them.
 */
package zenvizo.ui;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class JBGroupComponent extends JComponent {

	/**
	 * Holds one ComponentState for each added component, in the order they were added. Adding the
	 * same component twice gives it two separate states.
	 */
	ArrayList list = new ArrayList();

	/**
	 * A null component is skipped but still returned. The argument is returned unchanged so the
	 * call can be nested inside a container's own add.
	 */
	public JComponent add(JComponent comp) {
		if(comp != null) {
			list.add(new ComponentState(comp));
		}
		return comp;
	}
	
	/**
	 * Applies only to the members: super.setVisible is not called, so this component's own
	 * visibility is left unchanged.
	 */
	public void setVisible(boolean b) {
		int i = list.size();
		while(i-->0) {
			((ComponentState)list.get(i)).component.setVisible(b);
		}
	}
	
	/**
	 * Text components are never disabled here; they are made non-editable and emptied instead.
	 * Values are saved only when a component is not already saved, and restored only when it is,
	 * so repeated calls in either direction keep the first saved value.
	 */
	public void setEnable(boolean b) {
		int i = list.size();
		while(i-->0) {
			ComponentState state = (ComponentState)list.get(i);
			if(b) {
				if(state.saved) {
					if(state.component instanceof JTextComponent) {
						((JTextComponent)state.component).setEditable(state.editable);
						((JTextComponent)state.component).setText((String)state.value);
					} else if(state.component instanceof JComboBox) {
						((JComboBox)state.component).setEditable(state.editable);
						state.component.setEnabled(true);
						((JComboBox)state.component).setSelectedItem(state.value);
					} else {
						state.component.setEnabled(true);
					}
					state.saved = false;
				} else {
					state.component.setEnabled(true);
				}
			} else {
				if(!state.saved) {
					if(state.component instanceof JTextComponent) {
						state.editable = ((JTextComponent)state.component).isEditable();
						((JTextComponent)state.component).setEditable(false);
						// The text is read before setText("") runs, so the saved value is the
						// user's text rather than the blank.
						state.value = ((JTextComponent)state.component).getText();
						((JTextComponent)state.component).setText("");
					} else if(state.component instanceof JComboBox) {
						state.editable = ((JComboBox)state.component).isEditable();
						((JComboBox)state.component).setEditable(false);
						state.component.setEnabled(false);
						state.value = ((JComboBox)state.component).getSelectedItem();
						((JComboBox)state.component).setSelectedItem(null);
					} else {
						state.component.setEnabled(false);
					}
					state.saved = true;
				} else {
					// The component is already saved, so it is blanked again without touching
					// state.value, which would otherwise be overwritten with empty contents.
					if(state.component instanceof JTextComponent) {
						((JTextComponent)state.component).setEditable(false);
						((JTextComponent)state.component).setText("");
					} else if(state.component instanceof JComboBox) {
						((JComboBox)state.component).setEditable(false);
						state.component.setEnabled(false);
						((JComboBox)state.component).setSelectedItem(null);
					} else {
						state.component.setEnabled(false);
					}
				}
			}
		}
	}
	
	/**
	 * Per-component memory. saved is true while value and editable hold the contents taken at the
	 * first disable.
	 */
	class ComponentState {
		public boolean saved = false;
		public Object value;
		public boolean editable;
		public JComponent component;
		
		public ComponentState(JComponent c) {
			component = c;
		}
	}
}
