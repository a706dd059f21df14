package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.JTextComponent;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Use to display information
 */
@SuppressWarnings("serial")
public class InformationPanel extends JPanel implements ActionListener {

	static boolean show = true;

	/**
	 * Darker of the two colours used for the etched borders and for the gradient painted behind
	 * the body.
	 */
	static Color c1 = new Color(140, 160, 180);

	static Color c2 = new Color(190, 210, 240);

	/**
	 * Component currently shown in the scroll pane's viewport; setMainComponent replaces it.
	 */
	private JComponent mainComp;

	private JScrollPane mainScroll;

	private JTextArea summaryTxt;

	private JLabel summaryLabel;

	private JLabel summaryImage;

	private JFrame parentFrame;

	private String frameTitle;

	/**
	 * Stored so display() can apply it to a frame created later.
	 */
	private Image frameIcon;

	private BackgroundImagePanel bgImgPanel;

	private boolean showCopyright = true;

	private JComponent copyrightBtn;

	private JComponent copyrightPanel;

	private JComponent saveMain;

	public InformationPanel() {
		super(new BorderLayout());
		// No frame exists yet, so the title is only stored in frameTitle for display() to use.
		setFrameTitle(getResourceString("UIFactory.information.defaultTitle"));
		add(createTopPanel(), BorderLayout.NORTH);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setOpaque(false);
		Border outBorder = new JBEtchedBorder(JBEtchedBorder.LOWERED, JBEtchedBorder.TOP, c2, c1);
		mainPanel.setBorder(BorderFactory.createCompoundBorder(outBorder,
				UIConstant.emptyBorder5));

		mainScroll = new JScrollPane();
		mainScroll.getViewport().setOpaque(false);
		mainScroll.setBorder(null);
		mainScroll.setOpaque(false);
		mainPanel.add(mainScroll, BorderLayout.CENTER);

		// The initial component is also kept in saveMain, so a mouse release always has something
		// to restore.
		saveMain = createMainComponent();
		setMainComponent(saveMain);

		Image image = null;
		// If the image lookup fails or returns null, getImage throws and the exception is dropped,
		// so the background panel is built with a null image.
		try {
			image = getImageIcon("information-defaultImage").getImage();
		} catch (Exception ex) {
		}
		bgImgPanel = new BackgroundImagePanel(image);
		bgImgPanel.setDrawingTitle(false);
		bgImgPanel.setAnchor(BackgroundImagePanel.BOTTOM_RIGHT);
		bgImgPanel.setLayout(new BorderLayout());
		bgImgPanel.setTransparency(0.35f);
		bgImgPanel.setOpaque(false);

		bgImgPanel.add(mainPanel, BorderLayout.CENTER);

		// Paints a c1-to-c2 gradient under its children; they are all non-opaque, so it shows
		// through the whole body and button bar.
		JPanel pane = new JPanel(new BorderLayout()) {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				UIFactory.paintGradient(this, g, c1, c2, 0);
			}
		};
		pane.setOpaque(false);
		pane.add(bgImgPanel, BorderLayout.CENTER);
		pane.add(createButtonPanel(), BorderLayout.SOUTH);

