/*
 * Base for edit dialogs that show one object for an `AbstractPropertiesPanel`. All four
 * constructors, for a frame owner or a dialog owner and with or without an apply flag, lead to
 * `initDialog`. That method picks the edited object, builds the subclass panel and the button row,
 * then packs and centers the window. Subclasses supply the editing panel and `getObjectDialog`.
 * `ApplyPressed` closes the dialog only after `applyChange` succeeds.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public abstract class AbstractEditDialog extends JBPrefs {

    public Object object;
    public String title;
    public Window parent;
    public boolean useApply;

    AbstractPropertiesPanel caller;

    public AbstractEditDialog(AbstractPropertiesPanel caller, Frame parent, Object object, String title) {
        // Apply defaults to true in both short constructors.
        this(caller, parent, object, title, true);

    }

    public AbstractEditDialog(AbstractPropertiesPanel caller, Frame parent, Object object, String title,
            boolean useApply) {
        super(parent, title, false);

        initDialog(caller, parent, object, title, useApply);
    }

    public AbstractEditDialog(AbstractPropertiesPanel caller, Dialog parentDlog, Object object, String title) {
        this(caller, parentDlog, object, title, true);

    }

    public AbstractEditDialog(AbstractPropertiesPanel caller, Dialog parentDlog, Object object, String title,
            boolean useApply) {
        super(parentDlog, title, false);

        initDialog(caller, parentDlog, object, title, useApply);
    }

    public void initDialog(AbstractPropertiesPanel caller, Window parent, Object object, String title,
            boolean useApply) {
        this.caller = caller;
        this.useApply = useApply;

        // A null object makes the caller create a new one, so `caller` must be non-null in that
        // case.
        if (object != null) {
            this.object = object;
        } else {
            this.object = caller.getNewObject();
        }

        this.parent = parent;
        this.title = title;

        container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);

        // This runs inside the superclass constructor chain, so subclass field initializers have
        // not run yet when `createPanel` is called. A null panel leaves the center of the
        // container empty.
        JPanel p = createPanel(caller);
        if (p != null) {
            container.add(p, BorderLayout.CENTER);
        }

        // Gives 15 when apply is used and 11 without it. The button panel is built from that mask.
        int what = getWhatButton(useApply);

        container.add(createButtonPanel(what), BorderLayout.SOUTH);

        // `apply` belongs to the base class and is enabled only if the button panel created it.
        if (apply != null) {
            apply.setEnabled(true);
        }

        getContentPane().add(container);

        // Pack must come before centering so the dialog has its final size when it is placed
        // relative to `parent`.
        pack();
        UIFactory.CenterDialog(parent, this);

    }

    abstract public JPanel createPanel(AbstractPropertiesPanel caller);

    // button mask: 11 without the apply button, 4 is added for apply
    public int getWhatButton(boolean useApply) {
        int what = 11;
        if (useApply) {
            what += 4;
        }

        return what;
    }

    @Override
    public void ApplyPressed() {
        // If `applyChange` returns false, the dialog stays open and is not marked validated. On
        // success it records button 4, the same value as the apply bit in the mask.
        if (applyChange()) {
            setValidated(true);
            setButtonPressed(4);
            setVisible(false);

        }
    }

    /**
     * Returns the object chosen in `initDialog`, which is the caller's new object when none was
     * passed in.
     */
    public Object getInitialObject() {
        return this.object;
    }

    abstract public Object getObjectDialog();

}
