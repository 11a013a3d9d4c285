/*
 * Builds the subject line and the application-details part of a catalog problem report for one
 * product tile, on top of the generic product-quote problem report event. When a PnA360Product is
 * held, the subject joins the vehicle display string with a product description, and the message
 * body gains an "=== Application ===" block built from the product's part, catalog source, notes,
 * restrictions and position. When the product is null, the subject falls back to the inherited
 * product description and no application block is added. The product is set once in the
 * constructor and only read afterward.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.pna.ProductQuoteShowProblemReportDialogEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.awt.Window;
import java.util.Iterator;
import java.util.Set;

public class PnA360TileProductQuoteReportProblemDialogEvent
extends ProductQuoteShowProblemReportDialogEvent {

	/**
	 * May be null; every method checks it before reading it and switches to the quote-only output
	 * when it is.
	 */
	private PnA360Product pna360Product;
	
	/**
	 * Constructor.
	 * @param source the Object that generated the event
	 * @param parent the parent Window of the displayed dialog
	 * @param item the PnA360Product for the problem
	 * @param pq the AbstractProductQuote for the problem
	 * @param vehicle the DefaultVehicle
	 */
	public PnA360TileProductQuoteReportProblemDialogEvent(Object source, Window parent, PnA360Product item,
			AbstractProductQuote pq, DefaultVehicle vehicle) {
		// The superclass takes the vehicle before the quote, the reverse of this constructor's
		// parameter order.
		super(source, parent, vehicle, pq);
		this.pna360Product = item;
	}
	
	
	/**
	 * Specific to be overriden by descendent classes to derive their own subject
	 * 
	 * @return String
	 */
	@Override
	public String getSubject() {
		StringBuffer buf = new StringBuffer();
		if (pna360Product != null) {
			buf.append("Catalog Problem - ");
			buf.append(getVehicleDisplayStr());
			String productDesc = getProductDesc();
			// The separator is added only for a non-empty description, so the subject never ends
			// in a dangling " - ".
			if (StringUtil.isNotEmpty(productDesc)) {
				buf.append(" - ");
				buf.append(productDesc);
			}
		} else {
			// Without a tile product, the subject relies entirely on the inherited quote
			// description.
			buf.append("Catalog Problem - Product Quote : ");
			buf.append(this.getProductDescription());
		}
		return buf.toString();
	}



	/**
	 * To override this to add in the application part info
	 * 
	 * @param msg
	 */
	@Override
	protected void addApplicationToMessage(StringBuffer msg) {
		if (pna360Product != null ) {
			msg.append("\n");
			msg.append("=== Application ===\n");
			
			DIALPart dialPart = pna360Product.getDIALPart(); 
			// A missing part gives an empty description, so the line then starts with " - "
			// followed by the product ID.
			String dialPartDesc = dialPart == null ? "" : dialPart.getDisplayDesc();
			msg.append("\n");
			msg.append(dialPartDesc + " - " + this.productQuote.getProductID());
			CatalogSource catalogSource = pna360Product.getCatalogSource();
			String cs = catalogSource == null ? "" : catalogSource.getCatalogID(); 
			if (!StringUtil.isEmpty(cs)) {
				msg.append("\n");
				msg.append("Catalog Source: " + cs);
			}
			
			msg.append("\n");
			msg.append("App ID: " + pna360Product.getAppID());
			
			String cProduct = productQuote.getCatalogProduct();
			if (!StringUtil.isEmpty(cProduct)) {
				msg.append("\n");
				msg.append("Catalog Product: " + cProduct);
			}
			
			// manufacturer label
			if (!StringUtil.isEmpty(pna360Product.getManufacturerLabel())) {
				msg.append("\n");
				msg.append("Manufacturer Label: " + pna360Product.getManufacturerLabel());
			}
			
			// product note
			if (!StringUtil.isEmpty(pna360Product.getProductNotes())) {
				msg.append("\n");
				msg.append("Product Note: " + pna360Product.getProductNotes());
			}
			
			// app note
			if (!StringUtil.isEmpty(pna360Product.getAppNotes())) {
				msg.append("\n");
				// BR tags are converted before the remaining HTML tags are stripped, so they are
				// not simply dropped along with the other markup.
				String appNote = StringUtil.removeHTMLTags(
						XMLUtil.replaceBRTag(pna360Product.getAppNotes()));
				msg.append("Application Note: " + appNote);
			}
			
			// restrictions
			Restrictions restrictions = pna360Product.getRestrictions();
			if (restrictions != null) {
				Set appRestrictions = restrictions.getRestictions();
				if (appRestrictions != null) {
					// The set is untyped and each element is cast to ProductRestriction; each one
					// yields a line shaped like "NameDesc(NameID): ValDesc(ValID) ".
					for (Iterator itRest = appRestrictions.iterator(); itRest.hasNext();) {
						ProductRestriction productRestriction = (ProductRestriction) itRest.next();
						msg.append("\n");
						msg.append(productRestriction.getRestrictionNameDesc() + "(" 
									+ productRestriction.getRestrictionNameID() + "): ");
						msg.append(productRestriction.getRestrictionValDesc() + "(" 
									+ productRestriction.getRestrictionValID() + ") ");
					}
				}
			}
			
			// position
			if (!StringUtil.isEmpty(pna360Product.getPositionDesc())) {
				msg.append("\n");
				msg.append("Position: " + pna360Product.getPositionDesc()
								+ "(" + pna360Product.getPositionID() + ")");
			}
			
			// The trailing newline ends the application block, separating it from anything
			// appended later.
			msg.append("\n");
		}
	}
	
	
	
	/**
	 * @return the product description
	 */
	private String getProductDesc() {
		// Unreachable from getSubject, which calls this only with a product present, but it keeps
		// the method usable on its own.
		if (this.pna360Product == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		// With display codes enabled, the category source ID is prefixed, giving "<category ID>
		// <full part desc> - <product ID>"; otherwise the prefix and its space are omitted.
		if (DisplayCodes.isEnabled()) {
			buf.append(pna360Product.getCategorySourceID()).append(" ");
		}
		buf.append(pna360Product.getFullPartDesc())
			.append(" - ").append(pna360Product.getProductID());
		return buf.toString();
	}
	
	
}
