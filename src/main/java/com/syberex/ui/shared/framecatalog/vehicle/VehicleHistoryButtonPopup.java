/*
 * A button whose popup menu lists vehicle history entries. The list model given to the constructor
 * is passed to each menu built, so every menu shows the same entries.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;

import javax.swing.DefaultListModel;

public class VehicleHistoryButtonPopup extends AbstractButtonPopup
{
  private DefaultListModel sharedListModel;

  public VehicleHistoryButtonPopup(String icon,
                                   int buttonType,
                                   FrameCatalog frameCatalog,
                                   DefaultListModel inSharedListModel)
  {
      super(icon, buttonType, frameCatalog);
      sharedListModel = inSharedListModel;
      construct();
  }

  protected AbstractButtonPopupMenu constructPopup()
  {
      VehicleHistoryButtonPopupMenu popupMenu  =
          new VehicleHistoryButtonPopupMenu(frameCatalog, sharedListModel);

      // The menu's list takes this button's background colour. The button also registers itself
      // for the menu's show and hide events.
      popupMenu.setListBackground(getBackground());
      popupMenu.addPopupMenuListener(this);

      return popupMenu;
  }
}
