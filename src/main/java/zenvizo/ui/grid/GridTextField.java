/*
 * An editable fixed-length text field drawn on a character grid, whose cells run in sequence from
 * a linear grid position and may wrap onto later lines. The constructors build a StringBuffer
 * padded with spaces to the field length, copy attributes and colors from a ScreenField, and
 * register the object as its own mouse, key and focus listener. Key presses edit a copy of the
 * buffer, check it against the numeric type flags, then replace the buffer and publish it with
 * setText. Moves past the field edges, Tab, Enter and most other keys go to the owning GridLayer.
 * Painting picks one of three layouts by type, and paintSelected draws the cursor or drag
 * selection with XOR fills.
 */
package zenvizo.ui.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

import zenvizo.connector.ScreenField;
import zenvizo.connector.cci.TerminalDefine;

public class GridTextField extends GridComponent implements
		MouseMotionListener, MouseListener, KeyListener, TerminalDefine,
		FocusListener {
	public boolean alphanum = true;
	public boolean alpha = false;
	public boolean num = false;
	public boolean snum = false;
	public boolean protect = false;
	public boolean blocking = false;
	public boolean signed = false;
	public boolean mandatory = false;
	public boolean modified = false;
	public boolean filled = false;
	public boolean rjustified = false;
	public boolean ljustified = false;
	public boolean bold = false;
	public boolean underline = false;
	public boolean reverse = false;
	public boolean dim = false;
	public boolean bright = false;
	public boolean invisible = false;
	public boolean blink = false;
	public boolean doublewidth = false;
	public boolean doubleheight = false;
	public boolean graphic = false;
	public boolean writable = false;
	public boolean password = false;
	public boolean defaultBgColor = false;
	public boolean defaultFgColor = false;

	/**
	 * Field content. The constructors pad it with spaces to the field length, and each accepted
	 * edit replaces it with a fresh buffer built from an edited copy.
	 */
	private StringBuffer textBuffer = null;
	private StringBuffer textSelection = null;
	/**
	 * Cursor offset counted from the field's first cell, not from the grid origin; the grid
	 * position is pos + cPos.
	 */
	private int cPos = 0;
	/**
	 * Other end of a mouse selection, as an offset like cPos; it is reset to cPos whenever select
	 * mode ends.
	 */
	private int dragPos = 0;
	private boolean insertMode = false;
	private boolean selectMode = false;
	public boolean rClickable = false;
	/**
	 * Set through setHasCursor, including by a field that hands focus on when its last cell is
	 * typed; doPaintSelected reads it.
	 */
	boolean hasCursor;

	public GridTextField(GridLayer asl, int pos, int len) {
		this(asl, pos, len, (String) null, false);
	}

	public GridTextField(GridLayer asl, int pos, int len, boolean b) {
		this(asl, pos, len, (String) null, b);
	}

	public GridTextField(GridLayer asl, int pos, int len, String txt) {
		this(asl, pos, len, txt, false);
	}

	/**
	 * The flag b makes the field protected and not writable. Text longer than len is cut, and
	 * shorter text is padded, so "AB" with len 5 becomes "AB   ".
	 */
	public GridTextField(GridLayer asl, int pos, int len, String txt, boolean b) {
		super(asl, pos, len);
		defaultBgColor = true;
		defaultFgColor = true;
		protect = b;
		writable = !b;
		int min;
		if (txt == null) {
			textBuffer = new StringBuffer(len);
			min = 0;
		} else {
			int l = Math.min(len, txt.length());
			textBuffer = new StringBuffer(txt.substring(0, l));
			textBuffer.ensureCapacity(len);
			min = l;
		}
		for (int i = min; i < len; i++)
			textBuffer.append(' ');
		setText(new String(textBuffer));
		// dx and dy are insets used by the border and underline drawing; zero draws at the cell
		// edges.
		dx = 0;
		dy = 0;
		addFocusListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}

	public GridTextField(GridLayer asl, String txt, ScreenField sfld) {
		super(asl);
		// Every attribute below comes from the screen field, so a null one is rejected up front.
		if (sfld == null)
			throw new IllegalArgumentException(
					"The associated ScreenField must be not null");
		setScreenField(sfld);

		dx = 0;
		dy = 0;

		int bgcol = -1;
		int fgcol = -1;

		// type bits: 1 = alpha, 2 = numeric, 4 = signed numeric
		int t = sfld.getType();
		// The checks are ordered, so only one type flag is set: a value with bits 1 and 2 both on
		// counts as alpha only. A value with none of the three bits leaves all three false, and
		// verif then accepts any text.
		if ((t & 1) != 0) {
			alpha = true;
		} else if ((t & 2) != 0) {
			num = true;
		} else if ((t & 4) != 0) {
			snum = true;
		}
		mandatory = sfld.isMandatory();
		modified = sfld.isModified();
		pos = sfld.getPosition();
		len = sfld.getLength();
		// end is the grid position of the last cell: pos 10 with len 5 gives end 14.
		end = pos + len - 1;
		setLocation();
		sfld.getVideo();
		bgcol = sfld.getBgcolor();
		fgcol = sfld.getColor();
		bold = sfld.isBold();
		underline = sfld.isUnderline();
		reverse = sfld.isReverse();
		dim = sfld.isDim();
		bright = sfld.isBright();
		invisible = sfld.isInvisible();
		blink = sfld.isBlink();
		doublewidth = sfld.isDoubleWidth();
		doubleheight = sfld.isDoubleHeight();
		graphic = sfld.isGraphic();
		writable = sfld.isWritable();

		// justify bits: 1 = filled, 2 = right, 4 = left
		int justify = sfld.getJustify();
		filled = (justify & 1) != 0;
		rjustified = (justify & 2) != 0;
		ljustified = (justify & 4) != 0;
		protect = sfld.isProtected();
		signed = sfld.isSigned();

		int min;
		// This local shadows the len field and is read through getLen() after the position and
		// length were set above.
		int len = getLen();
		if (txt == null) {
			textBuffer = new StringBuffer(len);
			min = 0;
		} else {
			min = Math.min(len, txt.length());
			textBuffer = new StringBuffer(txt.substring(0, min));
			textBuffer.ensureCapacity(len);
		}
		for (int i = min; i < len; i++)
			textBuffer.append(' ');
		setText(new String(textBuffer));

		Color fgColor;
		try {
			// An index outside the color table, such as the initial -1, throws; the catch then
			// falls back to the grid's own color and marks the color as default, which later lets
			// propertyChange follow grid color changes.
			fgColor = colors[fgcol];
		} catch (Exception e) {
			defaultFgColor = true;
			fgColor = gridBg.getForeground();
		}
		Color bgColor;
		try {
			bgColor = colors[bgcol];
		} catch (Exception e) {
			defaultBgColor = true;
			bgColor = gridBg.getBackground();
		}
		if (!invisible) {
			// Reverse swaps the pair before dim and bright are applied, so those then adjust the
			// color that was the background.
			if (reverse) {
				Color c = bgColor;
				bgColor = fgColor;
				fgColor = c;
			}
			if (dim)
				fgColor = fgColor.darker();
			if (bright)
				fgColor = fgColor.brighter();
			setForeground(fgColor);
			setBackground(bgColor);
		} else {
			// Invisible unprotected fields become password fields whose text paints as spaces.
			// Invisible protected fields get matching foreground and background, so their text
			// cannot be seen.
			if (!protect) {
				password = true;
				setForeground(fgColor);
				setBackground(bgColor);
			} else {
				setForeground(bgColor);
				setBackground(bgColor);
			}
		}

		addFocusListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}

	public void setGraphic(boolean b) {
		graphic = b;
	}

	public boolean isGraphic() {
		return graphic;
	}

	public void setPassword(boolean b) {
		password = b;
	}

	public boolean isPassword() {
		return password;
	}

	public void setBlocking(boolean b) {
		blocking = b;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBold(boolean b) {
		bold = b;
	}

	public boolean isBold() {
		return bold;
	}

	public void setInvisible(boolean b) {
		invisible = b;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setUnderline(boolean b) {
		underline = b;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setProtected(boolean b) {
		protect = b;
	}

	public boolean isProtected() {
		return protect;
	}

	/**
	 * Only the protect flag changes; writable, which drives the content color and borders in
	 * painting, is left as it is.
	 */
	public void setEditable(boolean b) {
		setProtected(!b);
	}

	public boolean isEditable() {
		return !(isProtected());
	}

	public void setWritable(boolean b) {
		writable = b;
	}

	public boolean isWritable() {
		return writable;
	}

	public int getCursorPos() {
		return cPos;
	}

	public void setCursorPos(int c) {
		// Out-of-range values are ignored and keep the old cursor position.
		if ((c < getLen()) && (c >= 0))
			cPos = c;
	}

	private StringBuffer getTextSelection() {
		return textSelection;
	}

	private void setTextSelection(StringBuffer sb) {
		textSelection = sb;
	}

	private boolean isInsertMode() {
		return insertMode;
	}

	private void setInsertMode(boolean b) {
		insertMode = b;
	}

	private boolean isSelectMode() {
		return selectMode;
	}

	private void setSelectMode(boolean b) {
		selectMode = b;
	}

	public boolean isManagingFocus()
	{
		return true;
	}

	protected Color getColor(Color c) {
		return c;
	}

	/**
	 * Returns one space per character, so hidden text still fills the same cells and the layout
	 * does not change.
	 */
	protected String buildStringPassword(String txt) {
		int len = txt.length();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < len; i++)
			buff.append(' ');
		return buff.toString();
	}

	protected void repaint(int position) {
		int nCols = gridLayer.getCols();
		int l = ((pos + position) / nCols) - (pos / nCols);
		int c = (pos + position) % nCols;

		int cWidth = gridLayer.getCellWidth();
		int cHeight = gridLayer.getCellHeight();

		repaint(c * cWidth, l * cHeight, cWidth, cHeight);
	}

	protected void paintComponent(int type, Graphics g, int xp, int yp, int xe,
			int ye, int XE) {


		// In layer mode 1, writable fields use the layer's content color as their fill when one is
		// set; all others use their own background.
		if (gridLayer.getContentColor() != null &&
			gridLayer.getMode() == 1 && isWritable()) {
			g.setColor(gridLayer.getContentColor());
		} else {
			g.setColor(getBackground());
		}

		drawContent(type, g, xp, yp, xe, ye, XE);
		int cHeight = gridLayer.getCellHeight();
		int nCols = gridLayer.getCols();
		int maxDescent = gridLayer.getMaxDescent();
		String str;
		g.setColor(getForeground());

		// d turns a cell's top y into a text baseline, leaving room for the font's largest
		// descent.
		int d = cHeight - maxDescent;
		if (type == 0) {
			try {
				if (isPassword()) {
					str = buildStringPassword(getText());
				} else {
					str = getText();
				}
				if (isGraphic()) {
					drawGraphic(g, str, xp, yp + d);
				} else {
					g.drawString(str, xp, yp + d);
				}
			} catch (Exception ex) {
			}
		} else if (type == 1) {
			try {
				String text = getText();
				// For a field that wraps once, the first segment holds the cells from pos to the
				// end of its line. With 80 columns and pos 75, bCol is 76 and the first 5
				// characters go on the first line; the rest start at x 0 on the line at ye.
				int bCol = (pos % nCols) + 1;
				if (isPassword()) {
					str = buildStringPassword(text.substring(0, nCols - bCol
							+ 1));
				} else {
					str = text.substring(0, nCols - bCol + 1);
				}
				if (isGraphic()) {
					drawGraphic(g, str, xp, yp + d);
				} else {
					g.drawString(str, xp, yp + d);
				}

				if (isPassword()) {
					str = buildStringPassword(text.substring(nCols - bCol + 1));
				} else {
					str = text.substring(nCols - bCol + 1);
				}

				if (isGraphic()) {
					drawGraphic(g, str, 0, ye + d);
				} else {
					g.drawString(str, 0, ye + d);
				}
			} catch (Exception ex) {
			}
		} else if (type == 2) {
			try {
				String text = getText();
				// For a field over three or more lines, the first and last segments are partial
				// and the loop draws dl - 1 full middle lines. With 80 columns, pos 75 and 170
				// cells, end is 244 and lines run 1 to 4. The segments are 5, 80, 80 and the last
				// 5 characters.
				int bLine = (pos / nCols) + 1;
				int bCol = (pos % nCols) + 1;
				int eLine = (end / nCols) + 1;

				if (isPassword()) {
					str = buildStringPassword(text.substring(0, nCols - bCol
							+ 1));
				} else {
					str = text.substring(0, nCols - bCol + 1);
				}
				if (isGraphic()) {
					drawGraphic(g, str, xp, yp + d);
				} else {
					g.drawString(str, xp, yp + d);
				}

				int c = (nCols - bCol + 1);
				int dl = eLine - bLine;
				for (int i = 1; i < dl; i++) {
					if (isPassword()) {
						str = buildStringPassword(text
								.substring(c, c + nCols));
					} else {
						str = text.substring(c, c + nCols);
					}
					if (isGraphic()) {
						drawGraphic(g, str, 0, yp + cHeight * (i + 1)
								- maxDescent);
					} else {
						// The middle line i has its baseline one cell height per line below the
						// first, which is yp + i * cHeight + d.
						g.drawString(str, 0, yp + cHeight * (i + 1)
								- maxDescent);
					}
					c += nCols;
				}
				if (isPassword()) {
					str = buildStringPassword(text.substring(c));
				} else {
					str = text.substring(c);
				}
				if (isGraphic()) {
					drawGraphic(g, str, 0, ye + d);
				} else {
					g.drawString(str, 0, ye + d);
				}

			} catch (Exception ex) {
			}
		}

		// Graphic fields get no border or underline. For writable fields with layer borders on,
		// mode 1 draws the configured border, but an underline on a black background. Otherwise
		// only the underline attribute adds a line.
		if (!isGraphic()) {
			if (gridLayer.isShowingFieldBorder() && isWritable()) {
				if (gridLayer.getMode() == 1) {
					if (!getBackground().equals(Color.black)) {
						paintBorder(type, g, xp, yp, xe, ye, XE);
					} else {
						drawUnderline(type, g, xp, yp, xe, ye, XE);
					}
				}
			} else if (isUnderline()) {
				drawUnderline(type, g, xp, yp, xe, ye, XE);
			}
		}

		// Field limits are drawn inset by one pixel, green for editable fields and red for
		// protected ones, over whatever border was drawn above.
		if (gridLayer.getGridBackground().isShowingFldLimit()) {
			if (!isProtected()) {
				drawBorder(type, Color.green, Color.green, g, xp + 1, yp + 1,
						xe - 1, ye - 1, XE);
			} else {
				drawBorder(type, Color.red, Color.red, g, xp + 1, yp + 1, xe - 1,
						ye - 1, XE);
			}
		}
	}

	protected void paintBorder(int type, Graphics g, int xp, int yp, int xe,
			int ye, int XE) {
		// border types: 0 = 3D, 1 = underline, 2 = full
		int t = gridLayer.getBorderType();
		// Any other border type value draws nothing.
		if (t == 0) {
			draw3DBorder(type, g, xp, yp, xe, ye, XE);
		} else if (t == 2) {
			drawBorder(type, getForeground(), getForeground(), g, xp, yp, xe,
					ye, XE);
		} else if (t == 1) {
			drawUnderline(type, g, xp, yp, xe, ye, XE);
		}
	}

	public boolean doPaintSelected() {
		return hasCursor();
	}

	protected void paintSelected(Graphics g, int xp, int yp, int xe, int ye) {
		int x;
		int y;
		int h;
		int w;
		int nCols = gridLayer.getCols();
		// The cursor cell is found the same way as in repaint(int), as a line and column relative
		// to the field's first line.
		int cLine = ((pos + cPos) / nCols) - (pos / nCols);
		int cCol = (pos + cPos) % nCols;
		int cWidth = gridLayer.getCellWidth();
		int cHeight = gridLayer.getCellHeight();
		if (isSelectMode()) {
			int dLine = ((pos + dragPos) / nCols) - (pos / nCols);
			int dCol = (pos + dragPos) % nCols;
			// The selection rectangle covers the columns and lines between both ends.
			if (cPos <= dragPos) {
				x = Math.min(cCol, dCol) * cWidth;
				y = cLine * cHeight + 1;
				h = (cHeight * (dLine - cLine + 1)) - 2;
				w = cWidth * (Math.abs(dCol - cCol) + 1);
			} else {
				x = Math.min(cCol, dCol) * cWidth;
				y = dLine * cHeight + 1;
				h = (cHeight * (cLine - dLine + 1)) - 2;
				w = cWidth * (Math.abs(cCol - dCol) + 1);
			}
			g.setColor(getBackground());
			// XOR with the foreground swaps background and foreground pixels, which inverts the
			// cells. Protected invisible fields have equal colors, so white is used instead to
			// keep the mark visible.
			if (isProtected() && isInvisible()) {
				g.setXORMode(Color.white);
			} else {
				g.setXORMode(getForeground());
			}
			g.fillRect(x, y, w, h);
		} else {
			x = cCol * cWidth;
			y = cLine * cHeight + 1;
			int y1 = y + cHeight - 2;
			// Insert mode shows a vertical bar at the left of the cell; overwrite mode shows an
			// inverted block.
			if (isInsertMode()) {
				g.setColor(getForeground());
				g.drawLine(x, y, x, y1);
			} else {
				if (gridLayer.getContentColor() != null &&
					gridLayer.getMode() == 1 && isWritable()) {
					g.setColor(gridLayer.getContentColor());
					g.setXORMode(getForeground());
				} else {
					g.setColor(getBackground());
					if (isProtected() && isInvisible()) {
						g.setXORMode(Color.white);
					} else {
						g.setXORMode(getForeground());
					}
				}
				g.fillRect(x, y, cWidth - 2, cHeight - 3);
			}
		}
	}

	protected void drawUnderline(int type, Graphics g, int xp, int yp, int xe,
			int ye, int XE) {
		// type 0 underlines one line. type 1 underlines from the start to the right edge XE, then
		// the next line from 0 to xe. type 2 underlines only the first and last partial lines.
		Color color = getForeground();
		g.setColor(color);
		int cHeight = gridLayer.getCellHeight();
		if (type == 0) {
			g.drawLine(xp + dx, yp + cHeight - dy - 1, xe - dx - 1, yp
					+ cHeight - dy - 1);
		} else if (type == 1) {
			g.drawLine(xp + dx, yp + cHeight - dy - 1, XE, yp + cHeight - dy
					- 1);
			g.drawLine(0, ye + cHeight - dy - 1, xe - dx, ye + cHeight - dy - 1);
		} else if (type == 2) {
			g.drawLine(xe - dx - 1, ye - dy - 1, XE, ye - dy - 1);
			g.drawLine(0, ye + cHeight - dy - 1, xe - dx - 1, ye + cHeight
					- dy - 1);
		}
	}

	protected void draw3DBorder(int type, Graphics g, int xp, int yp, int xe,
			int ye, int XE) {
		// Shades of the field's background give the raised look: darker top and left, brighter
		// bottom and right.
		drawBorder(type, getBackground().darker(), getBackground().brighter(),
				g, xp, yp, xe, ye, XE);
	}

	protected void drawBorder(int type, Color dark, Color bright, Graphics g,
			int xp, int yp, int xe, int ye, int XE) {
		int cHeight = gridLayer.getCellHeight();
		// Each layout draws the dark top and left edges first and then the bright bottom and right
		// edges; dx and dy set the inset from the cell edges.
		if (type == 0) {
			g.setColor(getColor(dark));
			g.drawLine(xp + dx, yp + dy, xe - dx - 1, yp + dy);
			g.drawLine(xp + dx, yp + dy, xp + dx, yp + cHeight - dy - 1);
			g.setColor(getColor(bright));
			g.drawLine(xp + dx, yp + cHeight - dy - 1, xe - dx - 1, yp
					+ cHeight - dy - 1);
			g.drawLine(xe - dx - 1, yp + dy, xe - dx - 1, yp + cHeight - dy - 1);
		} else if (type == 1) {
			g.setColor(getColor(dark));
			g.drawLine(xp + dx, yp + dy, XE, yp + dy);
			g.drawLine(xp + dx, yp + dy, xp + dx, yp + cHeight - dy - 1);
			g.drawLine(0, ye + dy, xe - dx, ye + dy);
			g.setColor(getColor(bright));
			g.drawLine(xp + dx, yp + cHeight - dy - 1, XE, yp + cHeight - dy
					- 1);
			g.drawLine(xe - dx - 1, ye + dy, xe - dx - 1, ye + cHeight - dy - 1);
			g.drawLine(0, ye + cHeight - dy - 1, xe - dx, ye + cHeight - dy - 1);
		} else if (type == 2) {
			g.setColor(getColor(dark));
			g.drawLine(xp + dx, yp + dy, XE, yp + dy);
			g.drawLine(xp + dx, yp + dy, xp + dx, yp + cHeight + dy - 1);
			g.drawLine(0, yp + cHeight + dy - 1, xp + dx, yp + cHeight + dy - 1);
			g.setColor(getColor(bright));
			g.drawLine(xe - dx - 1, ye - dy - 1, XE, ye - dy - 1);
			g.drawLine(xe - dx - 1, ye - dy, xe - dx - 1, ye + cHeight - dy - 1);
			g.drawLine(0, ye + cHeight - dy - 1, xe - dx - 1, ye + cHeight - dy
					- 1);
		}
	}

	// Checks the buffer against the numeric / signed numeric field type,
	// beeping on an invalid character.
	boolean verif(StringBuffer buffer) {
		// Alpha fields accept anything. So do fields with no type flag, since none of the checks
		// in the loop then apply.
		if (alpha && !num && !snum)
			return true;

		for (int i = 0; i < buffer.length(); i++) {

			// A signed numeric field needs '+' or '-' as its first character, so "+12 " passes and
			// "12  " beeps at index 0. After that sign, only digits and spaces are allowed, as in
			// plain numeric fields.
			if (snum && i == 0 && buffer.charAt(i) != '+'
					&& buffer.charAt(i) != '-') {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}

			if (num && buffer.charAt(i) != ' '
					&& !Character.isDigit(buffer.charAt(i))) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}

			if (snum && i > 0 && buffer.charAt(i) != ' '
					&& !Character.isDigit(buffer.charAt(i))) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}
		return true;
	}

	public void mouseMoved(MouseEvent e) {
		// The text cursor appears only over writable fields.
		if (isWritable())
			this.setCursor(GridConstant.TEXT_CURSOR);
	}

	public void mouseDragged(MouseEvent e) {
		if (isSelectMode()) {
			Point pt = localToGlobal(e.getX(), e.getY());
			// The global point becomes an offset within this field, like cPos, so a drag outside
			// the field can give a value outside 0 to len - 1.
			dragPos = getPosFromXY(pt.x, pt.y) - pos;
			int i;
			int j;
			if (cPos <= dragPos) {
				i = cPos;
				j = dragPos;
			} else {
				i = dragPos;
				j = cPos;
			}
			try {
				// The selection includes both end cells. If an end falls outside the buffer, the
				// substring throws and the previous selection stays.
				setTextSelection(new StringBuffer((new String(textBuffer))
						.substring(i, j + 1)));
			} catch (IndexOutOfBoundsException ex) {
			}
			repaint();
		}
	}

	public void mousePressed(MouseEvent e) {
		Point pt = localToGlobal(e.getX(), e.getY());
		int oldPos = cPos;
		// A press always moves the cursor and starts select mode. Select mode ends in mouseClicked
		// or at the next key press, and both reset dragPos.
		cPos = getPosFromXY(pt.x, pt.y) - pos;
		dragPos = cPos;
		setSelectMode(true);
		setTextSelection(null);

		// Both the old and new cursor cells are repainted so the old mark is removed.
		repaint(oldPos);

		repaint(cPos);

		this.firePropertyChange("cursorPos", oldPos,
				cPos);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		// The layer clears any selection held by other fields before this field's own selection
		// mode ends.
		gridLayer.resetSelection();
		gridLayer.adjustSelection(this);
		if ( isSelectMode()) {
			dragPos = cPos;
			setSelectMode(false);
			setTextSelection(null);
		}
	}

	protected void processActionKey(KeyEvent e) {
		try {
			int fldLen = getLen();
			int bufLen = textBuffer.length();
			int oldPos = cPos;
			int nCols = gridLayer.getCols();
			switch (e.getKeyCode()) {
			case KeyEvent.VK_CAPS_LOCK:
			case KeyEvent.VK_NUM_LOCK:
			case KeyEvent.VK_SCROLL_LOCK:
				return;
			case KeyEvent.VK_DOWN:
				// Up and Down move a whole grid line inside the field. When the target falls
				// outside, the layer gets the target grid position, pos + cPos plus or minus the
				// column count, to move focus.
				if (cPos + nCols <= fldLen - 1) {
					cPos = cPos + nCols;
				} else {
					((GridLayer) gridLayer).processArrowKey(this, getPos()
							+ cPos + nCols, e.getKeyCode());
				}
				break;
			case KeyEvent.VK_UP:
				if (cPos - nCols >= 0) {
					cPos = cPos - nCols;
				} else {
					((GridLayer) gridLayer).processArrowKey(this, getPos()
							+ cPos - nCols, e.getKeyCode());
				}
				break;
			case KeyEvent.VK_RIGHT:
				// Right normally hands off at the last cell. In insert mode it may move one past
				// it, so with a length of 10 the cursor can reach 10, and only a further Right
				// hands off.
				if ((cPos >= fldLen - 1)
						&& ((cPos != fldLen - 1) || (!isInsertMode()))) {
					((GridLayer) gridLayer).processArrowKey(this, getPos()
							+ cPos + 1, e.getKeyCode());
				} else {
					cPos++;
				}
				break;
			case KeyEvent.VK_LEFT:
				if (cPos > 0) {
					cPos = cPos - 1;
				} else {
					((GridLayer) gridLayer).processArrowKey(this, getPos()
							+ cPos - 1, e.getKeyCode());
				}
				break;
			case KeyEvent.VK_HOME:
				((GridLayer) gridLayer).processHomeKey(this);
				break;
			case KeyEvent.VK_END:
				// Shift+End moves to the first cell; End alone moves to the last.
				if (e.isShiftDown()) {
					cPos = 0;
				} else {
					cPos = getLen() - 1;
				}
				break;
			case KeyEvent.VK_INSERT:
				// Protected fields keep their insert mode. The Insert key still forces the repaint
				// below so the cursor shape is redrawn.
				if (!isProtected())
					setInsertMode(!isInsertMode());
				break;
			default:
				((GridLayer) gridLayer).fireKeyEvent(e);
				break;
			}
			if ((oldPos != cPos) || (e.getKeyCode() == KeyEvent.VK_INSERT)) {
				repaint(oldPos);
				repaint(cPos);
				this.firePropertyChange("cursorPos", oldPos, cPos);
			}
		} catch (IllegalArgumentException ex) {
		}
	}

	public void keyPressed(KeyEvent e) {
		int kCode = e.getKeyCode();
		// Tab is handled before select mode is cleared, so a selection survives moving focus with
		// Tab.
		if (kCode == KeyEvent.VK_TAB) {
			((GridLayer) gridLayer).processTabKey(this, e.isShiftDown());
			return;
		}
		if (isSelectMode()) {
			dragPos = cPos;
			setSelectMode(false);
			setTextSelection(null);
			repaint();
		}
		// Keys with no character, such as arrows and function keys, go to processActionKey. Enter
		// submits through the layer, while Shift+Enter asks the layer for a new line.
		if (e.isActionKey()) {
			processActionKey(e);
		} else if (kCode == KeyEvent.VK_ENTER) {
			if (e.isShiftDown()) {
				((GridLayer) gridLayer).processNewline(this);
			} else {
				((GridLayer) gridLayer).fireKeyEvent(e);
			}
		} else {
			boolean repaintToEnd = false;
			boolean doRepaint = true;
			int oldPos = cPos;
			int fldLen = getLen();
			int bufLen = textBuffer.length();
			// Edits happen on this copy, and textBuffer is replaced only once the change is
			// accepted, so a rejected key leaves the field as it was.
			StringBuffer tmpBuffer = new StringBuffer(new String(textBuffer));
			switch (kCode) {
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_ALT:
			case KeyEvent.VK_ESCAPE:
				((GridLayer) gridLayer).fireKeyEvent(e);
				return;
			case KeyEvent.VK_DELETE:
				if (isProtected()) {
					return;
				}
				if (e.isShiftDown()) {
					if (e.isAltDown()) {
						// Shift+Alt+Delete blanks the whole field. Shift+Delete blanks from the
						// cursor to the end: with 10 cells and the cursor at 4, six spaces are
						// appended, the old cells 4 to 9 are removed, and the length stays 10.
						eraseField();
						repaintToEnd = true;
					} else {
						for (int i = cPos; i < fldLen; i++)
							tmpBuffer.append(' ');
						tmpBuffer.delete(cPos, bufLen);
						textBuffer = new StringBuffer(new String(tmpBuffer));
						repaintToEnd = true;
					}
				} else if (e.isAltDown()) {
					((GridLayer) gridLayer).eraseInput(this);
					doRepaint = false;
				} else {
					// Plain Delete removes the character after the cursor and pads with a space at
					// the end, keeping the buffer length; on the last cell it does nothing.
					if (cPos < fldLen - 1 && cPos < bufLen - 1) {
						tmpBuffer.deleteCharAt(cPos + 1);
						tmpBuffer.append(' ');
						textBuffer = new StringBuffer(new String(tmpBuffer));
						repaintToEnd = true;
					}
				}
				break;
			case KeyEvent.VK_BACK_SPACE:
				if (isProtected())
					return;
				// Backspace removes the character before the cursor, pads the end and moves the
				// cursor back, so later text shifts left by one cell.
				if (cPos > 0) {
					tmpBuffer.deleteCharAt(cPos - 1);
					tmpBuffer.append(' ');
					cPos--;
					textBuffer = new StringBuffer(new String(tmpBuffer));
					repaintToEnd = true;
				}
				break;
			default: {
				// Alt without Ctrl, or Ctrl without Alt, marks a shortcut for the layer. Both
				// together fall through, so AltGr characters can still be typed.
				if ((e.isAltDown() && !e.isControlDown())
						|| (!e.isAltDown() && e.isControlDown())) {
					((GridLayer) gridLayer).fireKeyEvent(e);
					return;
				}
				if (!isProtected()) {
					if (cPos < fldLen - 1) {
						if (cPos < bufLen - 1) {
							if (isInsertMode()) {
								// Insert mode pushes the text right and drops the character moved
								// past the old length, so the length stays the same.
								tmpBuffer.insert(cPos, e.getKeyChar());
								tmpBuffer.deleteCharAt(bufLen);
								// A character that fails verif is dropped unless it is a space, so
								// spaces can clear numeric fields. The beep from verif still
								// sounds.
								if (!verif(tmpBuffer)
										&& e.getKeyChar() != ' ') {
									return;
								}
								textBuffer = new StringBuffer(
										new String(tmpBuffer));
								repaintToEnd = true;
							} else {
								tmpBuffer.setCharAt(cPos, e.getKeyChar());
								if (!verif(tmpBuffer)
										&& e.getKeyChar() != ' ') {
									return;
								}
								textBuffer = new StringBuffer(
										new String(tmpBuffer));
							}
						} else {
							// The buffer is shorter than the field here, so the character is added
							// at the end instead of replacing one.
							tmpBuffer.append(e.getKeyChar());
							if (!verif(tmpBuffer) && e.getKeyChar() != ' ') {
								return;
							}
							textBuffer = new StringBuffer(new String(tmpBuffer));
						}
						cPos++;
					} else if (cPos == fldLen - 1) {
						// Typing into the last cell writes it without moving the cursor. Unless
						// the field is blocking, focus and the cursor flag move to the next field
						// given by the layer, with its cursor at the first cell.
						tmpBuffer.setCharAt(cPos, e.getKeyChar());
						if (!verif(tmpBuffer) && e.getKeyChar() != ' ') {
							return;
						}
						textBuffer = new StringBuffer(new String(tmpBuffer));
						if (!isBlocking()) {
							GridTextField comp = ((GridLayer) gridLayer)
									.getNextFocusComponent(this);
							if (comp != null) {
								comp.setCursorPos(0);
								comp.requestFocus();
								this.setHasCursor(false);
								comp.setHasCursor(true);
							}
						}
					}
				}
			}
			}
			if (doRepaint) {
				// A protected field reaching this point (a typed character or a Delete that did
				// nothing) beeps instead of redrawing.
				if (isProtected()) {
					Toolkit.getDefaultToolkit().beep();
				} else {
					setText(new String(textBuffer));
					if (repaintToEnd) {
						int cHeight = gridLayer.getCellHeight();
						int cWidth = gridLayer.getCellWidth();
						int nCols = gridLayer.getCols();
						// Shifting text can move characters onto later wrapped lines, so the whole
						// width is repainted from the cursor's old line down to the last line of
						// the layer.
						int l = ((pos + oldPos) / nCols) - (pos / nCols);
						int c = (pos + oldPos) % nCols;
						repaint(0, l * cHeight, cWidth * nCols, cHeight
								* (gridLayer.getLines() - l));
					} else {
						repaint(oldPos);
						repaint(cPos);
					}
				}
				this.firePropertyChange("cursorPos", oldPos, cPos);
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Blanks every cell in place, which needs the buffer to be at least getLen() long, as the
	 * constructors ensure.
	 */
	void eraseField() {
		for (int j = 0; j < getLen(); j++) {
			textBuffer.setCharAt(j, ' ');
		}
		setText(new String(textBuffer));
		repaint();
	}

	public void focusGained(FocusEvent e) {
		// Focus only toggles the selected state, which is kept by the base component.
		setSelected(true);
	}

	public void focusLost(FocusEvent e) {
		setSelected(false);
	}

	public void setHasCursor(boolean b) {
		hasCursor = b;
	}

	public boolean hasCursor() {
		return hasCursor;
	}

	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		String propName = e.getPropertyName();
		// A border type change alters only the drawing, so the field is redrawn without touching
		// its colors.
		if (propName.equals("bordertype")) {
			validate();
			repaint();
		} else if (propName.equals("foreground")) {
			// Only fields using the grid's default foreground follow the change. With reverse on,
			// the current foreground holds the real background, so it is read from there unless
			// the background is also default.
			if (defaultFgColor) {
				Color bgColor = defaultBgColor ? gridBg.getBackground()
						: ((reverse && !invisible) ? getForeground() : getBackground());
				Color fgColor = (Color) e.getNewValue();
				if (!invisible) {
					if (reverse) {
						Color c = bgColor;
						bgColor = fgColor;
						fgColor = c;
					}
					// When reverse is on and the field has its own background, the color swapped
					// into the foreground was already dimmed or brightened when set, so it is not
					// adjusted twice.
					if (dim && (!reverse || defaultBgColor))
						fgColor = fgColor.darker();
					if (bright && (!reverse || defaultBgColor))
						fgColor = fgColor.brighter();
					setForeground(fgColor);
					setBackground(bgColor);
				} else {
					if (!protect) {
						setForeground(fgColor);
						setBackground(bgColor);
					} else {
						setForeground(bgColor);
						setBackground(bgColor);
					}
				}
				validate();
				repaint();
			}
		} else if (propName.equals("background") && defaultBgColor) {
			Color fgColor = defaultFgColor ? gridBg.getForeground()
					: ((reverse && !invisible) ? getBackground() : getForeground());
			Color bgColor = (Color) e.getNewValue();
			if (!invisible) {
				if (reverse) {
					Color c = bgColor;
					bgColor = fgColor;
					fgColor = c;
				}
				// Without reverse, a field's own foreground was already adjusted when set, so dim
				// and bright apply only to a reversed or default foreground.
				if (dim && (reverse || defaultFgColor))
					fgColor = fgColor.darker();
				if (bright && (reverse || defaultFgColor))
					fgColor = fgColor.brighter();
				setForeground(fgColor);
				setBackground(bgColor);
			} else {
				if (!protect) {
					setForeground(fgColor);
					setBackground(bgColor);
				} else {
					setForeground(bgColor);
					setBackground(bgColor);
				}
			}
			validate();
			repaint();
		}
	}
}
