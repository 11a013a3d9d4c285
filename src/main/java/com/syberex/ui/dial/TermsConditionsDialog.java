/*
 * Shows terms and conditions as read-only HTML in a scrollable pane, with a single Print button in
 * the bottom bar. While the body is built, loadTermsFromFile first tries the remote page, formed
 * from the brand's terms base URL plus the terms file name. If that page cannot be opened, it
 * falls back to the same file in the brand's local doc directory. The same editor pane is later
 * handed to the print job, which runs on its own thread so the dialog stays responsive. The dialog
 * is constructed modal, and setChangeModal drops modality on Mac OS X once the content has been
 * requested.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.print.PrintTermsAndConditions;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;

/**
 * custom dialog panel to display the terms and conditions
 *
 */
public class TermsConditionsDialog extends BaseDialog {

    public static final String SD_TERMS_DIALOG_KEY = "SDTerms";

    /**
     * Shared by loading and printing: loadTermsFromFile fills it, and printTerms wraps this same
     * instance for the print job.
     */
    protected JEditorPane txtpTerms = new JEditorPane();
    /**
     * Stays null until getButtons runs, so getDefaultFocusComp returns null if it is asked before
     * the bottom bar is built.
     */
    protected JButton btnPrint = null;
    protected final Log logger = ApplLog.getLogger(TermsConditionsDialog.class);

    /**
     * Passes true for modality; on Mac OS X, setChangeModal later switches it off.
     */
    public TermsConditionsDialog(String title, Frame owner) {
        super(title, owner, true);
    }

    public TermsConditionsDialog(String title, JDialog owner) {
        super(title, owner, true);
    }

    protected String getDialogTitle() {
        return BrandManager.getInstance().getSDTermsDialogTitle();
    }

    /**
     * Construct the TermsConditionsDialog
     */
    public void build() {
        construct();
    }

    /**
     * sets the modality for this dialog.
     *
     */
    protected void setChangeModal() {
        // Only Mac OS X is changed. On every other platform the dialog keeps the modality the
        // constructor gave it.
        if (OSUtils.isMacOSX()) {
            setModal(false);
        }
    }

    /**
     * Hides the dialog first, then releases its native resources with dispose.
     */
    protected void closeDialog() {
        super.setVisible(false);
        dispose();
    }

    protected JComponent constructBottom() {
        // getButtons assigns btnPrint before setDefaultButton runs, so the Print button exists by
        // the time a default is picked.
        JButton[] buttons = getButtons();
        setDefaultButton();
        return ButtonBar.buildRightAlignedFixedSizeBar(buttons);
    }

    /**
     * Only the Print button goes into the bar. The OK and Cancel buttons made by the overrides
     * below are not placed here.
     */
    protected JButton[] getButtons() {
        ArrayList buttons = new ArrayList();
        btnPrint = createPrintButton();

        buttons.add(btnPrint);

        return (JButton[]) buttons.toArray(new JButton[0]);
    }

