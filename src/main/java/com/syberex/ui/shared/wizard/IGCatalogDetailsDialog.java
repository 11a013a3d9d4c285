package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Catalog details dialog from within the wizard.
 * @see CatalogDetailsDialog
 */
public class IGCatalogDetailsDialog extends CatalogDetailsDialog {
    private static final String ALT_F11 = "alt F11";

    /**
     * Construction.
     * @param parent A Frame that is a parent of this frame.
     * @param detailsPanel A container panel.
     * @param iGCatalog The FrameCatalog of the part.
     * @param part Contains the information of the part whose details are displayed.
     */
    public IGCatalogDetailsDialog(JFrame parent, CatalogDetailsPanel detailsPanel, FrameCatalog iGCatalog, SharedWizardPart part) {
        // The super constructor gets "FrameWizard" as its first argument, and construct() runs
        // only after it returns.
        super(DIALOG_KEY, parent, detailsPanel, iGCatalog, part);
        construct();
    }

    @Override
    protected void registerKeyBoardActions() {
        super.registerKeyBoardActions();

        // Key Shortcuts
        this.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frameCatalog.setChangedAndNotifyObservers(new Object[] { "showAS400DialogFromWizard", frameCatalog });
            }
        }, KeyStroke.getKeyStroke(ALT_F11), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Listeners.
     */
    @Override
    protected void addFocusListeners() {
        // Focus reaching the dialog window is passed on to the selected question. Losing focus
        // does nothing.
        this.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent ex) {
                // put focus on the selected question.
                detailsPanel.requestFocusOnSelectedQuestion();
            }

            @Override
            public void focusLost(FocusEvent ex) {
            }
        });
    }
}
