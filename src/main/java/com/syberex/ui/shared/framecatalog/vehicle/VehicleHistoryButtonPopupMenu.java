/*
 * A popup menu whose list shows the shared vehicle history model. Clicking an entry hides the menu
 * and loads that application into the frame catalog as the vehicle. It then asks the list to move
 * the most recent entry to the top.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.MouseEvent;

import javax.swing.ListModel;

public class VehicleHistoryButtonPopupMenu
  extends AbstractButtonPopupMenu
{
  private FrameCatalog frameCatalog;
  private ListModel    sharedListModel;

  public VehicleHistoryButtonPopupMenu(FrameCatalog inFrameCatalog,
                                       ListModel inSharedListModel)
  {
      frameCatalog = inFrameCatalog;
      sharedListModel = inSharedListModel;
      construct();
  }

  protected AbstractButtonPopupList constructList()
  {
    return new VehicleHistoryButtonPopupList(sharedListModel);
  }

  public void handleListSelection(MouseEvent inEvent)
  {
      // The menu is hidden before the selection is checked, so it closes even when nothing is
      // selected.
      setVisible(false);
      Object lvalue = dropDownList.getSelectedValue();

      if (lvalue == null)
      {
          return;
      }

      Application lapplication   = (Application)lvalue;

      frameCatalog.setVehicleFromHistory(lapplication);
      frameCatalog.setWCAPSendRequestID(false);
      dropDownList.moveMostRecentToTop();
  }

  /**
   * Clears the references to the catalog and the shared model before the parent's cleanup runs.
   */
  public void dispose()
  {
    frameCatalog = null;
    sharedListModel = null;

    super.dispose();
  }
}
