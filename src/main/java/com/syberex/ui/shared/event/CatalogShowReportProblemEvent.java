/*
 * Builds the subject and body of a problem report for a catalog product on a vehicle. The subject
 * joins a fixed prefix, the vehicle line and, when a product is set, a product line. The body puts
 * an Application section (description, catalog source, app ID, restrictions, image URL and notes)
 * above a Vehicle section. getMessage returns text only when a vehicle is set.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class CatalogShowReportProblemEvent extends ShowReportProblemDialogEvent
{
	/**
	 * Subject prefix; getSubject appends the vehicle line and then, if present, " - " and the
	 * product line.
	 */
	public static final String EMAIL_SUBJECT = "Catalog Problem - ";
	private SharedProduct product;
	protected DefaultVehicle vehicle;
	
	public CatalogShowReportProblemEvent(Object source, Window parent, SharedProduct product, DefaultVehicle vehicle)
	{
		super(source,parent);
		this.product = product;
		this.vehicle = vehicle;
	}


	/**
	 * Make description of the vehicle, or an empty string when there is no vehicle.
	 */
	@Override
	public String getMakeName()
	{
		if (vehicle != null)
		{
			return vehicle.getMakeDesc();
		}
		return "";
	}
	
	@Override
	public String getProductID()
	{
		if (product != null)
		{
			return product.getProductID();
		}
		return "";
	}

	/**
	 * With vehicle line "2010 Make Model" and product line "Desc - 123" this gives "Catalog
	 * Problem - 2010 Make Model - Desc - 123". The product part is dropped only when
	 * getProductDesc is empty, which happens only when there is no product.
	 */
	@Override
	public String getSubject()
	{
		StringBuffer contents = new StringBuffer();
		
		contents.append(EMAIL_SUBJECT); 
		contents.append(getVehicleDisplayStr());
		String prodDesc = getProductDesc();
		if (StringUtil.isNotEmpty(prodDesc))
		{
			contents.append(" - ");
			contents.append(prodDesc); 
		}
		
		return contents.toString();
	}
	
	
	/**
	 * Yields the category source ID plus a space when display codes are enabled, then the full
	 * description, " - " and the display product ID. Returns an empty string without a product.
	 */
	private String getProductDesc()
	{
		if (product == null)
		{
			return "";
		}
		
		StringBuffer contents = new StringBuffer();
		
		if (DisplayCodes.isEnabled())
		{
			contents.append(product.getCategorySourceID()).append(" ");
		}
		contents.append(product.getFullPartDesc()).append(" - ");
		contents.append(product.getDisplayProductID());
		
		return contents.toString();
	}
	
	
	

	/**
	 * The product section comes first and the vehicle section follows after a blank line. Without
	 * a vehicle the whole result is an empty string, even when a product is set.
	 */
	@Override
	public String getMessage()
	{
		
		StringBuffer contents = new StringBuffer();
		
		String productMsg = getProductMessage();
		contents.append(productMsg);
		
		if (vehicle != null)
		{
			contents.append("\n\n");

			contents.append("=== Vehicle ===").append("\n\n");

			contents.append(getVehicleDisplayStr()).append("\n");
			
			// Vehicle qualifiers are placed one per line and trimmed, so no trailing newline is
			// added.
			List<String> vehicleQualDesc = VehicleConfigUtil.getVehicleDisplayList(vehicle);
			String vqualDesc = StringUtil.toStringSeparator(vehicleQualDesc, "\n");
			contents.append(StringUtil.safeTrim(vqualDesc));
			
			return contents.toString();
		}
		
		
		
		return "";
		
		
	}	
	
	
	private String getProductMessage()
	{
		if (product == null)
		{
			return "";
		}

		StringBuffer contents = new StringBuffer();
		
		Restrictions restr = product.getRestrictions();
		
		// The description and App ID are always added, so the list is never empty and the
		// Application header is always written.
		List<String> messages = new ArrayList<String>();

		
		String productDesc = getProductDesc();
		
		messages.add(productDesc);
		
		
		
		
		String catSrcID = product.getCatalogID();
		if (StringUtil.isNotEmpty(catSrcID))
		{
			messages.add("Catalog Source: "+catSrcID);
		}
		
		messages.add("App ID: "+product.getAppID());
		
		messages.addAll(restr.getRestrictionDescriptionList());
		
		
		if (!messages.isEmpty())
		{
			
			contents.append("=== Application ===").append("\n\n");
		}
		

		String vehQualDesc = StringUtil.toStringSeparator(messages, "\n");
		contents.append(StringUtil.safeTrim(vehQualDesc));

		
		// The image URL and the two kinds of notes each go on their own line, and only when they
		// are non-empty.
		String imageURL = getImageURL();
		if (StringUtil.isNotEmpty(imageURL))
		{
			contents.append("\n");
			contents.append("Image URL: ").append(imageURL);
		}
		
		
		
		String prodNotes = product.getAppNotes();
		if (StringUtil.isNotEmpty(prodNotes))
		{
			contents.append("\n");
			contents.append("Product Notes: ").append(prodNotes);
		}
		
		String oeNotes = product.getOENotes();
		if (StringUtil.isNotEmpty(oeNotes))
		{
			contents.append("\n");
			contents.append("OE Notes: ").append(oeNotes);
		}
		
		
		String msg = contents.toString();

		// Trimming removes leading and trailing whitespace, so no stray blank lines are left at
		// the ends.
		return StringUtil.safeTrim(msg);
	}
	
	
	/**
	 * Follows the product image to its image link and then to the live URL, returning null if
	 * either step is null. It reads product without a check, so it is only called after
	 * getProductMessage has confirmed that product is set.
	 */
	private String getImageURL()
	{
		CatalogProductImage prodImg = product.getProductImage();
		if (prodImg == null)
		{
			return null;
		}
		ProductBrandImageLink imgLink = prodImg.getImageLink();
		if (imgLink == null)
		{
			return null;
		}
		return imgLink.getLiveURL();
		
	}

	
	
	
	/**
	 * Year, make description looked up from the make ID as a string, and model description. In a
	 * test environment the vehicle ID is appended, for example "2010 Make Model(123)". This needs
	 * a non-null vehicle.
	 */
	private String getVehicleDisplayStr()
	{
		StringBuffer contents = new StringBuffer();
		contents.append(vehicle.getYear());
		contents.append(" ");
		contents.append(IGTables.getMakeDescriptionByWPorACESID(""+vehicle.getMakeID()));
		contents.append(" ");
		contents.append(IGTables.getModelDescription(vehicle.getModelID()));
		
		
		if (ApplLog.isTestEnv())
		{
			contents.append("("+vehicle.getVehicleId()+")");
		}
		
		
		return contents.toString();
	}
	
	
}