		add(pane, BorderLayout.CENTER);
	}

	private JComponent createTopPanel() {
		JPanel imgPanel = new JPanel(new BorderLayout(20, 5));
		imgPanel.setOpaque(false);
		summaryImage = new JLabel(getImageIcon("infopanel-info-72"));
		imgPanel.add(summaryImage, BorderLayout.WEST);

		JPanel txtPanel = new JPanel(new BorderLayout(5, 5));
		txtPanel.setOpaque(false);
		summaryLabel = UIFactory.CreateLabel(getResourceString("UIFactory.information.defaultSummaryLabel"));
		UIFactory.increaseFontSize(summaryLabel);
		UIFactory.changeFontStyle(summaryLabel, Font.BOLD);
		txtPanel.add(summaryLabel, BorderLayout.NORTH);
		summaryTxt = new JTextArea(4, 80);
		summaryTxt.setOpaque(false);
		summaryTxt.setLineWrap(true);
		summaryTxt.setWrapStyleWord(true);
		summaryTxt.setEditable(false);
		summaryTxt.setText(getResourceString("UIFactory.information.defaultSummaryText"));
		txtPanel.add(summaryTxt);

		imgPanel.add(txtPanel, BorderLayout.CENTER);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(UIConstant.emptyBorder10);
		topPanel.setBackground(Color.white);

		topPanel.add(imgPanel, BorderLayout.CENTER);
		return topPanel;
	}

	public JComponent createButtonPanel() {
		JPanel pane = new JPanel(new BorderLayout());
		Border outBorder = new JBEtchedBorder(JBEtchedBorder.LOWERED, JBEtchedBorder.TOP, c2, c1);
		pane.setBorder(BorderFactory.createCompoundBorder(outBorder,
				UIConstant.emptyBorder5));
		pane.setOpaque(false);

		JBGridLayoutPanel p = new JBGridLayoutPanel();
		p.setAnchor(GridBagConstraints.SOUTHWEST);
		p.setFill(GridBagConstraints.NONE);
		p.setOpaque(false);
		JBHyperlinkButton hBtn =
				UIFactory.CreateHyperlinkButton("Copyright 2006-2008 Sample Works",
						UIConstant.wraptorLogoSmall);
		hBtn.setOpaque(false);
		UIFactory.decreaseFontSize(hBtn);
		hBtn.setBorder(null);
		hBtn.addMouseListener(new MouseListener());
		hBtn.setVisible(showCopyright);
		copyrightBtn = hBtn;
		p.add(copyrightBtn, true);
		pane.add(p, BorderLayout.CENTER);

		p = new JBGridLayoutPanel();
		p.setAnchor(GridBagConstraints.SOUTH);
		p.setOpaque(false);
		JButton btn = UIFactory.CreateButton(UIFactory.getResourceString("UIFactory.labelClose"));
		btn.setActionCommand("close");
		btn.addActionListener(this);
		p.add(btn);
		pane.add(p, BorderLayout.EAST);

		return pane;
	}

	public String getProductCopyright() {
		return null;
	}

	public JComponent createCopyrightPanel() {
		return new CopyrightPanel(getProductCopyright());
	}

	public JComponent createMainComponent() {
		// Read-only HTML pane, so setMainText content is rendered as HTML and links reach
		// HyperListener.
		JEditorPane editor = new JEditorPane("text/html", "");
		editor.addHyperlinkListener(new HyperListener());
		editor.setOpaque(false);
		editor.setEditable(false);
		return editor;
	}

	public void setMainText(String text) {
		if (mainComp != null && mainComp instanceof JTextComponent
				&& text != null) {
			((JTextComponent) mainComp).setText(text);
		}
	}

	public void setUrl(String url) {
		// Assumes the main component is a JEditorPane; a failed cast or page load is swallowed and
		// the view is unchanged.
		try {
			((JEditorPane) mainComp).setPage(url);
		} catch (Exception ex) {
		}
	}

	/**
	 * Null is accepted: the old view is removed and the viewport is left without a new one.
	 */
	public void setMainComponent(JComponent comp) {
		if (mainComp != null) {
			mainScroll.getViewport().remove(mainComp);
		}

		mainComp = comp;

		if (mainComp != null) {
			mainComp.setOpaque(false);
			mainScroll.getViewport().setView(mainComp);
		}
		validate();
		repaint();
	}

	public void setFrameIcon(Image img) {
		// A null image is ignored and keeps any previous icon.
		if (img != null) {
			frameIcon = img;
			if (getParentFrame() != null) getParentFrame().setIconImage(frameIcon);
		}
	}

	public void setFrameIcon(ImageIcon icn) {
		if (icn != null) {
			setFrameIcon(icn.getImage());
		}
	}

	public void setFrameTitle(String text) {
		// Null becomes an empty title, so display() always finds a non-null frameTitle.
		frameTitle = (text != null) ? text : "";
		if (getParentFrame() != null) getParentFrame().setTitle(frameTitle);
	}

	public void setSummaryLabel(String text) {
		if (summaryLabel != null && text != null) {
			summaryLabel.setText(text);
		}
	}

	public void setSummaryImage(Icon img) {
		if (summaryImage != null) {
			summaryImage.setIcon(img);
		}
	}

	public void setSummaryText(String text) {
		if (summaryTxt != null && text != null) {
			summaryTxt.setText(text);
		}
	}

	public void setBackgroundImage(ImageIcon img) {
		// A null icon is passed on as a null Image, with the cast choosing the Image overload,
		// which clears the background.
		if (img != null) {
			setBackgroundImage(img.getImage());
		} else {
			setBackgroundImage((Image) null);
		}
	}

	public void setBackgroundImage(Image img) {
		if (bgImgPanel != null) {
			bgImgPanel.setImage(img);
		}
	}

	public void showCopyright(boolean b) {
		if (copyrightBtn != null && showCopyright != b) {
			showCopyright = b;
			copyrightBtn.setVisible(showCopyright);
		}
	}

	public void display() {
		// A panel already placed in some frame is simply shown; otherwise a new frame is built
		// once and cached in parentFrame.
		if (getParentFrame() == null) {
			parentFrame = new JFrame();
			if (frameTitle != null) {
				parentFrame.setTitle(frameTitle);
			}
			if (frameIcon != null) {
				parentFrame.setIconImage(frameIcon);
			}

			// Closing this window disposes the frame, like the Close button.
			parentFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			parentFrame.setContentPane(this);
			parentFrame.pack();
			// pack() computes the layout, but the fixed 600 by 400 size then overrides the packed
			// size.
			parentFrame.setSize(600, 400);
			UIFactory.CenterDialog(null, parentFrame);
		}
		parentFrame.setVisible(true);
	}

	private class MouseListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			doShowCopyright(true);
		}

		public void mouseReleased(MouseEvent e) {
			doShowCopyright(false);
		}
	}

	public void doShowCopyright(boolean show) {
		if (show) {
			if (copyrightPanel == null) copyrightPanel = createCopyrightPanel();
			// Saving the current view means that after release any component set by the caller
			// comes back, not just the default editor.
			saveMain = mainComp;
			setMainComponent(copyrightPanel);
		} else {
			setMainComponent(saveMain);
		}
	}

	public void doClose() {
		// Hides and disposes the frame when one exists; a panel outside any frame ignores Close.
		Frame frame = getParentFrame();
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
		}
	}

	public ImageIcon getImageIcon(String key) {
		return UIFactory.getImageIcon(key);
	}

	public String getResourceString(String key) {
		return UIFactory.getResourceString(key);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("close")) {
			doClose();
		}
	}

	/**
	 * Caches the first non-null frame found; while none is found the lookup is repeated on each
	 * call.
	 */
	private JFrame getParentFrame() {
		if (parentFrame == null) {
			parentFrame = UIFactory.GetJFrame(this);
		}
		return parentFrame;
	}

	private class HyperListener implements HyperlinkListener {

		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only clicks open a link; hover events are ignored, and any failure to open the page
			// is dropped.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				try {
					URL url = e.getURL();
					UIFactory.showWebSite(getParentFrame(), url.toString());
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Demo entry point that shows the panel with its default title, text and images.
	 */
	public static void main(String[] args) {
		UIFactory.SetLookAndFeel("tiny", null, true);
		InformationPanel jup = new InformationPanel();
		jup.display();
	}
}
