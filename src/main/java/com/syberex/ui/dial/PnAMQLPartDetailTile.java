/*
 * Variant of the part tile for aftermarket MQL products: the shown product is cast to
 * AfterMarketMqlProduct. Its quantity per car is a double with a unit code, which QuantityPerCar
 * formats using the catalog ID.
 */
package com.syberex.ui.dial;

import com.syberex.dca.igcatalog.QuantityPerCar;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketMqlProduct;
import com.syberex.util.StringUtil;

public class PnAMQLPartDetailTile extends PnAIGPartDetailTile {
	
	public PnAMQLPartDetailTile(PanelPnAOrder panelPnAOrder) {
		super(panelPnAOrder);
	}
	
	/**
	 * The shown SharedProduct must be an AfterMarketMqlProduct, or the cast throws
	 * ClassCastException.
	 */
	@Override
	protected String getDisplayProductIDText() {		
		
		StringBuilder builder = new StringBuilder();
		if (sharedProduct != null) {
			// Cast it to AfterMarketMqlProduct
			AfterMarketMqlProduct aftProd = (AfterMarketMqlProduct) sharedProduct; 
			builder.append(getProductIDText(aftProd.getBrandProductID(), aftProd.getPartDesc(),
						aftProd.getPositionDesc(), aftProd.getMqlQtyPerCar(), aftProd.getMqlQtyUnitCode()));		
		}
		
		return builder.toString();
	}
	
	/**
	 * Builds "id (description/position text)" and appends the formatted quantity. The parentheses
	 * are left out when the description text is empty. The catalog ID is read from sharedProduct,
	 * so it must be set.
	 */
	protected String getProductIDText(String productId, String partDesc, String positionDesc, double qtyPerCar, String qtyUnitCode) {
		final StringBuilder productID = new StringBuilder(); 
		productID.append(productId); 	
		String pnPDText = getDescriptionPositionText(partDesc, positionDesc);
		if (!StringUtil.isEmpty(pnPDText)) {
			productID.append(" ("); //$NON-NLS-1$
			productID.append(pnPDText);
			productID.append(")"); //$NON-NLS-1$
		}       
		
		String catalogId = sharedProduct.getCatalogID();
		String quantityPerCar = new QuantityPerCar.Builder().catalogID(catalogId)
				.unit(qtyUnitCode).qtyPerCarMQL(qtyPerCar).build();					
		
		productID.append(quantityPerCar);
		
		return productID.toString();
	}
}
