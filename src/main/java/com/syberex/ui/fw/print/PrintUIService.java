/*
 * Wraps a platform print-service dialog so callers can show it modally, then read the chosen
 * printer and attributes. showPrintDialog must run first: it checks its inputs, replaces any
 * dialog it still holds, shows the new one and blocks until it closes. getAttributes and
 * getPrintService then read from that same dialog, and dispose releases it.
 */
package com.syberex.ui.fw.print;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

import sun.print.ServiceDialog;

class PrintUIService {
    /**
     * Set by showPrintDialog and cleared by dispose; while it is null the two getters cannot be
     * called.
     */
    private ServiceDialog dialog;

    public PrintUIService() {
    }

    /**
     * Needs a non-empty services array and a non-null attribute set, else
     * IllegalArgumentException. A non-null default must equal one of the services, and a null
     * default selects index 0; e.g. services [A, B] with default B gives index 1.
     */
    public PrintService showPrintDialog(Window parent, int x, int y, PrintService[] services, PrintService defaultService, DocFlavor flavor, PrintRequestAttributeSet attributes) throws HeadlessException {
        int defaultServiceIndex = -1;
        if (services != null && services.length != 0) {
            if (attributes == null) {
                throw new IllegalArgumentException("Printer attributes must be created.");
            } else {
                int i;
                if (defaultService != null) {
                    for(i = 0; i < services.length; ++i) {
                        if (services[i].equals(defaultService)) {
                            defaultServiceIndex = i;
                            break;
                        }
                    }

                    if (defaultServiceIndex < 0) {
                        throw new IllegalArgumentException("A printer must be set up as the default printer on this computer.");
                    }
                } else {
                    defaultServiceIndex = 0;
                }

                // Releases a dialog left from an earlier call so only one is held at a time.
                if (this.dialog != null) {
                    this.dialog.dispose();
                    this.dialog = null;
                }

                // The parent must be a Frame or a Dialog; any other Window type fails the Dialog
                // cast.
                if (parent instanceof Frame) {
                    this.dialog = new ServiceDialog((GraphicsConfiguration)null, x, y, services, defaultServiceIndex, flavor, attributes, (Frame)parent);
                } else {
                    this.dialog = new ServiceDialog((GraphicsConfiguration)null, x, y, services, defaultServiceIndex, flavor, attributes, (Dialog)parent);
                }

                // Modal, so setVisible blocks until the user closes the dialog and the selection
                // is settled before it is read; callers treat a null result as no printer chosen.
                this.dialog.setModal(true);
                this.dialog.setVisible(true);
                return this.dialog.getPrintService();
            }
        } else {
            throw new IllegalArgumentException("A printer service must be set up on this computer.");
        }
    }

    public PrintRequestAttributeSet getAttributes() {
        return this.dialog.getAttributes();
    }

    public PrintService getPrintService() {
        return this.dialog.getPrintService();
    }

    public void dispose() {
        if (this.dialog != null) {
            this.dialog.dispose();
            this.dialog = null;
        }

    }
}
