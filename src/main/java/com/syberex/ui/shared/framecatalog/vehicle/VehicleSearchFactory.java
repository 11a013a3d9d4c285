/*
 * Keeps at most one vehicle search dialog open at a time, using static state shared by every
 * caller. Each create method first disposes the dialog held in searchDialog. It then builds the
 * requested dialog under a JFrame or JDialog parent, attaches the shared close listener, stores
 * the dialog and returns it without showing it. When a returned dialog is closed, the listener
 * disposes it and clears searchDialog, so the next create starts from an empty slot. Because the
 * field is static, a new dialog replaces the old one even when they belong to different callers or
 * parents.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.request.CTR0364;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VehicleSearchByVINDialog;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class VehicleSearchFactory {
    /**
     * Every dialog this factory creates gets this listener. It does not look at which window
     * closed; it acts on whatever searchDialog holds. That works because disposeCurrentDialog
     * detaches the listener from the old dialog before a new one takes its place.
     */
    private final static WindowListener CLOSE_DIALOG_LISTENER = new WindowAdapter()
    {
        @Override
        public void windowClosed(WindowEvent ev)
        {
            if(searchDialog != null){
                // Detaches the listener first. disposeCurrentDialog then removes it again, which
                // has no further effect, before disposing the dialog and clearing the field.
                searchDialog.removeWindowListener(CLOSE_DIALOG_LISTENER); 
                disposeCurrentDialog();
            }
        }
    };
    
    /** The search dialog returned to the caller. */
    private static VehicleSearchDialog searchDialog = null;
    
    /**
     * Return a VehicleSearchByVINDialog wrapped with an empty VehicleSearchTableModel
     * @param dialogParent
     * @param fc
     * @return the dialog ready to show
     */
    public static VehicleSearchByVINDialog createVINDialogWithoutTableModel(Window dialogParent, FrameCatalog fc, String title)
    {
        // The new model has no rows, so the VIN dialog opens with an empty result table. Disposing
        // the old dialog and registering the new one are left to createVINDialog.
        VehicleSearchTableModel model = new VehicleSearchTableModel();
        return createVINDialog(dialogParent, fc, title, model);
    }
    
    /**
     * Return a VehicleSearchByVINDialog
     * @param dialogParent
     * @param fc
     * @return the dialog ready to show
     */
    public static VehicleSearchByVINDialog createVINDialog(Window dialogParent, FrameCatalog fc, String title, VehicleSearchTableModel tcModel)
    {
        // Disposing first removes the listener from the old dialog before the new one is stored.
        // Otherwise a late windowClosed event from the old dialog would dispose the new one.
        disposeCurrentDialog(); //dispose curr dialog if possible.
        
        VehicleSearchByVINDialog vinSearchDialog = null;
        
        // A JFrame parent uses the JFrame constructor; any other Window is cast to JDialog.
        if(dialogParent instanceof JFrame)
        {
            vinSearchDialog = new VehicleSearchByVINDialog((JFrame)dialogParent, fc, title, tcModel);
        }
        else
        {
            vinSearchDialog = new VehicleSearchByVINDialog((JDialog)dialogParent, fc, title, tcModel);
        }
        
        vinSearchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
        // Stored only after the listener is attached, so a stored dialog always carries it.
        searchDialog = vinSearchDialog;
        return vinSearchDialog;
    }
    
    /**
     * Removes the listener before dispose, so the windowClosed event that dispose causes does not
     * come back into this method. Does nothing when no dialog is held, so calling it twice changes
     * nothing.
     */
    public static void disposeCurrentDialog()
    {
        if(searchDialog != null)
        {
            ApplLog.getLogger(VehicleSearchFactory.class).info("dispose current search dialog");
            searchDialog.removeWindowListener(CLOSE_DIALOG_LISTENER);
            searchDialog.dispose();
            searchDialog = null;
        }
    }
    
    /**
     * This will return the SMS Recommended Attribute Search dialog.
     * 
     * @param dialogParent the dialog's parent
     * @param frameCatalog the frame catalog
     * @param title the dialog's title
     */
    public static SMSVehicleSearchByRecAttribsDialog createSMSRecommendedAttributesDialog(Window dialogParent,
                                                                                      final FrameCatalog frameCatalog,
                                                                                      final String title)
    {
        disposeCurrentDialog(); //dispose curr dialog if possible.

        // Only JFrame and JDialog parents are handled in the branches below. The stored dialog is
        // cast back to the SMS type on return.
        ApplLog.getLogger(VehicleSearchFactory.class).info("create sms SMSVehicleSearchByRecAttribsDialog");
        if(dialogParent instanceof JFrame)
        {
            searchDialog = new SMSVehicleSearchByRecAttribsDialog((JFrame)dialogParent, frameCatalog, title);
        }
        else if(dialogParent instanceof JDialog)
        {
            searchDialog = new SMSVehicleSearchByRecAttribsDialog((JDialog)dialogParent, frameCatalog, title);
        }

        searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
        return (SMSVehicleSearchByRecAttribsDialog)searchDialog;
    }

    /**
     * This will return the PnA360 Recommended Attribute Search dialog.
     * 
     * @param dialogParent the dialog's parent
     * @param frameCatalog the frame catalog
     * @param title the dialog's title
     */
    public static VehicleSearchDialog createPnA360RecommendedAttributesDialog(Window dialogParent,
                                                                              final FrameCatalog frameCatalog,
                                                                              final String title,
                                                                              boolean isChangeAttribute)
    {
        disposeCurrentDialog(); //dispose curr dialog if possible.

        ApplLog.getLogger(VehicleSearchFactory.class).info("create PnA360VehicleSearchByRecAttribsDialog");
        if(dialogParent instanceof JFrame)
        {
            PnA360VehicleSearchByRecAttribsDialog s = 
                    new PnA360VehicleSearchByRecAttribsDialog((JFrame)dialogParent, frameCatalog, title,isChangeAttribute);
            // constructContent runs after construction and before the dialog is stored, so the
            // returned dialog already has its content.
            s.constructContent();
            searchDialog = s;
        }
        else if(dialogParent instanceof JDialog)
        {
            PnA360VehicleSearchByRecAttribsDialog s = 
                    new PnA360VehicleSearchByRecAttribsDialog((JDialog)dialogParent, frameCatalog, title,isChangeAttribute);
            s.constructContent();
            searchDialog = s;
        }

        searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
        return searchDialog;
    }
    
    /**
     * This will return the Recommended Attribute Search dialog.
     * 
     * @param dialogParent the dialog's parent
     * @param frameCatalog the frame catalog
     * @param title the dialog's title
     */
    public static VehicleSearchDialog createRecommendedAttributesDialog(Window dialogParent,
                                                                        final FrameCatalog frameCatalog,
                                                                        final String title,
                                                                        boolean isChangeAttribute)
    {
        disposeCurrentDialog(); //dispose curr dialog if possible.

        ApplLog.getLogger(VehicleSearchFactory.class).info("create rec attr search dialog");
        if(dialogParent instanceof JFrame)
        {
            VehicleSearchByRecAttribsDialog s = 
                    new VehicleSearchByRecAttribsDialog((JFrame)dialogParent, frameCatalog, title, isChangeAttribute);
            // Same order as the PnA360 variant: construct, build the content, then store.
            s.constructContent();
            searchDialog = s;
        }
        else if(dialogParent instanceof JDialog)
        {
            VehicleSearchByRecAttribsDialog s = 
                    new VehicleSearchByRecAttribsDialog((JDialog)dialogParent, frameCatalog, title, isChangeAttribute);
            s.constructContent();
            searchDialog = s;
        }

        searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
        return searchDialog;
    }

    /**
     * Builds the forced-selection variant of the recommended-attribute dialog. The CTR0364 request
     * and the DIALPart go to its constructor unchanged, and the content is built the same way as
     * in the other recommended-attribute methods.
     */
    public static VehicleSearchDialog createForceVehicleAttrSelection(Window dialogParent,
                                                                      final FrameCatalog frameCatalog,
                                                                      final String title,
                                                                      boolean isChangeAttribute,
                                                                      final CTR0364 aCTR0364,
                                                                      final DIALPart aDialPart)
    {
        disposeCurrentDialog(); //dispose curr dialog if possible.

        ApplLog.getLogger(VehicleSearchFactory.class).info("create createForceVehicleAttrSelection");
        if(dialogParent instanceof JFrame)
        {
        	VehicleSearchByRecAttribsForceSelectionDialog s = 
                    new VehicleSearchByRecAttribsForceSelectionDialog((JFrame)dialogParent, frameCatalog, title, isChangeAttribute, aCTR0364, aDialPart);
            s.constructContent();
            searchDialog = s;
        }
        else if(dialogParent instanceof JDialog)
        {
        	VehicleSearchByRecAttribsForceSelectionDialog s = 
                    new VehicleSearchByRecAttribsForceSelectionDialog((JDialog)dialogParent, frameCatalog, title, isChangeAttribute, aCTR0364, aDialPart);
            s.constructContent();
            searchDialog = s;
        }

        searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
        return searchDialog;
    }
    
    /**
     * This will return the Recommended Attribute Search dialog, from create inventory wizard panel.
     * 
     * @param dialogParent the dialog's parent
     * @param frameCatalog the frame catalog
     * @param title the dialog's title
     */
    public static VehicleSearchDialog createRecommendedAttributesDialogForWizard(Window dialogParent,
                                                                                 final FrameCatalog frameCatalog,
                                                                                 final String title,
                                                                                 boolean isChangeAttribute,
                                                                                 final CatalogDetailsPanel igWizardPanel)
    {
        disposeCurrentDialog(); //dispose curr dialog if possible.

        ApplLog.getLogger(VehicleSearchFactory.class).info("create wizard search dialog");
        if(dialogParent instanceof JFrame)
        {
        	// There is no constructContent call here because WizardVehicleSearchByRecAttribsDialog
        	// runs it in its own constructors, then hands the wizard panel to its search panel.
        	searchDialog = new WizardVehicleSearchByRecAttribsDialog((JFrame)dialogParent, frameCatalog, title, isChangeAttribute, igWizardPanel);
        }
        else if(dialogParent instanceof JDialog)
        {
        	searchDialog = new WizardVehicleSearchByRecAttribsDialog((JDialog)dialogParent, frameCatalog, title, isChangeAttribute, igWizardPanel);
        }

        searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
        return searchDialog;
    }
}
