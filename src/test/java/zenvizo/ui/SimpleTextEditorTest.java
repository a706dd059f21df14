package zenvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvizo.adt.TestSupport;

/** The text editor's Yes/No/Cancel rule on closing. */
public class SimpleTextEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void closeKeepsTheTextWhenItsSaveFails() throws Exception {
        SimpleTextEditor ed = new SimpleTextEditor();
        // a folder cannot be written as a file
        ed.setCurrentFile(tmp.newFolder("notes"));
        ed.setText("unsaved work");
        TestSupport.answer(null, "Yes", null, "OK");
        assertFalse(ed.close());
        assertEquals("unsaved work", ed.getText());
    }
}
