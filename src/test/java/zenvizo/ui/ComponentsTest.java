/*
 * Holds three independent Swing checks. A gauge is painted into an offscreen image and single
 * pixels are sampled. Text is inserted straight into a number field's Document, so its filter sees
 * each edit as typing would. A ClassTree is built on a stub ListClassUtility that records which
 * thread its package lookup runs on.
 */
package zenvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.TreeMap;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import org.junit.Test;

import zenvizo.ui.util.ListClassUtility;

/** The gauge's drawing, the number field's typing rule and the class tree's loading. */
public class ComponentsTest {

  @Test
  public void gaugeBarStartsAtItsMinimum() {
    JBGauge gauge = new JBGauge(50, 150);
    gauge.setShowMaximumReached(false);
    gauge.setBackground(Color.WHITE);
    // 100 lies halfway through the range 50 to 150. The upper sample must still show the
    // background and the lower one the green bar, so the bar is measured up from the minimum.
    gauge.setCurrentValue(100);
    gauge.setSize(gauge.getPreferredSize());
    BufferedImage img = new BufferedImage(gauge.getWidth(), gauge.getHeight(), BufferedImage.TYPE_INT_RGB);
    gauge.paint(img.getGraphics());
    assertEquals(Color.WHITE.getRGB(), img.getRGB(8, 25));
    assertEquals(Color.GREEN.getRGB(), img.getRGB(8, 75));
  }

  @Test
  public void numberFieldTakesDigitsBelowAPositiveMinimumWhileTyping() throws Exception {
    JBNumberField fld = new JBNumberField(10, 8, 10, 100);
    fld.setText("");
    Document doc = fld.getDocument();
    // The single digit 2 is an intermediate value while typing. The field must accept it so that
    // 25 can be reached.
    doc.insertString(0, "2", null);
    doc.insertString(1, "5", null);
    assertEquals("25", fld.getText());
    // A long run of nines inserted at once is refused as a whole, leaving the earlier text
    // unchanged.
    doc.insertString(2, "99999999999", null);
    assertEquals("25", fld.getText());
  }

  @Test
  public void classTreeListsAPackageOnTheEventThread() throws Exception {
    // Slot 0 records that a non-root package was looked up, and slot 1 records whether that lookup
    // ran on the event thread. An array is used because the anonymous class can only write to a
    // final local through it.
    final boolean[] onEdt = new boolean[2];
    ListClassUtility lcu = new ListClassUtility() {
      public TreeMap getClassMap(String packageName) {
        TreeMap map = new TreeMap();
        // The root lookup, with an empty package name, returns a single package p. Any other
        // lookup returns one class entry, so the tree has exactly one package node to expand.
        if (packageName.equals("")) {
          map.put("p", "p");
        } else {
          onEdt[0] = true;
          onEdt[1] = SwingUtilities.isEventDispatchThread();
          map.put("A.class", String.class);
        }
        return map;
      }
    };
    ClassTree tree = new ClassTree(lcu);
    // The first leaf under the root is the not-yet-loaded package p, or a child of it, so its
    // parent is taken as the node to expand.
    ClassTreeNode pkg = (ClassTreeNode) ((ClassTreeNode) tree.getModel().getRoot()).getFirstLeaf().getParent();
    tree.expandPath(new TreePath(pkg.getPath()));
    // Polls up to 50 times. Each invokeAndWait lets queued event-thread work run before the 100 ms
    // sleep, giving the lookup about five seconds to happen.
    for (int i = 0; i < 50 && !onEdt[0]; i++) {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
        }
      });
      Thread.sleep(100);
    }
    assertTrue(onEdt[0]);
    assertTrue(onEdt[1]);
  }
}
