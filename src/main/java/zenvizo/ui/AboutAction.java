/*
 * Turns an action command into one of three responses: the application's about box, the Java
 * environment display, or a web page. The address of that page is looked up by command name in a
 * static map that is filled once when the class loads.
 */
package zenvizo.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import zenvizo.ui.util.UIFactory;

/**
 * <p>An action class that shows the about box or the Java environment,
 * or opens a web page</p>
 *
*/
public class AboutAction extends JBAbstractAction {
    /**
     * Keys are the action commands "website" and "support". actionPerformed looks up any command
     * other than "about" and "javaenv" here.
     */
    private static final HashMap<String, String> webUrls = new HashMap<String, String>();
    Component parent;

    static {
        webUrls.put("website", "http://www.product.example");
        webUrls.put("support", "http://www.product.example/vendor/contact.jsp");
    }

    public AboutAction(String name, JBToolAppli appli) {
        this(name, appli, null);
    }

    public AboutAction(String name, JBToolAppli appli, Component parent) {
        super(name, appli);
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        if (cmd.equals("about")) {
            getAppli().showAbout();
        } else if (cmd.equals("javaenv")) {
            UIFactory.ShowJavaEnv((Component) getAppli());
        } else
            UIFactory.showWebSite((Component) getAppli(), webUrls.get(cmd));
    }
}
