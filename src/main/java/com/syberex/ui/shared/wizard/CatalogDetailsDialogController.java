package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.wizard.labor.LaborOperationSelectionDialog;
import com.syberex.ui.shared.wizard.labor.LaborOperationSelectionPanel;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Singleton class for managing the currently active catalog details dialog.
 * 
 * This class maintains a singleton instance of a CatalogDetailsDialog such that only one
 * Details dialog box can be active at any given time.
 *
 */
public enum CatalogDetailsDialogController
{
  /**
   * Enum singleton. INSTANCE is the only controller.
   */
  INSTANCE;
  
  /**
   * Holds at most one dialog. Every create method closes and disposes the previous one first.
   */
  private CatalogDetailsDialog dialog = null;

  /**
   * Instantiates a new dialog object for the FrameWizard.
   */
  public void createCatalogDetailsDialog(String title, JFrame parent, CatalogDetailsPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();
     
     dialog = new CatalogDetailsDialog(title, parent, wizard, frameCatalog, wizardPart);
     // Only the CatalogDetailsDialog overloads call construcDialog. IG and diagram dialogs are
     // stored as built.
     dialog.construcDialog();
  }
  
  public void createCatalogDetailsDialog(String title, JDialog parent, CatalogDetailsPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();
     
     dialog = new CatalogDetailsDialog(title, parent, wizard, frameCatalog, wizardPart);
     dialog.construcDialog();
  }
  
  /**
   * Instantiates a new dialog object for the FrameWizard.
   */
  public void createIGCatalogDetailsDialog(JFrame parent, CatalogDetailsPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();
     
     dialog = new IGCatalogDetailsDialog(parent, wizard, frameCatalog, wizardPart);
  }
  
  /**
   * Instantiates a new diagram selection dialog.
   */
  public DiagramSelectionDialog createDiagramSelectionDialog(JDialog parent, CatalogDetailsPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart, DiagramPart partSelectedGroup)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();

     dialog = new DiagramSelectionDialog(parent, wizard, frameCatalog, wizardPart, partSelectedGroup);
     
     // The cast holds because the field was just assigned a DiagramSelectionDialog.
     return (DiagramSelectionDialog) dialog;
  }
  
  public DiagramSelectionDialog createDiagramSelectionDialog(JFrame parent, CatalogDetailsPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart, DiagramPart partSelectedGroup)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();
     
     dialog = new DiagramSelectionDialog(parent, wizard, frameCatalog, wizardPart, partSelectedGroup);

     return (DiagramSelectionDialog) dialog;
  }
  
  /**
   * Instantiates a new labor operation selection dialog.
   */
  public LaborOperationSelectionDialog createLaborOperationSelectionDialog(JDialog parent, LaborOperationSelectionPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart, LaborOperationSummaryPart laborOperationPart)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();

     dialog = new LaborOperationSelectionDialog(parent, wizard, frameCatalog, wizardPart, laborOperationPart);

     return (LaborOperationSelectionDialog) dialog;
  }

  public LaborOperationSelectionDialog createLaborOperationSelectionDialog(JFrame parent, LaborOperationSelectionPanel wizard, FrameCatalog frameCatalog, SharedWizardPart wizardPart, LaborOperationSummaryPart laborOperationPart)
  {
     // Close and dispose any existing dialog before we open the new one
     closeDialog();

     dialog = new LaborOperationSelectionDialog(parent, wizard, frameCatalog, wizardPart, laborOperationPart);

     return (LaborOperationSelectionDialog) dialog;
  }

  /**
   * Closes the current catalog details dialog and disposes of its resources
   */
  public void closeDialog()
  {
     if(dialog != null)
     {
        // Disposing also detaches the dialog from its frame catalog. Clearing the field makes
        // later show and close calls do nothing.
        dialog.dispose();
        dialog = null;
     }
  }

  /**
   * Shows/Hides the most recently constructed catalog details dialog
   * 
   * @param visible Whether to display the dialog.
   */
  public void showDialog(boolean visible)
  {
     // Does nothing when no dialog has been created or the last one was closed.
     if(dialog != null)
     {
        dialog.setVisible(visible);
     }
  }
}
