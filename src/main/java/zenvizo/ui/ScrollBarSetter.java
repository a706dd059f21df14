/*
 * Scrolls a pane's bars to set positions on the Swing event thread. Each constructor records the
 * two bars and a target value for each. run only queues the change with invokeLater, so calling
 * run directly or through start has the same effect.
 */
package zenvizo.ui;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Sets the scroll bars to the given values on the event dispatch thread.
 */
public class ScrollBarSetter extends Thread {

    JScrollBar vBar, hBar;
    /**
     * Target values. Constructors without explicit targets use each bar's minimum at construction
     * time, which scrolls to the top-left.
     */
    int hmin, vmin;

    public ScrollBarSetter(JScrollPane scroll) {
        // A null pane leaves both bars null; run then skips them and the targets stay 0.
        if (scroll != null) {
            hBar = scroll.getHorizontalScrollBar();
            vBar = scroll.getVerticalScrollBar();
        }
        if (hBar != null) {
            hmin = hBar.getMinimum();
        }
        if (vBar != null) {
            vmin = vBar.getMinimum();
        }
    }

    /**
     * The explicit targets are not checked against the bars' ranges here; JScrollBar.setValue
     * adjusts out-of-range values when they are applied.
     */
    public ScrollBarSetter(JScrollPane scroll, int hmin, int vmin) {
        if (scroll != null) {
            hBar = scroll.getHorizontalScrollBar();
            vBar = scroll.getVerticalScrollBar();
        }
        this.hmin = hmin;
        this.vmin = vmin;
    }

    public ScrollBarSetter(JScrollBar hBar, JScrollBar vBar) {
        this.hBar = hBar;
        this.vBar = vBar;
        if (hBar != null) {
            this.hmin = hBar.getMinimum();
        }
        if (vBar != null) {
            this.vmin = vBar.getMinimum();
        }
    }

    public ScrollBarSetter(JScrollBar hBar, JScrollBar vBar, int hmin, int vmin) {
        this.vBar = vBar;
        this.hBar = hBar;
        this.hmin = hmin;
        this.vmin = vmin;
    }

    public void run() {
        Runnable runnable = new Runnable() {
            public void run() {
                // The vertical bar is set before the horizontal one, and each null bar is skipped.
                if (vBar != null) {
                    vBar.setValue(vmin);
                }
                if (hBar != null) {
                    hBar.setValue(hmin);
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

}
