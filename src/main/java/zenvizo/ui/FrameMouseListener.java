package zenvizo.ui;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

  /** Listen for the mouse to allow the user to drag the window
    * around the screen.
    */
  public class FrameMouseListener implements MouseMotionListener, MouseListener {
    /**
     * x0/y0 are the window's screen location. dx/dy are the press point relative to the component
     * that fires the events.
     */
    int x0, y0, dx, dy;
    Window myFrame;

    /** Constructor.
      * doesn't initialize the mouse position
      */
    public FrameMouseListener () {
      // With no window, every event is ignored until setFrame is called.
      this(null);
    }

    /** Constructor.
      * initializes the window position
      * @param f the frame to listen to.
      */
    public FrameMouseListener (Window f) {
      setFrame(f);
    }

    /** Sets the window to move.
      * @param f the Window to listen to.
      */
    public void setFrame (Window f) {
      myFrame = f;
      if (myFrame != null) {
        x0 = myFrame.getLocation().x;
        y0 = myFrame.getLocation().y;
      }
    }

    /** Moves the window to a new mouse position.
      * @param e the mouse event.
      */
    private synchronized void setFrameLocation(MouseEvent e) {
      if (myFrame == null)
        return;
      // Event coordinates are relative to the component, which moves with the window. Window at
      // x=100 pressed at x=20: a drag event at x=25 moves it to 105, and the next event is
      // measured from there.
      int x = e.getX() + x0 - dx;
      int y = e.getY() + y0 - dy;
      myFrame.setLocation(x, y);
      x0 = x;
      y0 = y;
    }

    /** Do a drag.
      * @param e the mouse event containing the source button
      */
    public synchronized void mouseDragged(MouseEvent e) {
      setFrameLocation(e);
    }
    /** Unused.
      * @param e the mouse event containing the source button
      */
    public synchronized void mouseMoved(MouseEvent e) {}
    /** Unused.
      * @param e the mouse event containing the source button
      */
    public synchronized void mouseClicked(MouseEvent e) {}
    /** Unused.
      * @param e the mouse event containing the source button
      */
    public synchronized void mouseEntered(MouseEvent e) {}
    /** Unused.
      * @param e the mouse event containing the source button
      */
    public synchronized void mouseExited(MouseEvent e) {}

    /** Start a drag.
      * @param e the mouse event containing the source button
      */
    public synchronized void mousePressed(MouseEvent e) {
      if (myFrame == null)
        return;
      // Re-reads the location on each press, so a move made elsewhere between drags causes no
      // jump.
      x0 = myFrame.getLocation().x;
      y0 = myFrame.getLocation().y;
      dx = e.getX();
      dy = e.getY();
    }

    /** Finish dragging.
      * @param e the mouse event containing the source button
      */
    public synchronized void mouseReleased(MouseEvent e) {
      // Applies the final mouse position once more on release.
      setFrameLocation(e);
    }
  }
