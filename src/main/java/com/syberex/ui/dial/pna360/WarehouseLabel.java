/*
 * A bold label showing a quote's warehouse, optionally with its available quantity, plus an icon
 * and tooltip chosen from the quote's delivery day and availability type. updateData works out the
 * delivery day once and uses it for both the icon and the tooltip. The no-argument constructor
 * leaves the label blank, with showCount true, until updateData is called.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.pna.PnAAvailableType;
import com.syberex.ui.dial.pna.PnADeliveryDay;
import com.syberex.ui.dial.pna.PnADeliveryGroupHeader;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.util.StringUtil;

public class WarehouseLabel extends StyledLabel {
    private boolean showCount = true; 
    
    public WarehouseLabel(AbstractProductQuote prodQuote, boolean showCount) {
        this.showCount = showCount;
        setFont(SharedConstants.LABEL_BOLD_FONT);
        updateData(prodQuote);
    }

    public WarehouseLabel() {
        setFont(SharedConstants.LABEL_BOLD_FONT);
    }

    public void updateData(AbstractProductQuote prodQuote) {
        PnADeliveryDay delDay;
        
        // A null quote clears only the text; the icon and tooltip from the previous quote remain.
        if (prodQuote == null) {
            setText("");
            return;
        }
        
        setLineWrap(true);
        setOpaque(true);
        
        int qtyAvail = prodQuote.getQtyAvailInt();
        
        delDay = updateIcon(prodQuote);
        String warehouseLabel = prodQuote.getWarehouseDesc();

        // With a warehouse "Main" and 12 available, the label reads "Main (12)"; zero or negative
        // quantities show the description alone.
        if ( showCount && qtyAvail > 0 )
            warehouseLabel = prodQuote.getWarehouseDesc() + " ("+ qtyAvail +")";
        
        setText(warehouseLabel);
        
        updateTooltip(delDay,warehouseLabel);
    }

    private PnADeliveryDay updateIcon(AbstractProductQuote prodQuote) {
        PnAAvailableType availType = PnAAvailableType.getAvailableType(prodQuote.getPnAAvailableType());
        PnADeliveryDay delDay = PnADeliveryGroupHeader.getDeliveryDay(prodQuote.getPnAGroupOffSetDay(),availType );
        
        setIcon(delDay.getAvailIcon());
        
        return delDay;
    }

    private void updateTooltip(PnADeliveryDay delAvailDay,String warehouseLabelText) {
        String toolTipTxt;

        // The delivery icon selects the ship info, whose PnA tip key is preferred and the general
        // tip key used when it is empty; the label text, including any count, fills the message's
        // first argument.
        AvailShipInfo availShipInfo = AvailShipInfo.getAvailShipInfoByIcon(delAvailDay.getAvailIcon());
        String tipKey = availShipInfo.getPnATipKey();
        
        if ( StringUtil.isEmpty(tipKey) )
            tipKey = availShipInfo.getTipKey();
            
        toolTipTxt = UIMessages.getString(tipKey, new Object[] { warehouseLabelText });
        setToolTipText(toolTipTxt);
    }
}
