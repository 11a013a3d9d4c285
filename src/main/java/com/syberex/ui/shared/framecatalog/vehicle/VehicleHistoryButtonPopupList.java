/*
 * A popup list of Application entries drawn by the vehicle renderer, where each row's tooltip is
 * that entry's own tooltip text.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.Application;

import javax.swing.ListModel;

class VehicleHistoryButtonPopupList
    extends AbstractButtonPopupList
{
  public VehicleHistoryButtonPopupList(ListModel inListModel)
  {
    super(inListModel);
    super.setCellRenderer(new VehicleButtonPopupListRenderer());
  }

  protected String getToolTipTextAtIndex(int inIndex)
  {
      // A model element that is not an Application throws ClassCastException here.
      return ((Application)getModel().getElementAt(inIndex)).getToolTipText();
  }


}
