/*
 * Tab UI that widens each tab for a 12-pixel close box, paints that box on the selected tab and on
 * the tab under the mouse, and closes the selected tab when its box is clicked. The motion handler
 * stores the hovered index in paintIcon for paintTab, and the click handler uses the selection
 * saved at mouse press. Tab bounds come from the inherited rects array of the last layout.
 */
package zenvizo.ui.tab;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import zenvizo.ui.util.UIConstant;

public class ClosableTabbedPaneUI extends BasicTabbedPaneUI{
	
    public static final int BUTTON_SIZE = 12;
	    
    public static final int BORDER_SIZE = 3;
	    
    /**
     * Static and overwritten by every constructor from UIConstant, so all instances share the
     * latest pair; a null icon makes paintTab draw a plain box with an X.
     */
    public static ImageIcon enabledCloseIcon;
    
    public static ImageIcon disabledCloseIcon;
    
	/**
	 * Index of the hovered tab, or -1 when the pointer is over no tab or has left the pane.
	 */
	private int paintIcon = -1;
	
	private MouseMotionListener closeIconMotionListener;
    
	public ClosableTabbedPaneUI() {
		
		enabledCloseIcon = UIConstant.enabledCloseIcon;
		disabledCloseIcon = UIConstant.disabledCloseIcon;
	}
	
