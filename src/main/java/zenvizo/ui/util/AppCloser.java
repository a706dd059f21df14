/*
 * Window listener that asks the tool to exit as soon as the window it is attached to starts
 * closing.
 */
package zenvizo.ui.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zenvizo.ui.JBToolAppli;

//------------------------------------------------------------------------------------------------
// Exits the tool when its window is closing
//------------------------------------------------------------------------------------------------
public final class AppCloser extends WindowAdapter {

    //--------------------------------------------------------------------------------------------
    // Type and variable declarations
    //--------------------------------------------------------------------------------------------

    JBToolAppli tool;

    //--------------------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------------------
    public AppCloser(JBToolAppli tool) {
        super();
        // The tool field is package-visible, so other classes in this package can read or swap it
        // after construction.
        this.tool = tool;
    }

    //--------------------------------------------------------------------------------------------
    // WindowListener implementation
    //--------------------------------------------------------------------------------------------
    @Override
    public void windowClosing(WindowEvent e) {
        // With a null tool the closing event is ignored and exit is never called.
        if (null != tool) {
            tool.exit();
        }
    }
}
