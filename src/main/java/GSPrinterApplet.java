/*
 * Buffers text from the hosting page and sends it as raw UTF-8 bytes to a chosen or default print
 * service, then reports the job's outcome asynchronously. Callers append text with addTextContent,
 * call printDOC with a name taken from getPrinters, then poll finishPrinting and getMessage. A job
 * listener updates those two values from the print system. Each printDOC call consumes the
 * buffered text, so every job needs fresh content.
 */
import java.nio.charset.StandardCharsets;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.swing.JApplet;

public class GSPrinterApplet
    extends JApplet
    {

    boolean _isLoaded=false;
    /**
     * Volatile because the job listener may write these from another thread while the page polls
     * them.
     */
    volatile boolean _finishPrinting=false;
    volatile String _message="";
    /**
     * Accumulates text across addTextContent calls until printDOC or clearContent empties it.
     */
    StringBuffer _text=new StringBuffer();
    
    public void init()
        {
        _isLoaded=true;
        }
        
    public boolean isLoaded()
        {
        return _isLoaded;
        }
        
    public void addTextContent(String text)
        {
        _text.append(text);
        }

    public void clearContent()
        {
        _text.delete(0, _text.length());
        }
        
    public String getPrinters()
        {
        String ret="";
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService printer : printServices)
            {
            // The ",||," separator goes before every name except the first: printers A and B give
            // "A,||,B", and no printers give an empty string.
            if (ret.compareTo("")!=0)
                ret=ret+",||,";
            ret=ret+printer.getName();
            System.out.println(printer.getName());
            }
        return ret;
        }

    public boolean printDOC(String printerName)
        {
        // Resets the status first so that polling does not report the previous job's result.
        _message="";
        _finishPrinting=false;
        PrintService printService=null;
        
        // A null name or "_" selects the default service. Any other name is matched
        // case-insensitively and the first match wins. No match leaves printService null, so
        // printLabel returns false.
        if (printerName==null || printerName.compareTo("_")==0)
            printService = PrintServiceLookup.lookupDefaultPrintService();
        else
            {
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
            for (PrintService testPrinter : printServices)
                {
                if (testPrinter.getName().toLowerCase().compareTo(printerName.toLowerCase())==0)
                    {
                    printService=testPrinter;
                    break;
                    }
                }
            }
        
        String docToPrint=_text.toString();
        // The buffer is emptied before printing, so the text is dropped even if the job fails.
        _text.delete(0, _text.length());
        return printLabel(printService, docToPrint);
        }
        
    public boolean finishPrinting()
        {
        return _finishPrinting;
        }

    public String getMessage()
        {
        return _message;
        }

    /**
     * Method to print a label for a given printer.
     *
     * @param printService      Print service where print the label.
     * @param labelSource       Text content of the label to be printed.
     *
     * @return return true if success false if an error has occurred.
     */
    private boolean printLabel(PrintService printService, String labelSource)
        {
        if (printService == null || labelSource== null)
            {
            System.out.println("Print service is invalid.");
            return false;
            }
        
        byte[] printDataBytes = labelSource.getBytes(StandardCharsets.UTF_8);
        // AUTOSENSE lets the service work out the format from the bytes themselves; the text is
        // passed through unchanged, not rendered.
        Doc doc = new SimpleDoc(printDataBytes, DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
        try
            {
            System.out.println("Printing begin:");
            DocPrintJob pj = printService.createPrintJob();
            System.out.println("createPrintJob OK");
            // Only cancel, complete and fail events set the flag; a service that reports only
            // other events leaves _finishPrinting false.
            pj.addPrintJobListener
                (new PrintJobAdapter() {
                @Override
                public void printJobCanceled(PrintJobEvent pje) 
                    {
                    _message="canceled";
                    _finishPrinting=true;
                    }

                @Override
                public void printJobCompleted(PrintJobEvent pje) 
                    {
                    _message="printed";
                    _finishPrinting=true;
                    }

                @Override
                public void printJobFailed(PrintJobEvent pje) 
                    {
                    _message="failed";
                    _finishPrinting=true;
                    }
            });
            System.out.println("addPrintJobListener OK");
            
            PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
            pras.add(new Copies(1));
            System.out.println("print loading");
            // True here means only that the job was submitted; the final outcome arrives later
            // through the listener.
            pj.print(doc, pras);

            System.out.println("print OK");
            System.out.println("\n");
            return true;
            }
        catch (PrintException e)
            {
            System.out.println("Printing Error: '" + e.getMessage() + "'");
            System.out.println("\n");
            return false;
            }
        catch (Exception e)
            {
            System.out.println("Printing Error: '" + e.getMessage() + "'");
            System.out.println("\n");
            return false;
            }
        }

    }
