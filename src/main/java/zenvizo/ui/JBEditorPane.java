/*
 * Turns JEditorPane into a read-only HTML browser with a navigation history. initialize records
 * the first loaded page as home and as the first history entry, creates the next, back and home
 * Actions, and installs a hyperlink listener. History is a list of URLs plus a current entry found
 * by identity: goNext and goBack only move current, while a clicked link drops every entry after
 * current before appending. After each move enableAction recomputes which Actions are enabled, and
 * setPage fires a location property change.
 */
package zenvizo.ui;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import zenvizo.ui.util.UIFactory;

/**
 *  Provides a complete hyperlink-capable editor pane
 *  provides forward and back support, to move through the history of URLs visited.
 *   
 *  If an <code>AppletContext</code> was passed in during construction
 *  than this context will be used to display pages.  Otherwise
 *  the components default functionality will be used.
 *  
 */
public class JBEditorPane extends JEditorPane {

   /**
    * Property name fired by setPage with the previous and the new URL.
    */
   public static final String LOCATION = "location";

   private HistoryList history;
   /**
    * Must be the very URL object stored in history, because HistoryList matches entries by
    * identity, not equals().
    */
   private URL current;
   private URL home;

   private AbstractAction nextAction;
   private AbstractAction backAction;
   private AbstractAction homeAction;

   /**
    * When non-null, setPage(url, htmlContext) hands the URL to showDocument instead of loading it
    * into this pane.
    */
   private AppletContext appletContext;

   //-- Constructors  --------------------------------------------------------

   public JBEditorPane(String location)
              throws IOException {

      this(location, null);
   }

   public JBEditorPane(URL url)
              throws IOException {

      this(url, null);
   }

   public JBEditorPane(String location, AppletContext context)
              throws IOException {
      // The page is loaded by the superclass first, so getPage() inside initialize returns it as
      // home.
      super(location);
      initialize(context);
   }

   public JBEditorPane(URL url, AppletContext context)
              throws IOException {
      super(url);
      initialize(context);
   }

   void initialize(AppletContext context) {
      appletContext = context;
      nextAction = new NextAction("next");
      backAction = new BackAction("back");
      homeAction = new HomeAction("home");

      home = getPage();
      addHistory(home);

      setBorder(new EmptyBorder(0,0,0,0));
      setEditable(false);
      addHyperlinkListener(new HyperListener());
   }

   //-- Accessors  --------------------------------------------------------

   public Action getNextAction() {
       return nextAction;
   }

   public Action getBackAction() {
       return backAction;
   }

   public Action getHomeAction() {
       return homeAction;
   }

   /**
    * Return the home URL
    */
   public URL home() {
      return home;
   }

   public void setPage(URL url)
               throws IOException {

      URL old = getPage();
      // The old page is read before loading so the event carries both values.
      super.setPage(url);
      firePropertyChange(LOCATION, old, url);
   }

   public void setPage(URL url, String htmlContext)
               throws IOException {

      if (appletContext == null) {
         setPage(url);
      } else {
         appletContext.showDocument(url, htmlContext);
      }
   }

   /**
    * Used to set a edit pane page and add it to history
    *
    * @param url - URL of page to load
    */
   public void setURL(URL url)
           throws IOException {

      setPage(url);
      addHistory(url);
   }

   /**
    * Return next URL
    */
   public URL next() {
      if (current == null)
          return null;

      // With history [A, B, C] and current B, idx is 1, which is below 2, so C is returned; with
      // current C the result is null.
      int idx = history.indexOf(current);
      if (idx < (history.size() - 1)) {
         return (URL)history.get(idx + 1);
      } else {
         return null;
      }
   }

   /**
    * Return previous URL
    */
   public URL back() {
      if (current == null)
          return null;

      int idx = history.indexOf(current);
      // At the first entry idx is 0, so there is no previous page and null is returned.
      if (idx > 0) {
          return (URL)history.get(idx - 1);
      } else {
          return null;
      }
   }

   /**
    * Set the current page to the next (forward) URL
    */
   public void goNext() {
      // Only current moves and history is unchanged, so the way back stays available; a load
      // failure is swallowed and current keeps its value.
      try {
        URL url = next();
        if (url != null) {
          setPage(url);
          current = url;
          enableAction();
        }
      } catch(Exception ioe) {}
   }

