/*
 * A vehicle search dialog that hosts a VehicleSearchByRecAttribsPanel and has a single Close
 * button. Both windowClosing and closeDialog first compare the current vehicle's unique-attribute
 * key with the key the panel recorded. If the key changed and the parent window is visible, the
 * vehicle string is saved again and UnselectDIALPartMessage reapplies the selected parts. Then the
 * panel's engine configuration table is persisted and its post-selection step runs before the
 * parent's closing logic.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class VehicleSearchByRecAttribsDialog
  extends VehicleSearchDialog
{
  public VehicleSearchByRecAttribsDialog(JFrame parent, FrameCatalog inFrameCatalog, String inVehicleID, boolean inForceShowDialog)
  {
      super(parent, inFrameCatalog, inVehicleID, inForceShowDialog);
      construct();
      // addListeners dereferences cancelBtn, which only getButtons assigns, so it must follow the
      // call that builds the buttons.
      addListeners();
  }
  public VehicleSearchByRecAttribsDialog(JDialog parent, FrameCatalog inFrameCatalog, String inVehicleID, boolean inForceShowDialog)
  {
      super(parent, inFrameCatalog, inVehicleID, inForceShowDialog);
      construct();
      addListeners();
  }

  protected VehicleSearchPanel constructVehicleSearchPanel()
  {
      VehicleSearchPanel ldialogPanel = null;
      ldialogPanel = reconstructVehicleSearchPanel();
      ldialogPanel.construct();
      return ldialogPanel;
  }

  protected VehicleSearchPanel reconstructVehicleSearchPanel()
  {
      return new VehicleSearchByRecAttribsPanel(frameCatalog, this,
                                                vehicleID, forceShowDialog);
  }

  /**
   * Builds only a Close button and keeps it in cancelBtn so that addListeners can send its clicks
   * to handleCancel.
   */
  protected JButton[] getButtons()
  {
      cancelBtn = Utilities.createButton("close_dis.gif", "close_en.gif",
        UIMessages.getString("Close"), KeyEvent.VK_C, true);
      JButton[] buttons = { cancelBtn };

      return buttons;
  }

  private void addListeners()
  {
    cancelBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
          handleCancel(event);
      }
    });
  }
  public void windowClosing(WindowEvent e)
  {
    reapplySelectedPartsForNewVehicleAttributes();
    saveData();
    super.windowClosing(e);
  }
  private void reapplySelectedPartsForNewVehicleAttributes()
  {
    // There are three cases: a visible parent with a changed key reapplies parts, and a visible
    // parent with the same key only logs. A missing or hidden parent is logged as the catalog
    // closing for pricing or ordering.
    if (parentWindow!=null && parentWindow.isVisible() && isVehicleUniqueAttrsChanged())
    {
      logger.info("Vehicle changed.  Reselect parts.");
      frameCatalog.saveCurrentVehicleString();
      UnselectDIALPartMessage udpm = UnselectDIALPartMessage.getInstance();
      PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum taskComplete = PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum.NONE;
      udpm.reapplySelectedPartsForNewVehicleAttributes(frameCatalog,taskComplete);
    }
    else if (parentWindow!=null && parentWindow.isVisible())
    {
      logger.debug("Vehicle NOT changed.");
    }
    else
    {
      logger.debug("Catalog closing for pricing/ordering.");
    }
  }
  /**
   * Returns false when the search panel is another type or no vehicle is loaded. For example, a
   * recorded key "A" and a current key "B" give true.
   */
  private boolean isVehicleUniqueAttrsChanged()
  {
    boolean changed = false;
    if ( searchPanel instanceof VehicleSearchByRecAttribsPanel )
    {
      String origVUA = ((VehicleSearchByRecAttribsPanel)searchPanel).getVehicleUniqueAttrsAtCreation();
      DefaultVehicle igv = frameCatalog.getIGVehicle();
      if ( igv!=null && !StringUtil.safeCompare(igv.getUniqueAttrsKey(), origVUA) )
      {
        changed= true;
      }
    }
    return changed;
  }
  protected void closeDialog()
  {
    reapplySelectedPartsForNewVehicleAttributes();
    saveData();
    super.closeDialog();
  }
  public void dispose()
  {
    super.dispose();
  }
  private void saveData()
  {
    // Does nothing when there is no search panel. Otherwise the table is persisted before
    // post-processing runs.
    if ( searchPanel !=null )
    {
      searchPanel.persistEngCfgTable();
      searchPanel.doPostProcessSelection(true);
    }
  }
}
