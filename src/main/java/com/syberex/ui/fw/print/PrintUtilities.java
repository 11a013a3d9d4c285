/*
 * Drives printing of Swing content along two paths. printComponent wraps a component as a
 * Printable if needed, shows the print-service dialog, merges the user's choices into the
 * attribute set and submits a print job; printJob instead uses a PrinterJob's own dialog and print
 * call. Both start from attribute sets built here from the branding application name and the
 * default printer's media. Failures go to handlers that log every printer's attributes and show a
 * localized error dialog with a single Close button.
 */
package com.syberex.ui.fw.print;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.LocaleUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.EnumSyntax;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.IntegerSyntax;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;

public class PrintUtilities {
    private static Log logger = ApplLog.getLogger(PrintUtilities.class);
    private static final String PRINTER_CONNECTION_ERROR = "Printer.Connection.Error";
    private static final String PRINTER_CONNECTION_ERROR_DIALOG_HEADER = "Printer.Connection.ErrorDialogHeader";
    private static final String PRINTER_DRIVER_ERROR = "Printer.Driver.Error";
    private static final String PRINTER_DRIVER_ERROR_DIALOG_HEADER = "Printer.Driver.ErrorDialogHeader";

    public PrintUtilities() {
    }

    /**
     * A UIPrintable supplies both the Printable and the attributes, replacing the branded set
     * built first, so its own set alone decides job name and media; a plain Printable keeps the
     * branded set; any other component is wrapped in a PrintableComponent.
     */
    public static void printComponent(Window parentComponent, Component componentToBePrinted) {
        PrintRequestAttributeSet defaultPrintAttributes = getDefaultPrintAttributes();
        Printable printable = null;
        if (componentToBePrinted instanceof UIPrintable) {
            defaultPrintAttributes = ((UIPrintable)componentToBePrinted).getDefaultPrintAttributes();
            printable = (Printable)componentToBePrinted;
        } else if (componentToBePrinted instanceof Printable) {
            printable = (Printable)componentToBePrinted;
        } else {
            printable = new PrintableComponent(componentToBePrinted);
        }

        printComponent(parentComponent, defaultPrintAttributes, printable);
    }

    /**
     * The dialog's attributes are added on top of the passed set, so the user's choices override
     * entries of the same category, and a null selected service prints nothing. Any exception,
     * including the IllegalArgumentException raised when no printer is installed, ends in the
     * connection-error dialog; the dialog is disposed in finally whenever getPrintService
     * returned.
     */
    public static void printComponent(Window parentComponent, PrintRequestAttributeSet attributes, Printable printable) {
        PrintUIService printUIService = null;

        try {
            printUIService = getPrintService(parentComponent, attributes);
            PrintService printService = printUIService.getPrintService();
            if (printService != null) {
                attributes.addAll(printUIService.getAttributes());
                printToService(parentComponent, printService, attributes, printable);
            }
        } catch (Exception e) {
            handleConnectionError(e, parentComponent);
        } finally {
            if (printUIService != null) {
                printUIService.dispose();
            }

        }

    }

    /**
     * Logs the attributes of all printers before the error itself, so the log shows what was
     * installed when printing failed.
     */
    private static void handleConnectionError(Exception theException, Window parentComponent) {
        logPrinterInfo();
        logger.error("Unable to print: " + theException);
        theException.printStackTrace();
        showNoOptionDialog(parentComponent, UIMessages.getString("Printer.Connection.ErrorDialogHeader"), UIMessages.getString("Printer.Connection.Error"));
    }