	/**
	 * Box position example: a tab at x=100, width 80, height 20 gives round(12*1.5)=18, so the box
	 * spans x 162 to 174, 6 px from the right edge, and starts 4 px down.
	 */
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, 
			Rectangle iconRect, Rectangle textRect) {
						
		// 繪制標簽本身
		super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
		// 選中或鼠標所在的標簽繪制關閉圖標
		if (tabPane.getSelectedIndex() == tabIndex 
				|| paintIcon == tabIndex) {
			// 取得標簽圖標位置
			Rectangle rect = rects[tabIndex];
			// 取得標簽圖標位置的Y位置
			int yPosition = rect.y + (rect.height - BUTTON_SIZE) / 2;
			// 取得標簽圖標位置的X位置
			int xPosition = rect.x + rect.width - Math.round(BUTTON_SIZE * 1.5f);
			Image img = null;
			// 如果標簽被選中
			if (tabPane.getSelectedIndex() == tabIndex) {
				
				if(enabledCloseIcon != null)
					img = enabledCloseIcon.getImage();
			}else {
				
				if(disabledCloseIcon != null)
					img = disabledCloseIcon.getImage();
			}
			
			if(img == null ) {
				// 繪制關閉圖標邊框
				g.setColor(Color.BLACK);
				g.drawRect(xPosition, yPosition, BUTTON_SIZE, BUTTON_SIZE);
				// 繪制關閉圖標線條(Ｘ)
				g.setColor(Color.black);
				// The X lines are inset by BORDER_SIZE, so in the 12 px box they run from 3 to 9
				// px on each axis.
				g.drawLine(xPosition + BORDER_SIZE, yPosition + BORDER_SIZE, 
						xPosition + BUTTON_SIZE - BORDER_SIZE, yPosition - BORDER_SIZE
								+ BUTTON_SIZE);
				g.drawLine(xPosition + BORDER_SIZE, yPosition - BORDER_SIZE
						+ BUTTON_SIZE, xPosition + BUTTON_SIZE - BORDER_SIZE,
						yPosition + BORDER_SIZE);	
			}else
				g.drawImage(img, xPosition, yPosition, BUTTON_SIZE, BUTTON_SIZE, null);				
		}
		
	}

	/**
	 * Moves the label 12 px left so its text clears the close box added on the right.
	 */
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		
		return super.getTabLabelShiftX(tabPlacement, tabIndex, isSelected)
				- BUTTON_SIZE;
	}

	protected int calculateTabWidth(int tabPlacement, int tabIndex, 
			FontMetrics metrics) {
		
		return super.calculateTabWidth(tabPlacement, tabIndex, metrics)
				+ BUTTON_SIZE;
	}
	
	protected MouseListener createMouseListener() {
		
		return new ClosableTabMouseHandler();
	}
	
	protected MouseMotionListener createMouseMotionListener() {
		
		return new ClosableTabMouseMotionHandler();
	}
	
	protected void installListeners() {
		super.installListeners();
		// 設置Mouse Motion Listener
		closeIconMotionListener = new ClosableTabMouseMotionHandler();
		tabPane.addMouseMotionListener(closeIconMotionListener);
		
	}
	
	/**
	 * Removes the hover tracker before the base listeners and nulls it, so a second uninstall
	 * skips this step.
	 */
	protected void uninstallListeners() {
		if (closeIconMotionListener != null) {
			tabPane.removeMouseMotionListener(closeIconMotionListener);
			closeIconMotionListener = null;
		}
		super.uninstallListeners();
	}
	
	class ClosableTabMouseMotionHandler extends MouseMotionAdapter {
		
		public void mouseMoved(MouseEvent e) {
			// 取得鼠標X位置
			int x = e.getX();
			// 取得鼠標Y位置
			int y = e.getY();
			// 取得當前標簽索引
			int tabIndex = -1;
			// 取得標簽總數
			int tabCount = tabPane.getTabCount();
			// 遍歷標簽,判斷鼠標所在的標簽
			for (int i = 0; i < tabCount; i++)
				if (rects[i].contains(x, y)) {
					tabIndex = i;
					break;
				}
			paintIcon = tabIndex;
			// 重繪標簽
			tabPane.validate();
			tabPane.repaint();
		}
	}
	
	
	class ClosableTabMouseHandler extends MouseHandler {
		
		int sel;
		/**
		 * Records the selection before the base handler runs, since the press may select the
		 * pressed tab; mouseClicked restores this index after a close.
		 */
		public void mousePressed(MouseEvent e) {
			
			sel = tabPane.getSelectedIndex();
			super.mousePressed(e);
		}
		
		public void mouseExited(MouseEvent e) {
			
			// 恢復到沒有選中關閉圖標的默認狀態
			paintIcon = -1;
		}
		
		public void mouseClicked(MouseEvent e) {
			
			// 取得鼠標X位置
			int x = e.getX();
			// 取得鼠標Y位置
			int y = e.getY();
			// 取得當前標簽索引
			int tabIndex = -1;
			// 取得標簽總數
			int tabCount = tabPane.getTabCount();
			// 遍歷標簽,判斷鼠標所在的標簽
			for (int i = 0; i < tabCount; i++)
				if (rects[i].contains(x, y)) {
					tabIndex = i;
					break;
				}
			
			// 進一步判斷被選中的標簽是否爲當前標簽
			if (tabIndex >= 0 && tabIndex == tabPane.getSelectedIndex()) {
				// 取得標簽圖標位置
				Rectangle rect = rects[tabIndex];
				// 取得標簽圖標位置的Y位置
				int yPosition = rect.y + (rect.height - BUTTON_SIZE) / 2;
				// 取得標簽圖標位置的X位置
				int xPosition = rect.x + rect.width - Math.round(BUTTON_SIZE * 1.5f);
				// 判斷XY是否在圖標範圍內
				if (new Rectangle(xPosition, yPosition, BUTTON_SIZE, BUTTON_SIZE)
						.contains(x, y)) {
					// 去除選中標簽或通知其它邏輯
					
					if(tabPane instanceof ClosableTabbedPane) {
						
						// Only a ClosableTabbedPane carries an action; a pane of any other class
						// has the tab removed directly.
						ClosableTabbedPane closableTabbedPane = (ClosableTabbedPane)tabPane;
						
						CloseTabAction closeTabAction = closableTabbedPane.getCloseTabAction();
						
						if(closeTabAction != null)
							closeTabAction.act(closableTabbedPane, tabIndex);
						
					}else
						tabPane.removeTabAt(tabIndex);
					
					// Keeps sel on the same tab after a removal: with tabs 0 to 4, sel 4 and tab 2
					// closed, sel becomes 3. If the action removed nothing, sel is left as it is.
					if(tabPane.getTabCount() < tabCount && tabIndex < sel)
						sel--;
					
					// When the press switched selection to the clicked tab, closing it returns
					// selection to the tab chosen before; a sel of -1 or out of range leaves
					// selection to the pane.
					if(sel >= 0 && sel < tabPane.getTabCount()) {
						
						tabPane.setSelectedIndex(sel);
					}
					
					
				}
			}
		}
	}
}
