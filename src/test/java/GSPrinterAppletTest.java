/*
 * Each test points the applet at the stub print services through system properties: setUp names
 * two printers and sends jobs to a temporary folder before init, so every job becomes a file named
 * after its printer. The print helper calls printDOC, then finishPrinting, reads back the single
 * spooled file and deletes it, so the next call again finds exactly one file.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The applet's jobs, through the stand-in printers of stubs/: Zebra (the default) and Office.
public class GSPrinterAppletTest
    {

    @Rule
    public TemporaryFolder _folder=new TemporaryFolder();
    File _spool;
    GSPrinterApplet _applet=new GSPrinterApplet();

    @Before
    public void setUp()
        {
        _spool=_folder.getRoot();
        // The stub reads these properties on every lookup, so later changes in listing and outcome
        // take effect without another init.
        System.setProperty("stub.printers", "Zebra,Office");
        System.setProperty("stub.spool", _spool.getPath());
        _applet.init();
        }

    // Prints to printerName and returns the text of the one job written, checking that it went to printer.
    String print(String printerName, String printer) throws Exception
        {
        assertTrue(_applet.printDOC(printerName));
        assertTrue(_applet.finishPrinting());
        assertEquals("printed", _applet.getMessage());
        File[] jobs=_spool.listFiles();
        assertEquals(1, jobs.length);
        assertTrue(jobs[0].getName().startsWith(printer));
        String text=Files.readString(jobs[0].toPath());
        // Deleting the job keeps the spool empty, which both the one-file check in later calls and
        // the empty-spool check in printing depend on.
        jobs[0].delete();
        return text;
        }

    @Test
    public void loading()
        {
        GSPrinterApplet applet=new GSPrinterApplet();
        assertFalse(applet.isLoaded());
        applet.init();
        assertTrue(applet.isLoaded());
        }

    @Test
    public void collecting() throws Exception
        {
        _applet.addTextContent("^XA");
        _applet.addTextContent("^FDé^FS^XZ");
        assertEquals("^XA^FDé^FS^XZ", print("Zebra", "Zebra"));
        _applet.addTextContent("old");
        _applet.clearContent();
        _applet.addTextContent("new");
        assertEquals("new", print("Zebra", "Zebra"));
        }

    @Test
    public void listing()
        {
        // Names are joined by "||" between commas, and the first listed stub printer, Zebra, comes
        // first.
        assertEquals("Zebra,||,Office", _applet.getPrinters());
        System.setProperty("stub.printers", "");
        assertEquals("", _applet.getPrinters());
        }

    @Test
    public void printing() throws Exception
        {
        _applet.addTextContent("a");
        // Names match case-insensitively, while both "_" and null fall back to Zebra.
        assertEquals("a", print("oFFICE", "Office"));
        _applet.addTextContent("b");
        assertEquals("b", print("_", "Zebra"));
        _applet.addTextContent("c");
        assertEquals("c", print(null, "Zebra"));
        _applet.addTextContent("lost");
        assertFalse(_applet.printDOC("Nowhere"));
        assertEquals(0, _spool.list().length);
        // Getting only "d" back shows the failed call discarded the "lost" content instead of
        // keeping it.
        _applet.addTextContent("d");
        assertEquals("d", print("Office", "Office"));
        }

    @Test
    public void outcome() throws Exception
        {
        print("Zebra", "Zebra");
        // With the spool path pointing at an ordinary file, the stub cannot create the directory
        // and its job fails. printDOC then returns false, but finishPrinting still returns true
        // and the message is "failed". With an unknown printer no job starts, so finishPrinting
        // gives false and an empty message.
        System.setProperty("stub.spool", _folder.newFile().getPath());
        assertFalse(_applet.printDOC("Zebra"));
        assertTrue(_applet.finishPrinting());
        assertEquals("failed", _applet.getMessage());
        assertFalse(_applet.printDOC("Nowhere"));
        assertFalse(_applet.finishPrinting());
        assertEquals("", _applet.getMessage());
        }
    }
