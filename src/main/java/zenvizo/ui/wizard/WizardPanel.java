/*
 * Runs a multi-step Swing wizard. Cards are stacked in a CardLayout panel in the center, with
 * Help, Cancel, Prev, Next and Finish buttons along the bottom and an optional logo panel on the
 * left that shows a summary text. Cards are tracked two ways: cardsNameList holds their keys in
 * navigation order, and cardsMap maps each key to its component. currentCardName is the shared
 * position that next, previous, gotoCard and getCurrentComp read and move. Each WizardCard added
 * gets a component listener that sets button states when it is shown, and it is also registered to
 * receive a WizardCardEvent from every navigation, help, cancel and finish action.
 */
package zenvizo.ui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Subclasses build a wizard through the protected constructors and the addCard overloads. Event
 * type codes passed to fireWizardCardEvent are 0 for next and gotoCard, 1 for previous, 2 for
 * help, 3 for cancel and 4 for finish.
 */
public class WizardPanel extends JPanel {

	/**
	 * Button codes accepted by getButton and getButtonLabel; any other value makes both return
	 * null.
	 */
	public static final int CANCEL = 1;
	public static final int PREV = 2;
	public static final int NEXT = 3;
	public static final int FINISH = 4;
	public static final int HELP = 5;

	/**
	 * Loaded once for the class.
	 */
	static final ImageIcon wizLogo1 = UIConstant.IconResLoader
				.getImageIcon("wizLogo1");
	
	/**
	 * Used as the fallback side-panel logo when the constructor is given no logo of its own.
	 */
	static final ImageIcon wizLogo2 = UIConstant.IconResLoader
				.getIllustration(0);
	
	protected JPanel cards;
	/**
	 * Keys in navigation order, matching the child order of cards as long as cards are added and
	 * removed only through addCard and removeCard.
	 */
	protected LinkedList cardsNameList;
	protected HashMap cardsMap;
	/**
	 * A null value means no move has happened yet, and the navigation methods then start from the
	 * first key in the list.
	 */
	protected String currentCardName;

	public JButton prev, next, finish, help, cancel;

	protected WizardCompAdapter compAdapter;
	/**
	 * Created on the first registration, so fire and remove must cope with null.
	 */
	private ArrayList wceListeners = null;

	public PrefsModel dataModel;
	/**
	 * Set to true by a successful finish and to false by cancel.
	 */
	boolean validated;
	private LogoPanel lp;
	
	private boolean useBgSummaryImg;
	private boolean useBgSummaryIcn;
	private String bgSummaryImg;
	private String bgSummaryIcon;

	protected WizardPanel() {
		this(null, null, false);
	}

	/**
	 * A null dataModel is replaced with a fresh PrefsModel. With showLogo set, the explicit logo
	 * wins and wizLogo2 is the fallback; if both are null, lp stays null and the summary methods
	 * do nothing.
	 */
	protected WizardPanel(PrefsModel dataModel, ImageIcon logo, boolean showLogo) {
		super(true);
		if (dataModel == null) {
			this.dataModel = new PrefsModel(); // data model
		} else {
			this.dataModel = dataModel;
		}
		this.setUseBgSummaryImg(false);
		this.setBgSummaryImg("wizard-banner");
		this.setUseBgSummaryIcon(false);
		this.setBgSummaryIcon(null);

		setLayout(new BorderLayout());
		currentCardName = null;
		cardsNameList = new LinkedList();
		cardsMap = new HashMap();

		// createButtonPanel calls the overridable hasHelpButton while the constructor is still
		// running.
		cards = createCardsComponent();
		JPanel btnPanel = createButtonPanel();

		add(cards, "Center");
		add(btnPanel, "South");
		if (showLogo) {
			if (logo != null) {
				lp = new LogoPanel(null, logo);
			} else if (wizLogo2 != null ) {
				lp = new LogoPanel(null, wizLogo2);
			} 
			if (lp != null) {
				add(lp, "West");
			}
		}
		
		// Only addCard uses this adapter, so it just has to exist before any card is added.
		compAdapter = new WizardCompAdapter();

		// The card list is still empty here, so getFirst throws and the call has no effect; it is
		// useful only when called again after cards are added.
		initCurrentSummary();
	}
	
	
	
	
	public boolean useBgSummaryImg() {
		return useBgSummaryImg;
	}

