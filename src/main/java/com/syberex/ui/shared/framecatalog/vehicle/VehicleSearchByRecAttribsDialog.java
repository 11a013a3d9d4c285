/*
 * Base dialog for searching a vehicle by recommended attributes, offering only a Close button.
 * constructContent builds the content in two steps: construct, then listener wiring. Subclasses
 * choose the search panel through reconstructVehicleSearchPanel. Both closeDialog and
 * windowClosing run the same sequence: reapply selected parts if the vehicle's unique attributes
 * changed since the panel was created, save the panel's data, then hand off to the parent class.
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

public class VehicleSearchByRecAttribsDialog extends VehicleSearchDialog {

   public VehicleSearchByRecAttribsDialog(JFrame parent, FrameCatalog frameCatalog, String vehicleID, boolean forceShowDialog) {
      super(parent, frameCatalog, vehicleID, forceShowDialog);
   }

   public VehicleSearchByRecAttribsDialog(JDialog parent, FrameCatalog frameCatalog, String vehicleID, boolean forceShowDialog) {
      super(parent, frameCatalog, vehicleID, forceShowDialog);
   }

   /**
    * Public, so it can be run after a subclass's own fields are set. addListeners dereferences
    * cancelBtn, which only getButtons assigns, so addListeners must follow construct.
    */
   public void constructContent() {

      construct();
      addListeners();

   }

   @Override
   protected VehicleSearchPanel constructVehicleSearchPanel() {
      Exception e = null;
      
      VehicleSearchPanel vspanel = reconstructVehicleSearchPanel();
      
      vspanel.construct();
      return vspanel;
   }

   protected VehicleSearchPanel reconstructVehicleSearchPanel() {
      return new VehicleSearchByRecAttribsPanel(frameCatalog, this, vehicleID, forceShowDialog);
   }


   @Override
   protected JButton[] getButtons() {

      cancelBtn = Utilities.createButton("close_dis.gif", 
                                         "close_en.gif",  
                                         UIMessages.getString("Close"), KeyEvent.VK_C, true);
      
      return new JButton[] { cancelBtn };
      
   }

   private void addListeners() {

      cancelBtn.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent ae) {
            handleCancel(ae);
         }
      });

   }

   @Override
   public void windowClosing(WindowEvent event) {
      // Mirrors closeDialog's reapply-then-save sequence for a window closed through its frame.
      reapplySelectedPartsForNewVehicleAttributes();
      saveData();
      super.windowClosing(event);
   }

   protected void reapplySelectedPartsForNewVehicleAttributes() {
      boolean reapplyPartsToNewVehicle = false;
      
      // Parts are reapplied only when a parent window exists, is still showing, and the
      // unique-attributes key differs. Otherwise nothing happens.
      if ( parentWindow != null && parentWindow.isVisible() ) {
         if ( isVehicleUniqueAttrsChanged() ) {
            reapplyPartsToNewVehicle = true;
         }
      }
      
      if ( reapplyPartsToNewVehicle == false ) {
         return;
      }
      
      logger.info("Vehicle changed.  Reselect parts.");
      
      frameCatalog.saveCurrentVehicleString();
      
       UnselectDIALPartMessage.getInstance().reapplySelectedPartsForNewVehicleAttributes(frameCatalog, PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum.NONE);
   }

   /**
    * Compares the catalog's current vehicle key with the key the panel captured at creation. If
    * the panel recorded K1 and getIGVehicle now reports K2, the result is true. It stays false
    * when the panel is not a VehicleSearchByRecAttribsPanel or no vehicle is set.
    */
   protected boolean isVehicleUniqueAttrsChanged() {
      boolean isVehicleUniqueAttrsChanged = false;
      if ( searchPanel instanceof VehicleSearchByRecAttribsPanel ) {
         String uniqueAttrsKeyAtCreatttion = ((VehicleSearchByRecAttribsPanel)searchPanel).getVehicleUniqueAttrsAtCreation();
         DefaultVehicle defaultVehicle = frameCatalog.getIGVehicle();
         if ( defaultVehicle != null ) {
            if ( ! StringUtil.safeCompare( defaultVehicle.getUniqueAttrsKey(), uniqueAttrsKeyAtCreatttion)) {
               isVehicleUniqueAttrsChanged = true;
            }
         }
      }
      
      return isVehicleUniqueAttrsChanged;
   }

   @Override
   protected void closeDialog() {
      reapplySelectedPartsForNewVehicleAttributes();
      saveData();
      super.closeDialog();
   }

   @Override
   public void dispose() {
      super.dispose();
   }

   /**
    * Does nothing until a search panel exists. Otherwise it persists the engine configuration
    * table before running the post-selection step with true.
    */
   protected void saveData() {


      if ( searchPanel != null ) {
         searchPanel.persistEngCfgTable();
         searchPanel.doPostProcessSelection(true);
      }


   }

}
