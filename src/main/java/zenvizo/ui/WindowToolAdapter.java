/*
 * Bridges AWT window events to the tool application: only a window-closing event is acted on, by
 * asking the held application to close.
 */
package zenvizo.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowToolAdapter extends WindowAdapter {
    JBToolAppli appli;    // jbtool appli
    
    public WindowToolAdapter(JBToolAppli appli) {
        this.appli = appli;
    }
    
    public void windowClosing(WindowEvent e){
        // close the jb tool
        appli.close();
    }
}
