/*
 * Frame catalog for the PnA360 screen that switches off the wizard details view and replaces the
 * often-sold-with lookup. The lookup takes the selected parts that are not general purpose and
 * fills one shared "Often Sold With" category list. It sends one request per part inside a single
 * point-to-point batch. When the batch completes, that same list goes to
 * handleSoldWithBulkRequestComplete.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.Server;
import com.syberex.ui.dial.DIALFrameCatalog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.request.BatchRequestCompletListner;
import com.syberex.ui.shared.request.GetOftenSoldWithRequest;
import com.syberex.ui.shared.request.PointToPointBatchRequest;

import java.util.HashSet;
import java.util.Set;

public class PnA360DIALFrameCatalog extends DIALFrameCatalog
{
   public PnA360DIALFrameCatalog(DefaultCustomerInfo customerInfoEJB)
   {
      super(customerInfoEJB);
   }

   
   
   
   @Override
   public void showWizardDetails(DIALPart dialPart)
   {
      //Turn off wizard within PnA360
   }

   
   /* This filters out general purpose parts before sending the often sold with request.
    */
   private Set<DIALPart> getSelectedReplacementDIALParts()
   {
      // The HashSet merges parts that are equal, so each distinct part gets one request, and
      // requests follow the set's iteration order rather than the selection order.
      final Set<DIALPart> selectedDialParts = new HashSet<DIALPart>();
      
      for(DIALPart nextPart: getSelectedDIALParts())
      { 
         if (!nextPart.isGeneralPurpose())
         {
            selectedDialParts.add(nextPart); 
         }
      }
      
      return selectedDialParts;
   }
   
   
   
   
   @Override
   public void handleSoldWith()
   {
      final Set<DIALPart> selectedParts = getSelectedReplacementDIALParts();

      if(selectedParts == null)
      {
         return;
      }
      String batchName = "Often Sold With";

      PartListByCategory plcFinal = null;

      // An existing "Often Sold With" list is reused only after it is cleared, so earlier results
      // do not mix with new ones. A new list is created when none exists or when clearing returns
      // null.
      if (partTypeListPanel.containsKeyHtCats(batchName))
      {
         plcFinal = partTypeListPanel.getClearedPartListByCategory(batchName);
      }

      if (plcFinal == null)
      {
         plcFinal = partTypeListPanel.createPartListByCategory(batchName, batchName); 
      }

      Server server = SharedConstants.getServer();

      // The anonymous completion listener can capture only a final local, and plcFinal is
      // reassigned above, so this final copy points to the same list.
      final PartListByCategory completedPlc = plcFinal;

      PointToPointBatchRequest pointToPointBatchRequest = new PointToPointBatchRequest(server, batchName,
                                                                                       new BatchRequestCompletListner(){
                                                                                            public void requestsCompleted() {
                                                                                               PnA360DIALFrameCatalog.this.handleSoldWithBulkRequestComplete(completedPlc);
                                                                                            }
                                                                                            });   
      GetOftenSoldWithRequest soldWithRequest;

      // Vehicle ID, attributes and session title are read once here and shared by every request in
      // the batch.
      final String baseVehicleID = getBaseVehicleId();
      final String vehicleAttributes = getVehicleRequestAttrs();
      final String orderContextID = getSessionWindowTitle();
      for(DIALPart nextDialPart: selectedParts)
      {
         String replacementCategoryID = nextDialPart.getCatIDPrefix();
         // Each category prefix is recorded on the shared list and also sent in its own request,
         // which receives that same list.
         plcFinal.addRequestedCategory(replacementCategoryID);
         soldWithRequest = new GetOftenSoldWithRequest(server, baseVehicleID, replacementCategoryID, vehicleAttributes, orderContextID, plcFinal);
         pointToPointBatchRequest.addRequest(soldWithRequest);
      }
      // The batch is sent once, after every request has been added to it.
      pointToPointBatchRequest.send();
   }   
   
}
