/*
 * Runs GSPrinterApplet from a console: after init it prints whether loading succeeded, then reads
 * standard input line by line and turns each recognised command into one applet call, printing any
 * result; other lines are ignored.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;

// Does the web page's part: loads GSPrinterApplet, then makes one call for each line of standard input.
public class PrintPage
    {

    public static void main(String[] args) throws Exception
        {
        GSPrinterApplet applet=new GSPrinterApplet();
        applet.init();
        System.out.println(applet.isLoaded());
        BufferedReader input=new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line=input.readLine())!=null)
            {
            if (line.equals("printers"))
                System.out.println(applet.getPrinters());
            else if (line.startsWith("add "))
                applet.addTextContent(line.substring(4));
            else if (line.equals("clear"))
                applet.clearContent();
            else if (line.equals("print") || line.startsWith("print "))
                System.out.println(applet.printDOC(line.equals("print") ? null : line.substring(6)));
            else if (line.equals("status"))
                System.out.println(applet.finishPrinting() + " " + applet.getMessage());
            }
        }
    }