    private static void showNoOptionDialog(Component parentComponent, String title, String message) {
        // With one custom option the dialog offers only this button, and its result is ignored.
        Object[] closeOption = new Object[]{"Close"};
        JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, (Icon)null, closeOption, closeOption[0]);
    }

    public static void logPrinterInfo() {
        // Every exception is caught here, so logging called from an error handler cannot throw out
        // of it.
        try {
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, (AttributeSet)null);
            PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
            if (defaultPrintService != null) {
                printPrintAttrs("Default Printer Attributes", defaultPrintService.getAttributes());
            } else {
                logger.info("No default printer was set up.");
            }

            int i;
            if (printServices != null && printServices.length != 0) {
                i = 0;
                int serviceCount = printServices.length;

                // i numbers printers from 1, so the first service logs as Available Printer #1.
                for(int index = 0; index < serviceCount; ++index) {
                    PrintService service = printServices[index];
                    ++i;
                    printPrintAttrs("Available Printer #" + i + " Attributes", service.getAttributes());
                }
            } else {
                logger.info("No printer services were set up.");
            }
        } catch (Exception e) {
            logger.error("Cannot log printer information: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Writes one log line per attribute; integer-valued attributes also get their raw int appended
     * after val. theAttr must not be null.
     */
    private static void printPrintAttrs(String logName, AttributeSet theAttr) {
        Attribute[] attrs = theAttr.toArray();
        int attrCount = attrs.length;

        for(int index = 0; index < attrCount; ++index) {
            Attribute attr = attrs[index];
            if (attr instanceof IntegerSyntax) {
                int val = ((IntegerSyntax)attr).getValue();
                logger.info(logName + " " + attr.getName() + " " + attr.getCategory() + " " + attr.toString() + " val " + val);
            } else if (attr instanceof EnumSyntax) {
                EnumSyntax eVal = (EnumSyntax)attr;
                logger.info(logName + " " + attr.getName() + " " + attr.getCategory() + " " + eVal.toString());
            } else {
                logger.info(logName + " " + attr.getName() + " " + attr.getCategory() + " " + attr.toString());
            }
        }

    }

    public static PrintRequestAttributeSet getDefaultPrintAttributes() {
        BrandManager brandManager = BrandManager.getInstance();
        // The branding application name becomes the print job name.
        return getDefaultPrintAttributes(brandManager.getAppName());
    }

    public static PrintRequestAttributeSet getLandScapePrintAttributes() {
        BrandManager brandManager = BrandManager.getInstance();
        PrintRequestAttributeSet defaultPrintAttributes = getDefaultPrintAttributes(brandManager.getAppName());
        // An attribute set holds one value per category, so add replaces any orientation already
        // present.
        defaultPrintAttributes.add(OrientationRequested.LANDSCAPE);
        return defaultPrintAttributes;
    }

    /**
     * Media is added only when getDefaultMediaSize returns a size; the job name is always added,
     * so the set is never empty.
     */
    public static PrintRequestAttributeSet getDefaultPrintAttributes(String defaultJobName) {
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        MediaSizeName mediaSizeName = getDefaultMediaSize();
        if (mediaSizeName != null) {
            attributes.add(mediaSizeName);
        }

        attributes.add(getJobName(defaultJobName));
        return attributes;
    }

    public static JobName getJobName(String defaultJobName) {
        // The job name carries LocaleUtil's default locale.
        return new JobName(defaultJobName, LocaleUtil.getDefaultLocale());
    }

    public static void main(String[] args) {
        MediaSizeName med = getDefaultMediaSize();
    }

    /**
     * With no default printer this falls back to NA_LETTER; when the printer's default media is
     * not a MediaSizeName, such as a MediaTray, it returns null and callers leave media unset.
     */
    public static MediaSizeName getDefaultMediaSize() {
        PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
        if (printer == null) {
            return MediaSizeName.NA_LETTER;
        } else {
            Object defaultValue = printer.getDefaultAttributeValue(Media.class);
            return defaultValue instanceof MediaSizeName ? (MediaSizeName)defaultValue : null;
        }
    }

    private static PrintUIService getPrintService(Window parentComponent, PrintRequestAttributeSet attributes) {
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, (AttributeSet)null);
        PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
        // Centers a 500 by 400 box on the parent and takes its top-left corner as the dialog
        // position.
        Rectangle rect = WindowSizesUtil.getCenterParentRect(parentComponent, new Dimension(500, 400));
        int cozyX = (int)rect.getX();
        int cozyY = (int)rect.getY();
        PrintUIService service = new PrintUIService();
        // Blocks until the modal dialog closes; an IllegalArgumentException from missing printers
        // passes to the caller, who otherwise reads the selection from the returned wrapper and
        // must dispose it.
        service.showPrintDialog(parentComponent, cozyX, cozyY, printServices, defaultPrintService, (DocFlavor)null, attributes);
        return service;
    }

    private static void printToService(Window parentComponent, PrintService selectedPrintService, PrintRequestAttributeSet attributes, Printable printable) {
        // With SERVICE_FORMATTED.PRINTABLE the service calls the Printable itself to render each
        // page.
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        Doc doc = new SimpleDoc(printable, flavor, (DocAttributeSet)null);
        DocPrintJob pj = selectedPrintService.createPrintJob();
        // Message type -1 is JOptionPane.PLAIN_MESSAGE. The status dialog is built up front but
        // shown only on failure, then carrying the exception text; after a successful print call
        // it is disposed without being shown.
        JOptionPane optPane = new JOptionPane("Printing...", -1);
        final JDialog dialog = optPane.createDialog(parentComponent, "Print Status");
        pj.addPrintJobListener(new PrintJobAdapter() {
            public void printJobCompleted(PrintJobEvent pev) {
            }

            public void printDataTransferCompleted(PrintJobEvent pev) {
            }

            public void printJobRequiresAttention(PrintJobEvent pev) {
            }

            public void printJobFailed(PrintJobEvent pev) {
            }
        });

        try {
            // Logs the final merged attribute set just before it is sent.
            printPrintAttrs("printAttributes ", attributes);
            pj.print(doc, attributes);
            dialog.dispose();
        } catch (PrintException e) {
            optPane.setMessage(e.toString());
            // Shown non-modal so it does not block the caller; when the user closes it, the hide
            // event disposes it.
            dialog.addComponentListener(new ComponentAdapter() {
                public void componentHidden(ComponentEvent ce) {
                    dialog.dispose();
                }
            });
            dialog.setModal(false);
            dialog.setVisible(true);
        }

    }

    /**
     * Delegates to DocumentRenderer, which takes no attribute set from this class.
     */
    public static void printEditorPane(JEditorPane editorPane) {
        DocumentRenderer docRenderer = new DocumentRenderer();
        docRenderer.print(editorPane);
    }

    public static void printJob(PrinterJob printerJob, Printable printable, PageFormat pageFormat) {
        printJob(printerJob, printable, pageFormat, getDefaultPrintAttributes());
    }

    public static void printLandscapeJob(PrinterJob printJob, Printable printable, PageFormat pageFormat) {
        printJob(printJob, printable, pageFormat, getLandScapePrintAttributes());
    }

    /**
     * The Printable is set only when given, and a given page format gets its paper replaced with
     * getPrintPaper's margins. PrinterException leads to the connection dialog over the active
     * window; every other exception, array-index errors included, leads to the driver dialog that
     * names the printer.
     */
    private static void printJob(PrinterJob printerJob, Printable printable, PageFormat pageFormat, PrintRequestAttributeSet attributes) {
        try {
            if (printable != null) {
                printerJob.setPrintable(printable, pageFormat);
            }

            if (pageFormat != null) {
                pageFormat.setPaper(getPrintPaper());
            }

            // printDialog returns false on cancel and nothing prints; otherwise the same attribute
            // set, now carrying the user's choices, is passed to print.
            boolean ok = printerJob.printDialog(attributes);
            if (ok) {
                printerJob.print(attributes);
            }
        } catch (PrinterException e) {
            handleConnectionError(e, Utilities.getAcitveWindow());
        } catch (ArrayIndexOutOfBoundsException e) {
            handleDriverError(printerJob, e);
        } catch (Exception e) {
            handleDriverError(printerJob, e);
        }

    }

    /**
     * Formats the localized driver-error pattern with the printer name as its only argument and
     * shows it over SharedConstants.getFrameDIAL().
     */
    private static void handleDriverError(PrinterJob printerJob, Throwable theException) {
        logPrinterInfo();
        logger.error("Printing error: ", theException);
        String printerName = getPrinterName(printerJob);
        String errorMessage = MessageFormat.format(UIMessages.getString("Printer.Driver.Error"), printerName);
        showNoOptionDialog(SharedConstants.getFrameDIAL(), UIMessages.getString("Printer.Driver.ErrorDialogHeader"), errorMessage);
    }

    /**
     * Scans the job's service attributes for one named printer-name, ignoring case, and the last
     * match wins. Returns an empty string when none matches or anything throws, for example when
     * the job has no service.
     */
    private static String getPrinterName(PrinterJob printerJob) {
        try {
            AttributeSet attributes = printerJob.getPrintService().getAttributes();
            String printerName = "";
            Attribute[] attrList;
            int attrCount = (attrList = attributes.toArray()).length;

            for(int index = 0; index < attrCount; ++index) {
                Attribute attr = attrList[index];
                if (attr.getName().equalsIgnoreCase("printer-name")) {
                    printerName = attr.toString();
                }
            }

            return printerName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Paper units are 1/72 inch, so the printable area starts half an inch from the left and three
     * quarters of an inch from the top and spans 7.5 by 9.5 inches; on the default 612 by 792
     * letter sheet that leaves 36 points at the right and 54 at the bottom.
     */
    public static Paper getPrintPaper() {
        Paper paper = new Paper();
        paper.setImageableArea(36.0D, 54.0D, 540.0D, 684.0D);
        return paper;
    }
}
