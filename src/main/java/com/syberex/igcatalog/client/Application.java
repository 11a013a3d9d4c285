/*
 * Wraps a catalog product and its wizard to expose one part application: ids, part number, notes,
 * quantity per car, images, catalog data and restrictions. Most getters read straight from the
 * product; getRestrictions joins the product's applications map with the wizard's questions and
 * answers and caches the result, so the wizard data must hold those questions before the first
 * call.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGProduct;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGWizardData;
import com.syberex.dca.igcatalog.QuantityPerCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Application
{
	private transient Wizard wizard;
	private transient IGProduct igProduct;
	private Restriction[] restrictions; // cache it to avoid converting to list every time

	Application(Wizard wizard, IGProduct igProduct)
	{
		this.wizard = wizard;
		this.igProduct = igProduct;
	}

    public int getID()
    {
        // Any parse failure, including a null id or a value beyond int range, yields -1; e.g.
        // "3000000000" gives -1 here but 3000000000 from getExtendedID.
        try
        {
            return Integer.parseInt(igProduct.getAppID());
        } catch (Throwable t)
        {
        }
        return -1;
    }

	public long getExtendedID() {
	    try {
	        return Long.parseLong(igProduct.getAppID());
        } catch (Throwable t) {

        }
	    return -1;
    }

	public String getDescription()
	{
	  return "";
	}

	public String getOEPartNumber()
	{
		return igProduct.getProductID();
	}

	public String getNotes()
	{
		// Returns null, not an empty string, when the product reports no notes.
		return (igProduct.hasNotes())? igProduct.getAppNotes() : null;
	}

    public String getOENotes()
    {
        return igProduct.getOENotes();
    }


	public int getPerCarQuantity()
	{
		return igProduct.getQtyPerCar();
	}

	public String getFormattedPerCarQty()
	{
		int qtyPerCar = igProduct.getQtyPerCar();
		double qtyPerCarMQL = igProduct.getMqlQtyPerCar();
		String mqlUnitCode = igProduct.getMqlUnitCode();
		String catalogId = igProduct.getCatalogID();
		
		// Formatting is left to QuantityPerCar, which gets both the integer count and the MQL
		// quantity with its unit and catalog id.
		return new QuantityPerCar.Builder().catalogID(catalogId).unit(mqlUnitCode)
			.qtyPerCar(qtyPerCar).qtyPerCarMQL(qtyPerCarMQL).build();
	}

	public Restriction[] getRestrictions()
	{
		// Built once and cached; if the product has no restrictions the field stays null and null
		// is returned, and each later call checks hasRestrictions again.
		if (restrictions == null && igProduct.hasRestrictions())
		{
		    List list = new ArrayList();

		    HashMap appsMap = igProduct.getApplicationsMap();
		    Object[] keys = appsMap.keySet().toArray();
		    IGWizardData wizardData = wizard.getWizardData();
		    for (int i=0; i<keys.length; i++)
			{
			    String questionID = (String)keys[i];
			    IGQuestion question = wizardData.getIGQuestion(questionID);
			    // Each map key is a question id and its value is the key into that question's
			    // answers map.
			    Object value = appsMap.get(questionID);
			    IGAnswer answer = question.getAnswersMap().get(value);
			    String questionAbbr = question.getDescription();
			    if (answer == null)
			    {
			        // the answer may not be loaded yet, wait briefly and retry once
			        try { Thread.sleep(100); } catch (Exception ex) { ex.printStackTrace(); };
				    answer = question.getAnswersMap().get(value);
				}
			    // A found answer gives its id and description; otherwise the raw value is used for
			    // both, and a null value adds no restriction.
			    Restriction r = null;
			    if (answer != null)
				{
				    String answerDescription = answer.getDescription();
					r = new Restriction(question.getID(), questionAbbr, String.valueOf(answer.getID()), answerDescription);
				}
				else if (value != null)
				{
				    r = new Restriction(question.getID(), questionAbbr, value.toString(), value.toString());
				}
			    if (r != null)
			        list.add(r);
			}
			this.restrictions = (Restriction[]) list.toArray(new Restriction[0]);
		}
		return restrictions;
	}

	public String getThumbnailImageURL()
	{
		return igProduct.thumbnailURL();
	}

	public String getMediumImageURL()
	{
		return igProduct.mediumImageURL();
	}

	public String getLargeImageURL()
	{
		return igProduct.largeImageURL();
	}
	
	public boolean isSelected() {
		return igProduct.isSelected();
	}

	public String getCategoryID() {
		return igProduct.getCategoryID();
	}
	
	public String getCatalogID(){
		return igProduct.getCatalogID();
	}
	
	public CatalogSource getCatalogSource(){
		return CatalogSource.newCatalogSource(igProduct.getCatalogID());
	}

	public String getManufacturerLabel() {
		return igProduct.getManufacturerLabel();
	}

	public String getMqlUnitCode(){ return igProduct.getMqlUnitCode(); }

	public double getMqlCapacity(){ return igProduct.getMqlQtyPerCar(); }
}
