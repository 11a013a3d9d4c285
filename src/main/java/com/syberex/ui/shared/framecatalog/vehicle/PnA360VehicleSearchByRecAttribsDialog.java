/*
 * A dialog variant that, on closing after the vehicle's unique attributes changed, fetches
 * applications and notes again for each selected part before sending the shared reapply message.
 * Content is built in each constructor once the base constructor returns. The search panel, button
 * and close sequence are inherited.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class PnA360VehicleSearchByRecAttribsDialog extends VehicleSearchByRecAttribsDialog {

   public PnA360VehicleSearchByRecAttribsDialog(JFrame parent, FrameCatalog frameCatalog, String vehicleID, boolean forceShowDialog) {
      super(parent, frameCatalog, vehicleID, forceShowDialog);
      constructContent();
   }

   public PnA360VehicleSearchByRecAttribsDialog(JDialog parent, FrameCatalog frameCatalog, String vehicleID, boolean forceShowDialog) {
      super(parent, frameCatalog, vehicleID, forceShowDialog);
      constructContent();
   }

   @Override
   protected void reapplySelectedPartsForNewVehicleAttributes() {
      boolean reapplyPartsToNewVehicle = false;
      
      // All three checks must pass: a parent window exists, that window is still visible, and the
      // unique-attributes key has changed. Otherwise the parts are left as they are.
      if ( parentWindow != null ) {
         if ( parentWindow.isVisible() ) {
            if ( isVehicleUniqueAttrsChanged() ) {
               reapplyPartsToNewVehicle = true;
            }
         }
         
      }
      
      if ( reapplyPartsToNewVehicle == false ) {
         return;
      }
      
      logger.info("Vehicle changed.  Reselect parts.");
      
      frameCatalog.saveCurrentVehicleString();
      
      // This loop, passing true as the first argument, is the only step added to the inherited
      // method. It runs after the current vehicle string is saved.
      for ( DIALPart part : frameCatalog.getSelectedDIALParts() ) {
         frameCatalog.retrieveAppsAndNotes(true, part);
         
      }
      
      UnselectDIALPartMessage.getInstance().reapplySelectedPartsForNewVehicleAttributes(frameCatalog, PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum.NONE);
      
   }
   
   @Override
   protected void closeDialog() {
      // super.closeDialog reapplies through the override above, then saves and closes, so neither
      // step is repeated here.
      super.closeDialog();
   }



}
