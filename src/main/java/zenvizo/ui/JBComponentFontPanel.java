/*
 * Builds a Swing settings panel that edits one named font in a JBComponentPreferences object and,
 * optionally, up to three named colors, with read-only sample fields that show the result. The
 * constructor lays out rows in a GridBagLayout in this order: font face, size, plain/bold style,
 * an optional color box, and a sample box. Each control gets a JBComponentAdapter that carries a
 * command string and the preference key it edits. propertyChange re-reads the font and colors by
 * those same keys and pushes them back into the combos, radio buttons, color buttons and sample
 * fields. The keys are kept in fields because propertyChange needs them after construction.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import zenvizo.ui.layout.JBGridLayout;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;

/*
** class to construct a panel for a font descriptor and its optional colors.
*/
public class JBComponentFontPanel extends JBComponentConfigPanel
	implements PropertyChangeListener
{
	/**
	 * The sample fields are public; sampleTFldSelect stays null unless a selection color key is
	 * given, and propertyChange checks it before use.
	 */
	public JTextField sampleTFld = null;
	public JTextField sampleTFldSelect = null;
	JComboBox fontCombo;
	JComboBox sizeCombo;
	JRadioButton boldBtn;
	JRadioButton plainBtn;
	/**
	 * The color buttons stay null when their key is null or their icon cannot be loaded, so
	 * propertyChange tests each one before setting its background.
	 */
	JButton fgColorBtn;
	JButton bgColorBtn;
	JButton bgSelColorBtn;
	public static final int BASIC = 0;
	public static final int EXTENDED = 1;	

	/**
	 * Preference keys given to the constructor; a null color key drops that color's row, its
	 * sample styling and its refresh, while fontName is looked up without a null check while the
	 * panel is built.
	 */
	String fontName;
	String fontColor;
	String bgColor;
	String bgSelected;
	
	public JBComponentFontPanel(						
		UIResourceTool resources,
		JBComponentPreferences preferences,
		String fontName,
		String fontColor,
		String bgColor,
		String bgSelected )
	{
		super(resources,preferences);

		// All rows are added to the panel returned by getPanelView, not to this object directly.
		JPanel panel = getPanelView();
		this.fontName = fontName;
		this.fontColor = fontColor;
		this.bgColor = bgColor;
		this.bgSelected = bgSelected;

		// set up border
		panel.setBorder(new TitledBorder(UIConstant.compBorder, getResourceString("label062")));
		
		// layout: Label to left of item in panel
		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every cell, so each add resets the fields that
		// matter; fields that are not reset carry over, e.g. weighty stays 0.0 until the sample
		// box sets it to 1.0.
		GridBagConstraints cons = new GridBagConstraints();
		cons.insets = new Insets(2, 2, 2, 2);
		panel.setLayout(gridbag);

		JLabel	lab;

		// display font name
		int y = 0;
		lab = UIFactory.CreateLabel(getUIResourceString("label1"));
		lab.setHorizontalAlignment(JLabel.RIGHT);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 1;
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.gridx = 0;
		cons.gridy = y;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		panel.add(lab);

		// display combolist of font names
		fontCombo = GeneralPreferences.createFontCombo( 
				this,
				getJBComponentPreferences().getFont(fontName).getName(),
				true);
		fontCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		fontCombo.setActionCommand(".font.face");
		fontCombo.addActionListener(
			new JBComponentAdapter(".font.face", getJBComponentPreferences(), fontName));		
		cons.anchor = GridBagConstraints.NORTHWEST;
		// The combo spans two columns so it lines up with the plain and bold buttons, which take
		// columns 1 and 2 of the style row.
		cons.gridwidth = 2;
		cons.gridx = 1;
		cons.gridy = y;
		cons.weightx = 1.0;
		gridbag.setConstraints(fontCombo, cons);
		panel.add(fontCombo);
		y++;

		// display font size
		lab = UIFactory.CreateLabel(getUIResourceString("label2"));
		lab.setHorizontalAlignment(JLabel.RIGHT);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = y;
		cons.weightx = 0.0;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		panel.add(lab);

		// combolist of font sizes
		sizeCombo = GeneralPreferences.createFontSizeCombo();
		// The size combo holds strings, so the int size is turned into text, e.g. 12 becomes "12";
		// a non-editable JComboBox keeps its current selection if that string is not among its
		// items.
		sizeCombo.setSelectedItem(
			"" + getJBComponentPreferences().getFont(fontName).getSize());
		sizeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		sizeCombo.addActionListener(
			new JBComponentAdapter(".font.size", 
									getJBComponentPreferences(), fontName));
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 2;
		cons.gridx = 1;
		cons.gridy = y;
		cons.weightx = 1.0;
		gridbag.setConstraints(sizeCombo, cons);
		panel.add(sizeCombo);
		y++;

		// set up style button panel
		JBComponentAdapter styleAdapter = 
					new JBComponentAdapter(".font.style",
											getJBComponentPreferences(),
											fontName );
		ButtonGroup grp = new ButtonGroup();
		// Only PLAIN and BOLD are matched, so an italic or bold-italic font (style 2 or 3) starts
		// with neither button selected.
		int st = getJBComponentPreferences().getFont(fontName).getStyle();

		// display radio buttons
		lab = UIFactory.CreateLabel(getUIResourceString("label3"));
		lab.setHorizontalAlignment(JLabel.RIGHT);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = y;
		cons.weightx = 0.0;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		panel.add(lab);
		plainBtn = UIFactory.CreateRadioButton(getUIResourceString("label4"));
		grp.add(plainBtn);
		plainBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		plainBtn.setAlignmentY(Component.CENTER_ALIGNMENT);
		plainBtn.setActionCommand("plain");
		if (st == Font.PLAIN)
			plainBtn.setSelected(true);
		plainBtn.addActionListener(styleAdapter);

		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 1;
		cons.gridx = 1;
		cons.gridy = y;
		cons.weightx = 0.0;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(plainBtn, cons);
		panel.add(plainBtn);

		boldBtn = UIFactory.CreateRadioButton(getUIResourceString("label5"));
		grp.add(boldBtn);
		boldBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		boldBtn.setAlignmentY(Component.CENTER_ALIGNMENT);
		boldBtn.setActionCommand("bold");
		if (st == Font.BOLD)
			boldBtn.setSelected(true);
		boldBtn.addActionListener(styleAdapter);

		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 1;
		cons.gridx = 2;
		cons.gridy = y;
		cons.weightx = 1.0;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(boldBtn, cons);
		panel.add(boldBtn);
		y++;

		// if any colors defined then create color definition panel
		if( fontColor != null
			|| bgColor != null
			|| bgSelected != null )
		{
			// create panel
			JPanel p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.setBorder( 
				new TitledBorder( UIConstant.compBorder, 
					getUIResourceString("title21")) );

			// display fgcolor button
			final JPanel p5 = new JPanel();
			// Row count for the grid: one heading row plus one row per color key, e.g. fontColor
			// and bgColor given gives li = 3 rows of two cells.
			int li = 1;
			if( fontColor != null )
				li++;
			if( bgColor != null )
				li++;
			if( bgSelected != null )
				li++;
			p5.setLayout(new JBGridLayout(li, 2, 7, 7));
			lab = UIFactory.CreateLabel(getUIResourceString("label49"));
			lab.setHorizontalAlignment(JLabel.RIGHT);
			p5.add(lab);
			// The strut fills the second cell of the heading row so each later label lands in the
			// left column.
			p5.add(Box.createHorizontalStrut(10));
			if( fontColor != null )
			{
				lab = UIFactory.CreateLabel(getUIResourceString("label51"));
				lab.setHorizontalAlignment(JLabel.RIGHT);
				p5.add(lab);
				ImageIcon icon = getUIImageIcon("fgcolorIcon");
				// With no icon, only the label is added and the row is one cell short; the button
				// field stays null.
				if ( icon != null )		
				{
					fgColorBtn = new JButton(icon);
					fgColorBtn.setRequestFocusEnabled(false);
					fgColorBtn.setMargin(new Insets(1, 1, 1, 1));
					fgColorBtn.addActionListener( 
						new JBComponentAdapter(".color", 
							getJBComponentPreferences(), fontColor));
					// If fetching the color throws NullPointerException, a strut takes the
					// button's cell so the two-cell rows stay aligned, but fgColorBtn is already
					// assigned and its listener attached.
					try
					{
						fgColorBtn.setBackground( 
							getJBComponentPreferences().getColor(fontColor) );
						p5.add(fgColorBtn);
					}
					catch( NullPointerException ex )
					{
						p5.add( Box.createHorizontalStrut( 10 ) );
					}				
				}
			}

			// display bgcolor button
			if( bgColor != null )
			{
				lab = UIFactory.CreateLabel(getUIResourceString("label50"));
				lab.setHorizontalAlignment(JLabel.RIGHT);
				p5.add(lab);
				ImageIcon icon = getUIImageIcon("bgcolorIcon");
				if ( icon != null )		
				{
					bgColorBtn = new JButton(icon);
					bgColorBtn.setRequestFocusEnabled(false);
					bgColorBtn.setMargin(new Insets(1, 1, 1, 1));
					bgColorBtn.addActionListener( new JBComponentAdapter(
						".color", getJBComponentPreferences(), bgColor));
					try
					{
						bgColorBtn.setBackground( 
							getJBComponentPreferences().getColor(bgColor) );
						p5.add(bgColorBtn);
					}
					catch( NullPointerException ex )
					{
						p5.add( Box.createHorizontalStrut( 10 ) );
					}				
				}
			}

			// display selection bgcolor button
			if( bgSelected != null )
			{
				lab = UIFactory.CreateLabel(getUIResourceString("label91"));
				lab.setHorizontalAlignment(JLabel.RIGHT);
				p5.add(lab);
				// The selection color button reuses the background icon.
				ImageIcon icon = getUIImageIcon("bgcolorIcon");
				if ( icon != null )		
				{
					bgSelColorBtn = new JButton(icon);
					bgSelColorBtn.setRequestFocusEnabled(false);
					bgSelColorBtn.setMargin(new Insets(1, 1, 1, 1));
					bgSelColorBtn.addActionListener( 
						new JBComponentAdapter(".color", 
							getJBComponentPreferences(), bgSelected));
					try
					{
						bgSelColorBtn.setBackground( 
							getJBComponentPreferences().getColor(bgSelected) );
						p5.add(bgSelColorBtn);
					}
					catch( NullPointerException ex )
					{
						p5.add( Box.createHorizontalStrut( 10 ) );	
					}	
				}			
			}

			// add panel of color elements
			p.add(p5);

			// display panel	
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.gridwidth = 3;
			cons.weightx = 0.5;
			cons.weighty = 0.0;
			cons.gridx = 0;
			// Post-increment places the color box on the current row and moves y to the next one.
			cons.gridy = y++;
			cons.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(p, cons);
			panel.add(p);
		}

		// The sample box has two rows only when a selection sample will be added.
		final JPanel p4 = new JPanel();
		if( bgSelected != null )
			p4.setLayout(new JBGridLayout(2, 1, 7, 7));
		else
			p4.setLayout(new JBGridLayout(1, 1, 7, 7));
		p4.setBorder( 
			new TitledBorder( UIConstant.compBorder, 
					getUIResourceString("title4")) );
		p4.setAlignmentX( Component.CENTER_ALIGNMENT );

		try
		{
			// sample text box (not editable)
			sampleTFld = UIFactory.CreateTextField(
				" "
					+ getUIResourceString("textSample")
					+ " ");
			sampleTFld.setEditable(false);
			sampleTFld.setFont(getJBComponentPreferences().getFont(fontName));

			// Without a font color key the text is black; without a background key the field keeps
			// its default background.
			if( fontColor != null )
				sampleTFld.setForeground( 
					getJBComponentPreferences().getColor(fontColor));
			else
				sampleTFld.setForeground(Color.BLACK);

			if( bgColor != null )
				sampleTFld.setBackground( 
					getJBComponentPreferences().getColor(bgColor));
			p4.add(sampleTFld);
		}
		catch( NullPointerException ex )
		{
			// A failure while building the sample puts a strut in its place, but sampleTFld may
			// already be assigned even though it is not shown.
			p4.add( Box.createHorizontalStrut( 10 ) );	
		}

		if( bgSelected != null )
		{
			try
			{
				sampleTFldSelect = 
					UIFactory.CreateTextField(" "
					+ getUIResourceString("textSelectSample") + " ");
				sampleTFldSelect.setEditable(false);
				sampleTFldSelect.setFont(
					getJBComponentPreferences().getFont(fontName));

				if( fontColor != null )
					sampleTFldSelect.setForeground( 
						getJBComponentPreferences().getColor(fontColor));
				else
					sampleTFldSelect.setForeground(Color.BLACK);

				// The selection sample uses the selection color as its background, so the user can
				// compare both samples in the same font.
				sampleTFldSelect.setBackground( 
					getJBComponentPreferences().getColor(bgSelected));
				p4.add(sampleTFldSelect);
			}
			catch( NullPointerException ex )
			{
				p4.add( Box.createHorizontalStrut( 10 ) );	
			}
		}

		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridwidth = 3;
		cons.weightx = 0.5;
		// weighty 1.0 on the last row gives the sample box any extra vertical space.
		cons.weighty = 1.0;
		cons.gridx = 0;
		cons.gridy = y;
		cons.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(p4, cons);
		panel.add(p4);
		y++;
	}

	/*
	** PropertyChangeListener implementation used when Font or Color changes 
	** properties through the component preferences object.
	** We read the current font and colors from the preferences
	** to update this component for display.
	*/
	public void propertyChange(PropertyChangeEvent e)
	{
		// The returned name is not used; every property change triggers a full refresh of all keys
		// this panel holds.
		e.getPropertyName();
		try
		{
			// sampleTFld and the combos are used here without null checks; any exception is caught
			// below and printed, which also skips the remaining color updates and the
			// validate/repaint.
			if( fontName != null )
			{
				Font font = getJBComponentPreferences().getFont(fontName);

				sampleTFld.setFont(font);

				fontCombo.setSelectedItem(font.getName());
			
				sizeCombo.setSelectedItem("" + font.getSize());

				// An italic style matches neither branch, so the radio buttons keep their previous
				// state.
				if( font.getStyle() == Font.PLAIN )
				{
					plainBtn.setSelected(true);
					boldBtn.setSelected(false);
				}
				else
				if( font.getStyle() == Font.BOLD )
				{
					plainBtn.setSelected(false);
					boldBtn.setSelected(true);
				}

				if( sampleTFldSelect != null )
					sampleTFldSelect.setFont(font);
			}

			if( fontColor != null )
			{
				Color color = getJBComponentPreferences().getColor(fontColor);

				if (sampleTFld != null)
					sampleTFld.setForeground(color);

				if( sampleTFldSelect != null )
					sampleTFldSelect.setForeground(color);

				if (fgColorBtn != null)
					fgColorBtn.setBackground(color);
			}

			if( bgColor != null )
			{
				Color color = getJBComponentPreferences().getColor(bgColor);

				if (sampleTFld != null)
					sampleTFld.setBackground(color);

				if (bgColorBtn != null)
				{
					bgColorBtn.setBackground(color);
				}
			}

			if( bgSelected != null )
			{
				Color color = getJBComponentPreferences().getColor(bgSelected);

				if( sampleTFldSelect != null )
					sampleTFldSelect.setBackground(color);

				if( bgSelColorBtn != null )
					bgSelColorBtn.setBackground(color);
			}

			// Revalidate so a new font size can change the fields' preferred sizes, then repaint
			// to show the new colors.
			validate();
			repaint();
		}
		catch (Exception ex)
		{
			System.out.println(ex);
		}
	}

	/**
	 * Stand-alone demo: key "text" for the font, no font color, and "background" and "select"
	 * keys, giving a color box with a heading and two color rows (li = 3) and two sample fields.
	 */
	public static void main(String[] args) 
	{
		JFrame frame = new JFrame();
		// Closing the window ends the process, since the frame is the demo's only window.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		JBComponentPreferences pref = new JBComponentPreferences();

		JBComponentFontPanel p = new JBComponentFontPanel(
										null, pref, "text", null, "background", "select");
  
		frame.getContentPane().add(p, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	} 
}
