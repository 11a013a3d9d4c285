/*
 * Selection event for a product in a frame catalog. It adds the chosen SharedProduct and a
 * double-click flag to the catalog and selection type kept by SharedSelectionEvent, and it reaches
 * the part and its key through that product.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

public class ProductSelectionEvent
	extends SharedSelectionEvent
{
	private SharedProduct product;
	private boolean doubleClicked;
	
	public ProductSelectionEvent( Object source, FrameCatalog frameCatalog, SelectionType selectionType, SharedProduct product, boolean doubleClicked )
	{
		super( source, frameCatalog, selectionType );
		
		this.product 			= product;
		this.doubleClicked		= doubleClicked;	
	}	
	
	public SharedProduct getProduct()
	{
		return product;
	}

	/**
	 * Delegates to the product, so it throws NullPointerException if the event was built with a
	 * null product; getDIALPartKey below works the same way.
	 */
	public DIALPart getPart()
	{
		return product.getDIALPart();
	}
	
	public boolean isDoubleClicked()
	{
		return doubleClicked;
	}
	
	public DIALPartKey getDIALPartKey()
	{
		return product.getDIALPartKey();
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "ProductSelectionEvent ");
		sb.append( "[ selectionType=" );
		sb.append( selectionType );
		sb.append( ", product=" );
		sb.append( product );
		sb.append( "]" );
		return sb.toString();
	}

}
