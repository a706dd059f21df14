package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public abstract class AbstractAboutPanel {
    /**
     * Gradient end colours shared by the left and centre panels and by the etched border between
     * them.
     */
    static Color c1 = new Color(140, 160, 180);
    static Color c2 = new Color(190, 210, 240);

    /**
     * Lower bounds that display applies to the subclass frame size. A null size uses them
     * directly.
     */
    static int minWidth = 700;
    static int minHeight = 480;

    /**
     * Window shown by display, created lazily and kept across calls. The link and close listeners
     * read this field when clicked, not when they are created.
     */
    Window frame;
    private JPanel mainComp;
    private JComponent infoComp;
    private JComponent copyrightPanel;
    private boolean copyrightIsShowing;

    public AbstractAboutPanel() {
    }

    abstract public String getTitle();

    abstract public ImageIcon getFrameLogo();

    abstract public ImageIcon getTopImage();

    abstract public ImageIcon getLeftImage();

    abstract public ImageIcon getRightImage();

    abstract public Dimension getFrameSize();

    abstract public JComponent createInfoPanel();

    /***************************************************************/
    // display functions
    /***************************************************************/
    public void display() {
        // Reused on later calls, so the window is created once while its content is rebuilt every
        // time.
        if(frame == null)
            frame = createFrame();

        // An overriding createFrame may return null, in which case nothing is shown.
        if(frame == null)
            return;

        // A window of any other type keeps its existing content pane.
        if (frame instanceof JFrame)
            ((JFrame) frame).setContentPane(createPanel());
        else if (frame instanceof JDialog)
            ((JDialog) frame).setContentPane(createPanel());

        // pack lays out the new content first; the explicit size set below then replaces the
        // packed size.
        frame.pack();

        // For example, a requested 600 by 520 becomes 700 by 520, because each side is raised to
        // at least 700 by 480.
        Dimension dim = getFrameSize();
        if (dim == null)
            dim = new Dimension(minWidth, minHeight);
        else
            dim = new Dimension(Math.max(dim.width, minWidth), Math.max(dim.height, minHeight));
        frame.setSize(dim);
        UIFactory.CenterDialog(null, frame);
        // Brings a frame that was iconified back to normal state before it is made visible again.
        if (frame instanceof JFrame)
            ((JFrame) frame).setState(Frame.NORMAL);
        frame.setVisible(true);
    }

    /***************************************************************/
    // components
    /***************************************************************/
    /**
     * Crée la fenêtre qui affiche les informations
     */
    public Window createFrame() {
        JFrame frame = new JFrame();
        // Closing only hides the window, so display can show the same frame again.
        frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        String t = getTitle();
        if (t == null) t = "";
        frame.setTitle(t);
        frame.setResizable(false);
        // A null logo throws here, and the empty catch leaves the frame without a custom icon.
        try {
            frame.setIconImage(getFrameLogo().getImage());
        } catch (Exception e) {
        }

        return frame;
    }

    /**
     * Builds a new content tree on every call. The centre comes from createCenterPanel, whose
     * mainComp is what toggleCopyright later changes.
     */
    public JPanel createPanel() {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBackground(Color.white);
        pane.add(createTopPanel(), BorderLayout.NORTH);
        pane.add(createLeftPanel(), BorderLayout.WEST);
        pane.add(createCenterPanel(), BorderLayout.CENTER);
        pane.add(createSouthPanel(), BorderLayout.SOUTH);

        return pane;
    }

    public ImageIcon getProductLogo() {
        return UIFactory.getImageIcon("zenvizo-logo-small");
    }

    /**
     * Nord
     */
    public JComponent createTopPanel() {
        JPanel topComp = new JPanel(new BorderLayout());
        topComp.setBackground(Color.white);
        // The product logo sits at the west edge, and the subclass top image is right-aligned in
        // the remaining width.
        JLabel lab = UIFactory.CreateLabel(getProductLogo());
        lab.setBorder(UIConstant.emptyBorder5);
        topComp.add(lab, BorderLayout.WEST);
        lab = UIFactory.CreateLabel(getTopImage());
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setOpaque(false);
        p.add(lab);
        topComp.add(p, BorderLayout.CENTER);

        return topComp;
    }

    /**
     * Ouest
     */
    public JComponent createLeftPanel() {
        Image image = null;
        try {
            // If getLeftImage returns null this throws, and the catch leaves image null.
            image = getLeftImage().getImage();
        } catch (Exception ex) {
        }
        BackgroundImagePanel bgIconPanel = new BackgroundImagePanel(image) {
            // The gradient is painted before super.paintComponent so that the faded background
            // image is drawn on top of it.
            public void paintComponent(Graphics g) {
                UIFactory.paintGradient(this, g, c1, c2, 0);
                super.paintComponent(g);
            }
        };
        bgIconPanel.setDrawingTitle(false);
        bgIconPanel.setAnchor(BackgroundImagePanel.BOTTOM_LEFT);
        bgIconPanel.setLayout(new BorderLayout());
        // The image is drawn at 35% opacity, anchored at the bottom-left corner set above.
        bgIconPanel.setTransparency(.35f);
        bgIconPanel.setOpaque(false);

        JBGridLayoutPanel pane = new JBGridLayoutPanel();
        // Etched line on the right side only, in the same two gradient colours, separating this
        // column from the centre.
        Border outBorder = new JBEtchedBorder(EtchedBorder.LOWERED, JBEtchedBorder.RIGHT, c2, c1);
        pane.setBorder(BorderFactory.createCompoundBorder(outBorder, UIConstant.emptyBorder5));
        pane.setOpaque(false);
        pane.setFill(GridBagConstraints.NONE);

        // web site
        pane.addVerticalStrut(8);
        pane.changeLine();
        JBHyperlinkButton btn = UIFactory.CreateHyperlinkButton("www.product.example");
        btn.setBorder(null);
        btn.addActionListener(
          new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // frame is read at click time, so the browser request is tied to whatever window
                // display has created by then.
                UIFactory.showWebSite(frame, "http://www.product.example/");
            }
          }
        );
        UIFactory.increaseFontSize(btn);
        UIFactory.changeFontStyle(btn, Font.BOLD);
        pane.setAnchor(GridBagConstraints.CENTER);
        pane.add(btn, 2, 1, true);
        pane.changeLine();
        pane.addVerticalStrut(20);
        pane.changeLine();

        // address
        JTextField fld = UIFactory.CreateTextZone(" Acme Research ");
        fld.setOpaque(false);
        UIFactory.increaseFontSize(fld);
        UIFactory.changeFontStyle(fld, Font.BOLD);
        pane.setAnchor(GridBagConstraints.EAST);
        pane.add(fld, 2, 1, true);
        pane.changeLine();
        fld = UIFactory.CreateTextZone(" 10, Example Street ");
        fld.setOpaque(false);
        pane.add(fld, 2, 1, true);
        pane.changeLine();
        fld = UIFactory.CreateTextZone(" 00000  Sampleville ");
        fld.setOpaque(false);
        pane.add(fld, 2, 1, true);
        pane.changeLine();
        fld = UIFactory.CreateTextZone(" France ");
        fld.setOpaque(false);
        pane.add(fld, 2, 1, true);
        pane.changeLine();
        pane.addVerticalStrut(10);
        pane.changeLine();

        // Contact
        JLabel lab = UIFactory.CreateLabel("Phone : ");
        lab.setOpaque(false);
        pane.add(lab);
        fld = UIFactory.CreateTextZone(" (+33) 100 000 001 ");
        fld.setOpaque(false);
        pane.add(fld, true);
        pane.changeLine();
        lab = UIFactory.CreateLabel("Fax : ");
        lab.setOpaque(false);
        pane.add(lab);
        fld = UIFactory.CreateTextZone(" (+33) 100 000 002 ");
        fld.setOpaque(false);
        pane.add(fld, true);
        pane.changeLine();
        lab = UIFactory.CreateLabel("Mail : ");
        lab.setOpaque(false);
        pane.add(lab);
        btn = UIFactory.CreateHyperlinkButton(" sales@product.example ");
        btn.setBorder(null);
        btn.addActionListener(
          new ActionListener(){
            public void actionPerformed(ActionEvent e){
                UIFactory.showWebSite(frame, "mailto:sales@product.example");
            }
          }
        );
        pane.add(btn, true);
        pane.terminate();

        bgIconPanel.add(pane, BorderLayout.CENTER);
        return bgIconPanel;
    }

    /**
     * Centre
     */
    public JComponent createCenterPanel() {
        Image image = null;
        try {
            image = getRightImage().getImage();
        } catch (Exception ex) {
        }
        BackgroundImagePanel bgIconPanel = new BackgroundImagePanel(image) {
            public void paintComponent(Graphics g) {
                UIFactory.paintGradient(this, g, c1, c2, 0);
                super.paintComponent(g);
            }
        };
        bgIconPanel.setDrawingTitle(false);
        bgIconPanel.setAnchor(BackgroundImagePanel.BOTTOM_RIGHT);
        bgIconPanel.setLayout(new BorderLayout());
        bgIconPanel.setTransparency(.35f);
        bgIconPanel.setOpaque(false);

        // mainComp is replaced on every call and is the container whose centre toggleCopyright
        // swaps.
        mainComp = new JPanel(new BorderLayout());
        mainComp.setOpaque(false);
        // A fresh centre always starts with the info view, so the toggle state is reset to match.
        copyrightIsShowing = false;
        Properties prop = null;
        // prop is created before load, so a missing resource or a load error leaves an empty set,
        // and the check below then skips the header.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("zenvizo/server/version.properties")) {
            prop = new Properties();
            prop.load(in);
        } catch (Throwable t) {
        }
        // The header appears only when both product and version keys are present. It shows the
        // product, a space, then the version.
        if ((prop != null) && (prop.getProperty("version") != null) &&
            (prop.getProperty("product") != null)) {
            JBGridLayoutPanel pane = new JBGridLayoutPanel();
            pane.setOpaque(false);
            pane.setFill(GridBagConstraints.NONE);
            pane.setAnchor(GridBagConstraints.NORTH);

            // title
            pane.addVerticalStrut(8);
            pane.changeLine();

            JLabel lab = UIFactory.CreateLabel(prop.getProperty("product") + " " +
                                               prop.getProperty("version"));
            UIFactory.increaseFontSize(lab);
            UIFactory.changeFontStyle(lab, Font.BOLD);
            pane.add(lab, true);
            pane.terminate();

            mainComp.add(pane, BorderLayout.NORTH);
        }

        // Kept in a field so the toggle can remove and restore it. A null result leaves the centre
        // without info.
        infoComp = createInfoPanel();
        if (infoComp != null)
            mainComp.add(infoComp, BorderLayout.CENTER);

        bgIconPanel.add(mainComp, BorderLayout.CENTER);
        return bgIconPanel;
    }

    /**
     * Sud
     */
    public JComponent createSouthPanel() {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setOpaque(false);

        JBGridLayoutPanel p = new JBGridLayoutPanel();
        p.setAnchor(GridBagConstraints.SOUTHEAST);
        p.setOpaque(false);
        JBHyperlinkButton hBtn = UIFactory.CreateHyperlinkButton(
                "Copyright 2006-2008 Acme Research",
                UIConstant.wraptorLogoSmall);
        hBtn.setOpaque(false);
        UIFactory.decreaseFontSize(hBtn);
        hBtn.setBorder(null);
        hBtn.addMouseListener(new MouseListener());
        p.add(hBtn);
        pane.add(p, BorderLayout.CENTER);

        p = new JBGridLayoutPanel();
        p.setAnchor(GridBagConstraints.SOUTHEAST);
        p.setOpaque(false);
        JBHyperlinkButton btn = UIFactory.CreateHyperlinkButton(UIFactory.getResourceString(
                "UIFactory.closeName"));
        UIFactory.decreaseFontSize(btn);
        btn.setBorder(null);
        btn.addActionListener(
          new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Close only hides the window; a later display call shows it again with rebuilt
                // content.
                frame.setVisible(false);
            }
          }
        );
        p.add(btn);
        pane.add(p, BorderLayout.EAST);
        return pane;
    }

    private void toggleCopyright() {
        if (copyrightIsShowing) {
            if (copyrightPanel != null)
                mainComp.remove(copyrightPanel);
            if(infoComp != null)
                mainComp.add(infoComp, BorderLayout.CENTER);
        } else {
            if(infoComp != null)
                mainComp.remove(infoComp);
            if (copyrightPanel == null) {
                // Created on the first toggle and reused afterwards, even after createCenterPanel
                // builds a new mainComp.
                copyrightPanel = new CopyrightPanel(null);
                copyrightPanel.setOpaque(false);
            }
            mainComp.add(copyrightPanel, BorderLayout.CENTER);
        }
        // validate lays out the newly added child and repaint redraws it; without them the old
        // view could stay on screen.
        mainComp.validate();
        mainComp.repaint();
        // The flag flips only after the swap that matched its old value.
        copyrightIsShowing = !copyrightIsShowing;
    }

    /**
     * Copyright button mouse click listener
     */
    private class MouseListener
        extends MouseAdapter {
        public MouseListener() {
        }

        /**
         * Each mouseClicked event toggles once, so a double click sends two events and ends on the
         * starting view.
         */
        public void mouseClicked(MouseEvent e) {
            toggleCopyright();
        }
    }
}
