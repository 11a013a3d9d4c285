/*
 * Vehicle hyperlink panel tied to a PnA360 price-and-availability panel. A link click calls that
 * panel's launchRecAttrDialog for the current frame catalog and its base vehicle. This panel
 * supplies no vehicle configuration button.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.HyperLinkCatalogVehiclePanel;

import java.awt.event.ActionEvent;

public class PnA360HyperLinkCatalogVehiclePanel extends HyperLinkCatalogVehiclePanel
{
   private PnA360PriceAvailabilityPanel pnaOrderPanel;

   public PnA360HyperLinkCatalogVehiclePanel(final int frameCatalogSource, PnA360PriceAvailabilityPanel pnaOrderPanel)
   {
      super(frameCatalogSource, null);
      this.pnaOrderPanel = pnaOrderPanel;
   }


   @Override
   protected void handleHyperLinkClick(final ActionEvent event)
   {
      final FrameCatalog frameCatalog = pnaOrderPanel.getFrameCatalog();
      // With no frame catalog there is no base vehicle to pass, so the click does nothing.
      if (frameCatalog != null)
      {
         String baseVehicleId = frameCatalog.getBaseVehicleId();
         pnaOrderPanel.launchRecAttrDialog(frameCatalog, baseVehicleId);
      }
   }


   @Override
   protected NoFocusButton createVehicleConfigButton()
   {
      return null;
   }
}
