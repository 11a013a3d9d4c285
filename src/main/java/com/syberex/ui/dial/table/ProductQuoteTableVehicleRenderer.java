/*
 * Renders the vehicle column of a product quote table by looking up the quote for a row through
 * DialTableUtils. It builds the vehicle text, sets the buyers-guide icon, and takes its colors
 * from the shared product-quote color rule, which depends on whether the panel is in stock-order
 * mode. Quotes for general-purpose products get neither a description nor an icon.
 */
package com.syberex.ui.dial.table;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.MQLProductQuote;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.util.StringUtil;

import javax.swing.JLabel;
import javax.swing.JTable;

public class ProductQuoteTableVehicleRenderer extends AbstractVehicleCellRenderer {
	private PanelPnAOrder panelPnAOrder = null;
	
	public ProductQuoteTableVehicleRenderer(PanelPnAOrder panelPnAOrder){
		super();
		this.panelPnAOrder = panelPnAOrder;
	}

	public RenderInfo getRenderingColorInfo(JTable table, int row){
		// Colors depend on the stock-order mode of the owning panel, so the same row can render
		// differently when that mode changes.
		return DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());
	}
	
	/**
	 * Returns null when the row has no quote or the product is general purpose. Otherwise the text
	 * is the first non-empty of the catalog vehicle description and the primary make description,
	 * falling back to the "VehicleVarious" message.
	 */
	protected String getVehicleDesc(JTable table, int row){
		AbstractProductQuote record = DialTableUtils.getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}

		boolean isGeneralPurpose = record.isRequestedProductGeneralPurpose();
		if (isGeneralPurpose) {
			return null;
		}
		else {
			StringBuffer vehicleDesc = new StringBuffer();
			
			String primaryMakeDesc = StringUtil.safeTrim(record.getPrimaryMakeDescription());
			String catalogVehicleDesc = StringUtil.safeTrim(record.getCatalogVehicleDesc());
			if (!StringUtil.isEmpty(catalogVehicleDesc)) {
				vehicleDesc.append(catalogVehicleDesc.trim());
			}
			else {
				if (!StringUtil.isEmpty(primaryMakeDesc)) {
					vehicleDesc.append(primaryMakeDesc);
				}
				else {
					vehicleDesc.append(UIMessages.getString("VehicleVarious"));
				}
			}
			
			// In the dev environment the raw make is appended for debugging, so catalog text
			// "Sedan" with make "X" renders as "Sedan(X)".
			if (ApplLog.isDevEnv()) {
				String make = record.getMake();
				vehicleDesc.append("(" + make + ")");
			}
			
			return vehicleDesc.toString();
		}
	}
	
	protected void setAdditionalRendering(final JTable table, final int row, final JLabel desciptionNLabel, final JLabel vehicleIconLabel, Object value){
		AbstractProductQuote record = DialTableUtils.getProductQuoteAt(table, row);
		if (record == null) {
			return;
		}
		
		// MQL quotes lose the underline, but only when the description label is a TriangleLabel;
		// other label types are left as they are.
		if(record instanceof MQLProductQuote){
    		if(desciptionNLabel instanceof TriangleLabel){
    			TriangleLabel triangleLabel = (TriangleLabel)desciptionNLabel;
    			triangleLabel.setShowUnderLine(false);
    		}
        }		
		
		// The icon is set or cleared on every call because renderer labels are reused from row to
		// row.
		boolean isGeneralPurpose = record.isRequestedProductGeneralPurpose();
		if (isGeneralPurpose) {
			vehicleIconLabel.setIcon(null);
		}
		else {
			vehicleIconLabel.setIcon(BUYERS_GUIDE_ICON);
		}
	}
}