	public void setUseBgSummaryImg(boolean useBgSummaryImg) {
		this.useBgSummaryImg = useBgSummaryImg;
	}

	public String getBgSummaryImg() {
		return bgSummaryImg;
	}

	public void setBgSummaryImg(String bgSummaryImg) {
		this.bgSummaryImg = bgSummaryImg;
	}

	public boolean useBgSummaryIcon() {
		return useBgSummaryIcn;
	}

	public void setUseBgSummaryIcon( boolean useBgSummaryIcn) {
		this.useBgSummaryIcn = useBgSummaryIcn;
	}
	
	public String getBgSummaryIcon() {
		return bgSummaryIcon;
	}

	public void setBgSummaryIcon(String bgSummaryIcon) {
		this.bgSummaryIcon = bgSummaryIcon;
	}
	
	
	/**
	 * Copies the first card's summary, not the current one's, into the logo panel. An empty list,
	 * a non-WizardCard first card, or any other failure is ignored.
	 */
	public void initCurrentSummary() {
		try {
			String cardName = (String) cardsNameList.getFirst();
			Component comp = (Component) cardsMap.get(cardName);
			if (comp instanceof WizardCard) {
				setCurrentSummary(((WizardCard) comp).getCurrentSummary() );
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Does nothing without a logo panel, and shows a null summary as empty text.
	 */
	public void setCurrentSummary(String summary) {
		if (lp != null) {
			if( summary != null ) {
				lp.setText(summary);
			} else {	            
				lp.setText("");
			}
		}
	}
	
	public String getCurrentSummary() {
		if (lp != null) {
			return lp.getText();
		} else {
			return null;
		}
	}

	/**
	 * createButtonPanel reads this to decide whether to build Help; when it returns false, help
	 * stays null and getButton(HELP) returns null.
	 */
	public boolean hasHelpButton() {
		return true;
	}

	/**
	 * Returns null for an unknown code, or for a button that has not been created.
	 */
	public JButton getButton(int what) {

		JButton btn = null;

		switch (what) {

		case CANCEL: {
			btn = cancel;
			break;
		}

		case PREV: {
			btn = prev;
			break;
		}

		case NEXT: {
			btn = next;
			break;
		}

		case FINISH: {
			btn = finish;
			break;
		}

		case HELP: {
			btn = help;
			break;
		}
		}

		return btn;
	}

	public PropertyChangeListener getNewEnableNext(final WizardCard card,
			final AbstractButton btn) {
		return new EnableNext(card, btn);
	}

	/**
	 * Labels come from UI resource keys, one per button code.
	 */
	public String getButtonLabel(int what) {

		String ret = null;

		switch (what) {
		case CANCEL:
			ret = UIConstant.UIResLoader
					.getResourceString("UIFactory.labelCancel");
			break;
		case HELP:
			ret = UIConstant.UIResLoader
					.getResourceString("UIFactory.labelHelp");
			break;
		case PREV:
			ret = UIConstant.UIResLoader
					.getResourceString("UIFactory.labelPrev");
			break;
		case NEXT:
			ret = UIConstant.UIResLoader
					.getResourceString("UIFactory.labelNext");
			break;
		case FINISH:
			ret = UIConstant.UIResLoader
					.getResourceString("UIFactory.labelFinish");
			break;
		}

		return ret;
	}

	/**
	 * Help sits alone on the west. The other four share one equal-width grid, right-aligned in the
	 * order Cancel, Prev, Next, Finish. Each button calls the method of the same name.
	 */
	JPanel createButtonPanel() {

		JPanel btnPane = new JPanel(new BorderLayout());

		btnPane.setBorder(UIConstant.topLoweredEtchedBorder);

		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));

		if (hasHelpButton()) {
			help = UIFactory.CreateButton(getButtonLabel(HELP));
			help.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					help();
				}
			});
			p2.add(help);
			p1.add(p2);
			btnPane.add(p1, "West");
		}

		// Fresh panels, so the right-hand group is not added to the panel that already holds Help.
		p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p2 = new JPanel(new GridLayout(1, 0, 5, 5));

		cancel = UIFactory.CreateButton(getButtonLabel(CANCEL));
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		p2.add(cancel);

		prev = UIFactory.CreateButton(getButtonLabel(PREV));
		prev.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				previous();
			}
		});
		p2.add(prev);

		next = UIFactory.CreateButton(getButtonLabel(NEXT));
		next.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		p2.add(next);

		finish = UIFactory.CreateButton(getButtonLabel(FINISH));
		finish.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		p2.add(finish);

		p1.add(p2);
		btnPane.add(p1, "Center");

		return btnPane;
	}

	JPanel createCardsComponent() {

		// The card container drops setBorder calls whose border equals UIConstant.emptyBorder5 and
		// applies any other border.
		JPanel pane = new JPanel(new CardLayout()) {
			@Override
			public void setBorder(Border border) {
				if (!UIConstant.emptyBorder5.equals(border)) {
					super.setBorder(border);
				}
			}
		};
		return pane;
	}

	/**
	 * The key is the component's hash code as text, for example "12345" for a hash of 12345.
	 */
	protected Component addCard(Component comp) {

		String key = Integer.toString(comp.hashCode());
		return addCard(comp, key);
	}

	protected Component addCard(Component comp, int index) {

		String key = Integer.toString(comp.hashCode());
		return addCard(comp, key, index);
	}

	/**
	 * The component's name is set to its key because getCurrentComp and removeCard(Component) find
	 * cards by name. Any exception is swallowed and null is returned instead of the component.
	 */
	protected Component addCard(Component comp, String key) {

		try {

			cards.add(comp, key);
			comp.setName(key);
			cardsNameList.add(key);
			cardsMap.put(comp.getName(), comp);

			if (comp instanceof WizardCard) {
				comp.addComponentListener(compAdapter);
				addWizardCardEventListener((WizardCard) comp);
			}
			return comp;
		} catch (Exception exc) {
		}
		return null;
	}

	/**
	 * Inserts at the same index in both the container and the name list, which keeps positional
	 * removal and navigation order aligned.
	 */
	protected Component addCard(Component comp, String key, int index) {

		try {

			cards.add(comp, key, index);
			comp.setName(key);
			cardsNameList.add(index, key);
			cardsMap.put(comp.getName(), comp);

			if (comp instanceof WizardCard) {
				comp.addComponentListener(compAdapter);
				addWizardCardEventListener((WizardCard) comp);
			}
			return comp;
		} catch (Exception exc) {
		}
		return null;
	}

	/**
	 * Finds the list and map entries by the component's name, so the name must still be the key
	 * set by addCard.
	 */
	protected void removeCard(Component comp) {

		try {

			if (comp instanceof WizardCard) {
				comp.removeComponentListener(compAdapter);
				removeWizardCardEventListener((WizardCard) comp);
			}
			cardsNameList.remove(comp.getName());
			cards.remove(comp);
			cardsMap.remove(comp.getName());
		} catch (Exception exc) {
		}
	}

	/**
	 * Removes the key by list position and the component by container position, relying on the two
	 * orders matching.
	 */
	protected void removeCard(int index) {

		try {

			// the name list holds card names; the component comes from the map
			String key = (String) cardsNameList.remove(index);
			Component comp = (Component) cardsMap.get(key);

			if (comp instanceof WizardCard) {
				comp.removeComponentListener(compAdapter);
				removeWizardCardEventListener((WizardCard) comp);
			}
			cards.remove(index);
			cardsMap.remove(key);
		} catch (Exception exc) {
		}
	}

	public int getCardCount() {
		return cardsNameList.size();
	}

	public AbstractButton getNextBtn() {
		return next;
	}

	public AbstractButton getFinishBtn() {
		return finish;
	}

	/**
	 * Moves forward only if the current card validates, and wraps from the last card to the first.
	 * For keys [a, b, c] with c current, listIterator(3).next throws and a is shown. If the
	 * current name is not in the list, nothing happens.
	 */
	public void next() {

		// The wait cursor is swapped in, and the saved cursor is restored once the move is
		// finished.
		Cursor curs = getCursor();
		setCursor(UIConstant.waitCursor);
		try {
			if (currentCardName == null) {
				currentCardName = (String) cardsNameList.getFirst();
			}
			int currentIdx = cardsNameList.indexOf(currentCardName);
			if (currentIdx > -1) {
				Component comp = (Component) cardsMap.get(currentCardName);
				boolean valid = true;
				if (comp instanceof WizardCard) {
					valid = ((WizardCard) comp).validateCard();
				}
				if (valid) {
					try {
						// The old card is captured before the name changes, so the event carries
						// both cards.
						Component oldComp = getCurrentComp();
						ListIterator iter = cardsNameList
								.listIterator(currentIdx + 1);
						try {
							currentCardName = (String) iter.next();
						} catch (NoSuchElementException ex) {
							currentCardName = (String) cardsNameList.getFirst();
						}
						((CardLayout) cards.getLayout()).show(cards,
								currentCardName);
						// CardLayout.show has already made the new card visible, which
						// getCurrentComp requires.
						Component newComp = getCurrentComp();
						fireWizardCardEvent(0, oldComp, newComp);
					} catch (IndexOutOfBoundsException ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setCursor(curs);
	}

	/**
	 * Goes back without validating and without a wait cursor, wrapping from the first card to the
	 * last. For keys [a, b, c] with a current, listIterator(0).previous throws and c is shown.
	 * Errors are dropped silently.
	 */
	public void previous() {

		try {
			if (currentCardName == null) {
				currentCardName = (String) cardsNameList.getFirst();
			}
			int currentIdx = cardsNameList.indexOf(currentCardName);
			if (currentIdx > -1) {
				Component oldComp = getCurrentComp();
				ListIterator iter = cardsNameList.listIterator(currentIdx);
				try {
					currentCardName = (String) iter.previous();
				} catch (NoSuchElementException ex) {
					currentCardName = (String) cardsNameList.getLast();
				}
				((CardLayout) cards.getLayout()).show(cards, currentCardName);
				Component newComp = getCurrentComp();
				fireWizardCardEvent(1, oldComp, newComp);
			}
		} catch (Exception exc) {
		}
	}

	public boolean gotoCard(String cardName) {
		return gotoCard(cardName, false);
	}

	/**
	 * An empty name returns false, and an unknown name gives index -1, which the int overload
	 * rejects.
	 */
	public boolean gotoCard(String cardName, boolean doValidate) {

		if (UIFactory.isEmptyString(cardName)) {
			return false;
		}
		int index = cardsNameList.indexOf(cardName);
		return gotoCard(index, doValidate);
	}

	public boolean gotoCard(int index) {
		return gotoCard(index, false);
	}

	/**
	 * Returns true for any in-range index, even when validation fails and the shown card does not
	 * change. Validation runs only when doValidate is set, and the fired event uses the same type
	 * as next.
	 */
	public boolean gotoCard(int index, boolean doValidate) {

		if (index >= 0 && index < cardsNameList.size()) {

			Cursor curs = getCursor();
			setCursor(UIConstant.waitCursor);
			try {
				if (currentCardName == null) {
					currentCardName = (String) cardsNameList.getFirst();
				}
				Component comp = (Component) cardsMap.get(currentCardName);
				boolean valid = true;
				if (comp instanceof WizardCard && doValidate) {
					valid = ((WizardCard) comp).validateCard();
				}
				if (valid) {
					try {
						Component oldComp = getCurrentComp();
						try {
							currentCardName = (String) cardsNameList.get(index);
						} catch (NoSuchElementException ex) {
							currentCardName = (String) cardsNameList.getFirst();
						}
						((CardLayout) cards.getLayout()).show(cards,
								currentCardName);
						Component newComp = getCurrentComp();

						fireWizardCardEvent(0, oldComp, newComp);
					} catch (IndexOutOfBoundsException ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			setCursor(curs);
			return true;
		}
		return false;
	}

	/**
	 * A card that fails validation stops the finish with no event. Otherwise listeners get type 4,
	 * with the same card as both old and new, before validated is set.
	 */
	public void finish() {

		Component comp = getCurrentComp();
		if (comp instanceof WizardCard) {
			if (!((WizardCard) comp).validateCard()) {
				return;
			}
		}
		fireWizardCardEvent(4, comp, comp);

		setValidated(true);
	}

	/**
	 * Fires type 3 without validating, then clears validated.
	 */
	public void cancel() {

		Component comp = getCurrentComp();
		fireWizardCardEvent(3, comp, comp);

		setValidated(false);
	}

	/**
	 * Fires type 2 and changes no state.
	 */
	public void help() {

		Component comp = getCurrentComp();
		fireWizardCardEvent(2, comp, comp);
	}

	/**
	 * Returns the visible WizardCard whose name equals currentCardName. It returns null when the
	 * current card is not a WizardCard, no card matches, or the list is empty. It also sets
	 * currentCardName to the first key if it was null.
	 */
	protected Component getCurrentComp() {

		try {
			if (currentCardName == null) {
				currentCardName = (String) cardsNameList.getFirst();
			}
			int ncomponents = cards.getComponentCount();
			for (int i = 0; i < ncomponents; i++) {
				Component comp = cards.getComponent(i);
				if (comp.isVisible() && comp instanceof WizardCard
						&& comp.getName().equals(currentCardName)) {
					return comp;
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Sets the buttons from the first visible WizardCard's flags, the same way the adapter does
	 * when a card is shown; failures are ignored.
	 */
	protected void enableBtn() {
		try {
			int ncomponents = cards.getComponentCount();
			for (int i = 0; i < ncomponents; i++) {
				Component comp = cards.getComponent(i);
				if (comp.isVisible() && comp instanceof WizardCard) {
					next.setEnabled(((WizardCard) comp).hasNext());
					prev.setEnabled(((WizardCard) comp).hasPrev());
					finish.setEnabled(((WizardCard) comp).isLast());
					help.setEnabled(((WizardCard) comp).hasHelp());
					break;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	public void addWizardCardEventListener(WizardCardEventListener listener) {

		if (wceListeners == null) {
			wceListeners = new ArrayList();
		}
		wceListeners.add(listener);
	}

	/**
	 * Removes one occurrence. A null list throws inside the try and is ignored.
	 */
	public void removeWizardCardEventListener(WizardCardEventListener listener) {

		try {
			wceListeners.remove(listener);
		} catch (Exception ex) {
		}
	}

	/**
	 * Each listener gets its own event object, and an exception from one listener does not stop
	 * delivery to the rest.
	 */
	protected void fireWizardCardEvent(int type, Component oldComp,
			Component newComp) {

		if (wceListeners == null) {
			return;
		}
		for (int i = 0; i < wceListeners.size(); i++) {
			try {
				((WizardCardEventListener) wceListeners.get(i))
						.wizardCardChanged(new WizardCardEvent(this, type,
								oldComp, newComp));
			} catch (Exception ex) {
			}
		}
	}

	public void setData(PrefsModel data) {
		dataModel = data;
	}

	public PrefsModel getData() {
		return dataModel;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean isValidated) {
		this.validated = isValidated;
	}

	/**
	 * Responds to CardLayout showing and hiding cards. On show, each existing button takes the
	 * card's flag before the card's own componentShown runs; on hide, the card's componentHidden
	 * is called.
	 */
	class WizardCompAdapter extends ComponentAdapter {

		@Override
		public void componentShown(ComponentEvent e) {

			Component comp = e.getComponent();
			if (comp instanceof WizardCard) {
				if (next != null) {
					next.setEnabled(((WizardCard) comp).hasNext());
				}
				if (prev != null) {
					prev.setEnabled(((WizardCard) comp).hasPrev());
				}
				if (finish != null) {
					finish.setEnabled(((WizardCard) comp).isLast());
				}
				if (help != null) {
					help.setEnabled(((WizardCard) comp).hasHelp());
				}
				((WizardCard) comp).componentShown();
			}
		}

		@Override
		public void componentHidden(ComponentEvent e) {

			Component comp = e.getComponent();

			if (comp instanceof WizardCard) {
				((WizardCard) comp).componentHidden();
			}
		}
	}

	/**
	 * White side panel with either a top logo label or a 50-pixel strut, a background image tiled
	 * along the bottom, and a transparent read-only wrapping text area on top. The constructor
	 * calls here pass null for logo1, so the strut is used.
	 */
	class LogoPanel extends JPanel {

		JTextArea text;
		Image bgImg;
		/**
		 * True only when the constructor got a second logo; setBgImg does not change it.
		 */
		boolean hasLogo;

		LogoPanel(ImageIcon logo1, ImageIcon logo2) {

			super(new BorderLayout());
			setBackground(Color.white);
			if (logo1 != null) {
				JLabel lab = new JLabel(logo1);
				add(lab, "North");
			} else {
				add(Box.createVerticalStrut(50));
			}
			if (logo2 != null) {
				bgImg = logo2.getImage();
				hasLogo = true;

			}

			text = new JTextArea();
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			text.setEditable(false);
			text.setOpaque(false);

			JPanel p = new JPanel(new BorderLayout());
			p.setOpaque(false);
			p.setBorder(UIConstant.emptyBorder10);
			p.add(this.text, "Center");

			add(p, "Center");
		}

		boolean hasLogo() {
			return hasLogo;
		}

		/**
		 * A null icon throws inside the try and leaves the image unchanged.
		 */
		void setBgImg(ImageIcon img) {
			try {
				setBgImg(img.getImage());
			} catch (Exception ex) {
			}
		}

		void setBgImg(Image bgImg) {
			this.bgImg = bgImg;
			validate();
			repaint();
		}

		void setText(String text) {
			this.text.setText(text);
		}

		String getText() {
			return this.text.getText();
		}

		/**
		 * Widens the preferred size to at least the image width and keeps the layout's height. An
		 * image still loading reports -1, which max ignores.
		 */
		@Override
		public Dimension getPreferredSize() {

			Dimension dim = super.getPreferredSize();
			int w = dim.width;

			if (bgImg != null) {
				w = Math.max(w, bgImg.getWidth(this));
			}
			return new Dimension(w, dim.height);
		}

		@Override
		public void paintComponent(Graphics g) {

			super.paintComponent(g);
			if (bgImg != null) {
				int imgWidth = bgImg.getWidth(this);
				// Aligns the image's bottom edge with the panel's bottom edge; an image taller
				// than the panel gets a negative y and is cut off at the top.
				int y = getHeight() - bgImg.getHeight(this);
				int x = 0;
				// Tiles the image along the bottom edge from the left until the panel width is
				// covered. For a width of 300 and an image 120 wide, it is drawn at x = 0, 120 and
				// 240. The do-while draws at least once, even when the width is 0, and stops there
				// while the image has no width yet.
				do {
					g.drawImage(bgImg, x, y, this);
					if (x < getWidth()) {
						x += imgWidth;
					}
				} while (imgWidth > 0 && x < getWidth());
			}
		}
	}
}
