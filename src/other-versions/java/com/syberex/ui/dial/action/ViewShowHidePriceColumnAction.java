package com.syberex.ui.dial.action;

import com.syberex.dca.SalesInfo;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.shared.LocalSettings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * One menu action that toggles between showing and hiding the price column. When the sales info
 * append brand code flag is on, it uses Cost labels instead of Price labels.
 */
public class ViewShowHidePriceColumnAction extends ViewAction {
   // Localized string constants
   private static final String ACTION_SHOW_PRICE_KEY = "ShowPriceColumn";
   private static final String ACTION_HIDE_PRICE_KEY = "HidePriceColumn";
   private static final String ACTION_SHOW_COST_KEY  = "ShowCostColumn";
   private static final String ACTION_HIDE_COST_KEY  = "HideCostColumn";

   public ViewShowHidePriceColumnAction(ActionContext pActionContext, Accelerator pAccelerator, ActionPrivileges actionPrivileges) {
      // Starts labelled as "Show"; the label is swapped later by changeMenuName.
      super(pActionContext, ACTION_SHOW_PRICE_KEY, pAccelerator, actionPrivileges);
   }

   public void handleAction(ActionContext pActionContext, ActionEvent pEvt) {
      FrameDIAL lFrameDIAL = (FrameDIAL)actionContext;
      // The state is read back from the mnemonic, so Show labels must use S as their mnemonic and
      // Hide labels must not.
      boolean lNewValue = getShow();
      // Relabels to the opposite entry before applying the change, so after showing, the menu
      // offers Hide.
      changeMenuName(lNewValue);
      lFrameDIAL.handleShowHidePrice(lNewValue);
   }

   // Decided by the mnemonic: "S" means the action currently shows the column
   private boolean getShow() {
      return (getMnemonic() == KeyEvent.VK_S);
   }

   // Change the text and accelerator of this ViewAction
   private void changeMenuName(boolean pNewValue) {
      String lActionKeyName = getActionKeyName(pNewValue);
      Accelerator lNewAccel = getNewAccelerator(pNewValue);
      // true gives Hide with CTRL_H; false gives Show with CTRL_S.
      setAccelerator(lNewAccel.getAccelerator());
      setKeyName(lActionKeyName);
   }

   // Switch accelerators to toggle the action
   private Accelerator getNewAccelerator(boolean pNewValue) {
      Accelerator lNewAccel;
      if (pNewValue) {
         lNewAccel = Accelerator.CTRL_H;
      } else {
         lNewAccel = Accelerator.CTRL_S;
      }
      return lNewAccel;
   }

   // Determine the action name to use based, in part, on whether or not
   // the sales info append brand code flag is on or off
   private String getActionKeyName(boolean pNewValue) {
      String lActionKeyName = null;
      boolean lAppendBrandCode = false;
      // With no SalesInfo, the Price keys are used. Example: pNewValue true with append brand code
      // set gives HideCostColumn.
      SalesInfo lSalesInfo = CustomerProfile.getInstance().getSalesInfo();
      if (lSalesInfo != null) {
         // account for the fact that SalesInfo can be null
         lAppendBrandCode = lSalesInfo.isAppendBrandCode();
      }
      if (pNewValue) {
         lActionKeyName = ACTION_HIDE_PRICE_KEY;
         if (lAppendBrandCode) {
            lActionKeyName = ACTION_HIDE_COST_KEY;
         }
      } else {
         lActionKeyName = ACTION_SHOW_PRICE_KEY;
         if (lAppendBrandCode) {
            lActionKeyName = ACTION_SHOW_COST_KEY;
         }
      }
      return lActionKeyName;
   }

   // Override ViewAction.updateActionVisiblity method to change
   // the action text and accelerator as needed
   public void updateActionVisiblity() {
      // After dispose there is no frame whose columns could change, so nothing is done
      if (actionContext == null) {
         return;
      }
      // First call the super class's method
      super.updateActionVisiblity();
      // Change the menu item text etc as needed
      boolean lShowPrice = LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
      // Here the label comes from the stored Menu.ShowPrice setting, not from the mnemonic.
      changeMenuName(lShowPrice);
      showHideColumns();
   }

   // Determine what needs to be done to show or hide the appropriate columns
   private void showHideColumns() {
      showCostPriceColumn();
      showHideListColumn();
   }

   // Determine whether or not to hide the List Price Column
   private void showHideListColumn() {
      FrameDIAL lFrameDIAL = (FrameDIAL)actionContext;
      SalesInfo lSalesInfo = CustomerProfile.getInstance().getSalesInfo();
      // Without SalesInfo, the list price column is left as it is.
      if (lSalesInfo != null) {
         boolean lShowListPriceCol = !lSalesInfo.isHideListPrice();
         lFrameDIAL.handleShowHideListPrice(lShowListPriceCol);
      }
   }

   private void showCostPriceColumn() {
      boolean lShowPrices = LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
      FrameDIAL lFrameDIAL = (FrameDIAL)actionContext;
      if (lShowPrices) {
         // If Menu.ShowPrice is on but the action is disabled, the frame is told to hide prices,
         // since enabled is false.
         if (!enabled) {
            lFrameDIAL.handleShowHidePrice(enabled);
         }
      } else {
         if (enabled && lShowPrices) {
            lFrameDIAL.handleShowHidePrice(enabled);
         }
      }
   }

}
