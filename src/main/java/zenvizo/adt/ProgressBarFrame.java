/*
 * Provides a fixed-size dialog with a centred label above a JProgressBar that also paints text.
 * Subclasses supply the label, the title and the initial maximum. initialize() must run after
 * construction and before the dialog is shown or any other method is called, because it creates
 * the label and the bar that those methods use. The dialog ignores the window close button, so
 * whoever drives the progress must dispose it; ProgressContext does this when its thread finishes.
 */
package zenvizo.adt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public abstract class ProgressBarFrame extends JDialog {
	
	JProgressBar pb;
	Window parent;
	JLabel label;

	public ProgressBarFrame(JFrame parent) {
		super(parent);
		this.parent = parent;
	}
	
	public ProgressBarFrame(Dialog parent) {
		super(parent);
		this.parent = parent;
	}
	
	protected void initialize() {
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(new EmptyBorder(15, 15, 15, 15));
		Border border = new CompoundBorder(UIConstant.compBorder,
			new EmptyBorder(15, 15, 15, 15));
		pane.setBorder(border);
		String t = getLabelString();
		JLabel lab = UIFactory.CreateLabel(t);
		lab.setAlignmentX(Component.CENTER_ALIGNMENT);
		lab.setAlignmentY(Component.CENTER_ALIGNMENT);
		lab.setHorizontalAlignment(JLabel.CENTER);
		pane.add(lab);
		label = lab;
		
		pane.add(Box.createVerticalStrut(5));
		
		// The range runs from 0 to the subclass's initial maximum, and ProgressContext can raise
		// the maximum later.
		pb = new JProgressBar(0, getInitialMax());
		pb.setBorder(new LineBorder(getBackground().darker()));
		pb.setAlignmentX(Component.CENTER_ALIGNMENT);
		pb.setAlignmentY(Component.CENTER_ALIGNMENT);
		pb.setValue(0);
		pb.setStringPainted(true);
		// The bar's painted text starts as the label text, and ProgressContext replaces it on
		// every timer tick.
		pb.setString(t);

		pane.add(pb);
		setTitle(getDialogTitle());
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		// The minimum and maximum are both 400 x 120, so the dialog keeps one size.
		UIFactory.SetMiniMaxiSize(this, 400, 120, 400, 120);

		// A dialog without an owner is centred on the frame of the running ADT instance.
		if (parent == null) {
			parent = UIFactory.GetJFrame(ADT.GetInstance());
		}
		UIFactory.CenterDialog(parent, this);
		setContentPane(pane);
	}
	
	public JProgressBar getProgressBar() {
		return pb;
	}
	
	/**
	 * A null string leaves the label as it is. Otherwise the dialog is laid out again and
	 * repainted so the new text shows at once.
	 */
	public void setLabelString(String str) {
		if (str != null) {
			label.setText(str);
			validate();
			repaint();
		}
	}

	public abstract String getLabelString();
	public abstract String getDialogTitle();
	public abstract int getInitialMax();
	
	/**
	 * Steps the bar by one. JProgressBar's default model clamps values to its range, so stepping
	 * past either end changes nothing.
	 */
	void increment() {
		setValue(getValue() + 1);
	}
	
 	void decrement() {
		setValue(getValue() - 1);
	}
 	
 	public void setString(String val) {
 		pb.setString(val);
 	}
 	
 	public String getString() {
 		return pb.getString();
 	}
	
	public void setValue(int val) {
		pb.setValue(val);
	}
 	
	public int getValue() {
		return pb.getValue();
	}
	
	public void setMaximum(int val) {
		pb.setMaximum(val);
	}
 	
	public int getMaximum() {
		return pb.getMaximum();
	}
	
	public void setMinimum(int val) {
		pb.setMinimum(val);
	}
 	
	public int getMinimum() {
		return pb.getMinimum();
	}
	
	/**
	 * Shows a sample dialog with a 0 to 100 bar for checking the layout by hand. The dialog does
	 * nothing on close, so it stays open until the process ends.
	 */
	public static void main(String[] args) {
		ProgressBarFrame pbf = new ProgressBarFrame((JFrame)null) {

			public String getLabelString() {
				return "Label String";
			}

			public String getDialogTitle() {
				return "Dialog Title";
			}

			public int getInitialMax() {
				return 100;
			}
			
		};
		pbf.initialize();
		pbf.setVisible(true);
	}
}