    protected JButton createPrintButton() {
        JButton result = NoFocusButton.iconTopButton();
        // Uses the same 55 by 50 size as the OK and Cancel overrides, so icon-top buttons line up
        // at a fixed size.
        result.setPreferredSize(new Dimension(55, 50));
        result.setText(UIMessages.getString("Print"));
        result.setMnemonic('P');

        result.setDisabledIcon(ImageIcons.getIcon("print_dis.gif"));
        result.setIcon(ImageIcons.getIcon("print_en.gif"));

        result.setFocusable(true);

        /**
         * add listener
         */
        result.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handlePrintButton(event);
            }
        });

        return result;

    }

    /**
     * Override the default Cancel button
     */
    protected JButton createCancelButton() {
        JButton result = NoFocusButton.iconTopCancelBtn();
        result.setPreferredSize(new Dimension(55, 50));
        result.setFocusable(true);

        /**
         * add listener
         */
        result.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleCancel(event);
            }
        });

        return result;
    }

    /**
     * Override the default OK button
     */
    protected JButton createOKButton() {
        JButton result = NoFocusButton.iconTopOKBtn();
        result.setPreferredSize(new Dimension(55, 50));
        result.setEnabled(false); // not allowed
        result.setFocusable(true);

        /**
         * add listener
         */
        result.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleOk(event);
            }
        });
        return result;
    }

    /**
     * Return the default size of terms and conditions dialog.
     */
    protected Dimension getDefaultSize() {
        // 700 by 500 pixels is used as the default size for this dialog.
        return new Dimension(700, 500);
    }

    protected USERProperties getUSERProperties() {
        return null;
    }

    protected JPanel constructCenter() {
        // Closing from the window frame disposes the dialog, which matches what closeDialog does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JScrollPane scrlpnTermsPanel = constructTermsPanel();

        JPanel pnlLayout = new JPanel();
        CellConstraints cc = new CellConstraints();
        // A single cell whose column and row both fill, take their default size and grow, so the
        // scroll pane takes up the whole body.
        pnlLayout.setLayout(new FormLayout("f:d:g", "f:d:g"));
        pnlLayout.add(scrlpnTermsPanel, cc.xy(1, 1));

        // load the content
        loadTermsFromFile();

        // Runs after the load has been requested and before the panel is returned. On Mac OS X,
        // this means the dialog is already non-modal when it is shown.
        setChangeModal();

        return pnlLayout;
    }

    /**
     * construct the terms panel object.
     *
     * @return JScrollPane
     */
    protected JScrollPane constructTermsPanel() {

        // The HTML content type must be set before setPage so pages render as HTML.
        // honorDisplayProperties makes the HTML use the component's font and colour. Because the
        // pane is not focusable, focus stays on the buttons.
        txtpTerms.setContentType("text/html");
        txtpTerms.setEditable(false);
        txtpTerms.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        txtpTerms.setFocusable(false);

        JScrollPane scrpTerms = new JScrollPane();
        scrpTerms.getViewport().add(txtpTerms, null);
        scrpTerms.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrpTerms.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrpTerms.getViewport().setBackground(Color.white);

        return scrpTerms;
    }

    /**
     * First attempt to load the file from the remote URL, then fall back to the local doc dir.
     */
    protected void loadTermsFromFile() {
        // A bad remote URL raises MalformedURLException, which is an IOException, so it also falls
        // back to the local file. When the probe succeeds, the remote page is fetched twice: once
        // to test it and once by setPage.
        try {
            // setPage loads an HTML page on another thread, where a failure throws nothing here,
            // so the remote page is opened first to reach the fallback when it cannot be had.
            new URL(getRemoteTermsURL()).openStream().close();
            txtpTerms.setPage(getRemoteTermsURL());

        } catch (IOException ioe) {

            try {
                txtpTerms.setPage(getLocalTermsURL());
            } catch (IOException ioe2) {
                // Only logged; the pane stays empty and the dialog still opens.
                logger.error("Unable to load terms and conditions from " + getLocalTermsURL(), ioe2);
            }
        }

    }

    protected String getTermsFileName() {
        return BrandManager.getInstance().getSDTermsFilename();
    }

    protected String getDocDir() {
        return BrandManager.getInstance().getClientDocDir();
    }

    protected String getRemoteTermsURL() {
        // Plain concatenation with no separator added, so the base URL has to end with one for the
        // file name to become a separate path segment.
        return BrandManager.getInstance().getTermsConditionsURL() + getTermsFileName();
    }

    protected String getLocalTermsURL() {
        // Builds a file: URL from the doc directory and file name. The catch falls through and
        // returns null when the URL cannot be formed.
        File file = new File(getDocDir(), getTermsFileName());

        try {
            return file.toURL().toExternalForm();
        } catch (MalformedURLException mue) {
        }
        return null;
    }

    protected void handlePrintButton(ActionEvent event) {
        // Printing runs off the event thread so that a slow printer or print dialog does not
        // freeze the UI. The thread name identifies the job in thread dumps.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                printTerms();
            }
        });

        thread.setName("PrintTermsConditions");
        thread.start();

    }

    /**
     * Print Terms
     */
    private void printTerms() {
        // Starts from the shared default print attributes, then adds portrait orientation and a
        // job name. The dialog is the parent component for the print call.
        PrintRequestAttributeSet pattrs = PrintUtilities.getDefaultPrintAttributes();
        pattrs.add(OrientationRequested.PORTRAIT);
        pattrs.add(PrintUtilities.getJobName("speedDIAL - terms and conditions"));
        PrintUtilities.printComponent(this, pattrs, new PrintTermsAndConditions(txtpTerms));
    }

    protected JComponent getDefaultFocusComp() {
        // The Print button gets the initial focus; the editor pane cannot take it because it is
        // not focusable.
        return btnPrint;
    }
}
