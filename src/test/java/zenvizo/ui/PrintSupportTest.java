/*
 * Sends a PrinterJob to an in-memory PostScript stream service so no real printer or dialog is
 * involved. It prints one long text through PrintSupport and checks that the output contains the
 * %%EOF end marker, showing the job finished.
 */
package zenvizo.ui;

import static org.junit.Assert.assertTrue;

import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;

import javax.print.StreamPrintServiceFactory;

import org.junit.Test;

/** A report printed to a PostScript stream. */
public class PrintSupportTest {

    /**
     * The timeout turns an endless pagination loop over the oversized paragraph into a test
     * failure.
     */
    @Test(timeout = 60000)
    public void paragraphTallerThanAPageIsPrintedAndTheJobEnds() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrinterJob job = PrinterJob.getPrinterJob();
        // Index 0 requires at least one registered stream print service factory for PostScript.
        job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript")[0]
            .getPrintService(out));
        PrintSupport ps = new PrintSupport(new PrefsModel());
        ps.setPrinterJob(job);
        ps.setAskPrinter(false);
        StringBuilder text = new StringBuilder("first\n");
        // 4000 words with no line breaks form a single paragraph of about 20000 characters, taller
        // than one page.
        for (int i = 0; i < 4000; i++)
            text.append("word ");
        ps.print(text.append("\nlast\n").toString());
        // ISO-8859-1 maps each byte to one character, so the marker can be found in the binary
        // output.
        assertTrue(out.toString("ISO-8859-1").contains("%%EOF"));
    }
}