   /**
    * Set the current page to the back (previous) URL
    */
   public void goBack() {
      try {
         URL url = back();
         if (url != null) {
           setPage(url);
           current = url;
           enableAction();
         }
      } catch(Exception ioe) {}
   }

   /**
    * Set the current page to the home URL
    */
   public void goHome() {
      try {
         // A new URL object is built from home, so it is never the identical stored entry;
         // addHistory still skips it when it equals current.
         URL url = new URL(home().toString());
         if (url != null) {
            setPage(url);
            addHistory(url);
         }
     } catch(Exception ioe) {}
   }

   /**
    * Appends only when url differs from current by equals(), so loading the same page twice
    * records one entry; forward entries are not removed here.
    */
   void addHistory(URL url) {
      if(history == null) {
         history = new HistoryList();
      }
      try {
         if(current == null || !current.equals(url)) {
            history.add(url);
            current = url;
            enableAction();
         }
     } catch(NullPointerException ioe) {}
   }

   void addHistory(String urlStr) {
      try {
         addHistory(new URL(urlStr));
      } catch(MalformedURLException ioe) {}
   }

   /**
    * Writes one marker per history entry to standard error, using " > " for the entry that is
    * current by identity.
    */
   private void tracehistory(String func) {
      if(history == null) {
         return;
      }
      for(int i = 0; i < history.size(); i++) {
         URL url = (URL)history.get(i);
         if(current != null && current==url) {
            System.err.print("\t > ");
          } else {
            System.err.print("\t   ");
         }
      }
   }

   /**
    * The null-pointer guards cover a call made before the Actions exist.
    */
   void enableAction() {
      try { nextAction.setEnabled(next() != null); }
      catch(NullPointerException ex) { }
      try { backAction.setEnabled(back() != null); }
      catch(NullPointerException ex) { }
   }

   /**
    * Each Action only forwards to the matching go method, so a button or menu bound through the
    * getters follows the same history rules.
    */
   class NextAction extends AbstractAction {
        NextAction(String name) {
            super(name);
        }
        public void actionPerformed(ActionEvent ae) {
            goNext();
        }
    }

   class BackAction extends AbstractAction {
        BackAction(String name) {
            super(name);
        }
        public void actionPerformed(ActionEvent ae) {
            goBack();
        }
    }

    class HomeAction extends AbstractAction {
        HomeAction(String name) {
            super(name);
        }
        public void actionPerformed(ActionEvent ae) {
            goHome();
        }
    }

    // Looks up entries by identity rather than by equals()
    private class HistoryList extends java.util.ArrayList {

      public int indexOf(Object elem) {
         int size = size();
	  	   if (elem == null) {
		   for (int i = 0; i < size; i++) {
		       if (get(i)==null) {
			   return i;
                     }
		   }
	     } else {
		   for (int i = 0; i < size; i++) {
		       if (elem == (get(i))) {
			   return i;
                     }
		   }
	     }
	     return -1;
       }
    }

   private class HyperListener implements HyperlinkListener {
      public void hyperlinkUpdate(HyperlinkEvent e) {
         if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            int idx = -1;
            try {
               URL url = e.getURL();
               try {
                  // Entries after current are removed so a clicked link replaces the forward
                  // history: with [A, B, C], current B and a click on D, C is dropped and the
                  // result is [A, B, D].
                  idx = history.indexOf(current);
                  if(idx != -1 && idx != history.size() -1) {
                     for(int i = history.size() -1; i > idx; i--) {
                        history.remove(i);
                     }
                  }
               } catch(Exception ex) {}
               // Frame links are handled in place by the HTML document and are not recorded in
               // history.
               if(e instanceof HTMLFrameHyperlinkEvent) {
                  ((HTMLDocument)getDocument()).
                      processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent)e);
               } else {
                  // The URL is recorded as current before the page is loaded.
                  addHistory(url);
                  setPage(url);
               }
            } catch(UnknownHostException ex) {
               // Unknown host errors show a warning with the host name; other I/O errors show
               // their message.
               UIFactory.WarningBox(JBEditorPane.this, "Warning",ex.getMessage() +
                                   ":  Unknown host");
            } catch(IOException ex) {
               UIFactory.WarningBox(JBEditorPane.this, "Warning",ex.getMessage());
            }
         }
      }
   }
}
