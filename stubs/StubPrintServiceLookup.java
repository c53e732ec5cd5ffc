// Stand-in for the system's print spooler and its label printers (a device), for tests and runs: see README.md.
import java.nio.file.*;
import java.util.*;

import javax.print.*;
import javax.print.attribute.*;
import javax.print.event.*;

public class StubPrintServiceLookup
    extends PrintServiceLookup
    {

    public PrintService[] getPrintServices()
        {
        return Arrays.stream(System.getProperty("stub.printers", "").split(","))
            .filter(name -> !name.isEmpty()).map(Printer::new).toArray(PrintService[]::new);
        }

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
        {
        return getPrintServices();
        }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
        {
        return new MultiDocPrintService[0];
        }

    public PrintService getDefaultPrintService()
        {
        PrintService[] printers=getPrintServices();
        return printers.length==0 ? null : printers[0];
        }

    static class Printer
        implements PrintService
        {

        String _name;

        Printer(String name)
            {
            _name=name;
            }

        public String getName()
            {
            return _name;
            }

        public DocPrintJob createPrintJob()
            {
            return new Job(this);
            }

        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
            {
            }

        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
            {
            }

        public PrintServiceAttributeSet getAttributes()
            {
            // Returns null, whereas a real PrintService returns a set of its attributes.
            return null;
            }

        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category)
            {
            return null;
            }

        public DocFlavor[] getSupportedDocFlavors()
            {
            return new DocFlavor[] {DocFlavor.BYTE_ARRAY.AUTOSENSE};
            }

        public boolean isDocFlavorSupported(DocFlavor flavor)
            {
            // Accepts every flavor, although getSupportedDocFlavors lists only AUTOSENSE.
            return true;
            }

        public Class<?>[] getSupportedAttributeCategories()
            {
            return new Class<?>[0];
            }

        public boolean isAttributeCategorySupported(Class<? extends Attribute> category)
            {
            return false;
            }

        public Object getDefaultAttributeValue(Class<? extends Attribute> category)
            {
            return null;
            }

        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes)
            {
            return null;
            }

        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes)
            {
            return true;
            }

        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes)
            {
            return null;
            }

        public ServiceUIFactory getServiceUIFactory()
            {
            return null;
            }
        }

    static class Job
        implements DocPrintJob
        {

        Printer _printer;
        List<PrintJobListener> _listeners=new ArrayList<>();

        Job(Printer printer)
            {
            _printer=printer;
            }

        public PrintService getPrintService()
            {
            return _printer;
            }

        public PrintJobAttributeSet getAttributes()
            {
            return null;
            }

        public void addPrintJobListener(PrintJobListener listener)
            {
            _listeners.add(listener);
            }

        public void removePrintJobListener(PrintJobListener listener)
            {
            _listeners.remove(listener);
            }

        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes)
            {
            }

        public void removePrintJobAttributeListener(PrintJobAttributeListener listener)
            {
            }

        public void print(Doc doc, PrintRequestAttributeSet attributes)
            throws PrintException
            {
            try
                {
                Path spool=Files.createDirectories(Paths.get(System.getProperty("stub.spool")));
                // Instead of sending bytes to a device, this stub writes the document's bytes to a
                // temporary file in the stub.spool folder, named after the printer, and ignores
                // the request attributes.
                Files.write(Files.createTempFile(spool, _printer._name, ".prn"), doc.getStreamForBytes().readAllBytes());
                }
            catch (Exception e)
                {
                for (PrintJobListener listener : _listeners)
                    listener.printJobFailed(new PrintJobEvent(this, PrintJobEvent.JOB_FAILED));
                throw new PrintException(e);
                }
            for (PrintJobListener listener : _listeners)
                listener.printJobCompleted(new PrintJobEvent(this, PrintJobEvent.JOB_COMPLETE));
            }
        }
    }
