/*
 * Collects the response records of one lookup made for a requested DIALPart, catalog, base
 * vehicle, attribute string, order type and excludeAAP flag. CTR0360, CTR0361, CTR1421 and CTR1422
 * records are grouped in lists by the ApplicationID value from getTrimValue. CTR0362 notes are
 * keyed by product brand ID, and CTR0201 and CTR0363 records are appended to plain lists. CTR0364
 * is held as a single value whose presence drives hasRequiredAttribute. Getters return the live
 * collections, and dispose empties them.
 */
package com.syberex.ui.shared.request.pna360;

import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.CTR0360;
import com.syberex.dca.request.CTR0361;
import com.syberex.dca.request.CTR0362;
import com.syberex.dca.request.CTR0363;
import com.syberex.dca.request.CTR0364;
import com.syberex.dca.request.CTR1421;
import com.syberex.dca.request.CTR1422;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApplicationPnAResult {
	private DIALPart requestDIALPart;
	private FrameCatalog frameCatalog;
	private String baseVehicleID;
	/**
	 * Keys keep first-seen order; each list keeps records in the order they were added.
	 */
	private Map<String, List<CTR1421>> applicationNotesMapList = new LinkedHashMap<String, List<CTR1421>>();
	private Map<String, List<CTR1422>> manufacturerMapList = new LinkedHashMap<String, List<CTR1422>>();
	private Map<String, CTR0362> productNotesMapList = new LinkedHashMap<String, CTR0362>();
	private List<CTR0201> productQuotesMapList = new ArrayList<CTR0201>();
	private Map<String, List<CTR0361>> ctr0361MapRestrictions = new LinkedHashMap<String, List<CTR0361>>();
	private Map<String, List<CTR0360>> ctr0360MapApps = new LinkedHashMap<String, List<CTR0360>>();
	private List<CTR0363> ctr0363List = new ArrayList<CTR0363>();
	private CTR0364 ctr0364;
	private String vehicleAttributesStr;
	private String orderType;
	private boolean excludeAAP;

	public ApplicationPnAResult(FrameCatalog frameCatalog,
			String baseVehicleID, String vehicleAttributesStr,
			DIALPart requestDIALPart, String orderType, boolean excludeAAP) {
		this.frameCatalog = frameCatalog;
		this.baseVehicleID = baseVehicleID;
		this.vehicleAttributesStr = vehicleAttributesStr;
		this.requestDIALPart = requestDIALPart;
		this.orderType = orderType;
		this.excludeAAP = excludeAAP;
	}

	/**
	 * Delegates to the requested part, so it must not be called after dispose nulls that part.
	 */
	public String getCategoryDescription() {
		return requestDIALPart.getDisplayDesc();
	}

	public DIALPart getRequestDIALPart() {
		return requestDIALPart;
	}

	public FrameCatalog getFrameCatalog() {
		return frameCatalog;
	}

	public String getBaseVehicleID() {
		return baseVehicleID;
	}

	public Map<String, List<CTR1421>> getApplicationNotesMapList() {
		return applicationNotesMapList;
	}
	
	/**
	 * Creates the list the first time an application ID is seen. For example, records for
	 * applications A, B, A give {A=[first, third], B=[second]}.
	 */
	public  void addCTR1421ApplicationNotes(CTR1421 ctr1421) {
		String applicationID = ctr1421.getTrimValue("ApplicationID");
		List<CTR1421> list = applicationNotesMapList.get(applicationID);
		if (list == null) {
			list = new  ArrayList<CTR1421>();
			applicationNotesMapList.put(applicationID, list);
		}
		list.add(ctr1421);
	}

	public Map<String, List<CTR1422>> getCTR1422MapManufacturerLabels() {
		return manufacturerMapList;
	}
	
	public  void addCTR1422ManufacturerLabel(CTR1422 ctr1422) {
		String applicationID = ctr1422.getTrimValue("ApplicationID");
		List<CTR1422> list = manufacturerMapList.get(applicationID);
		if (list == null) {
			list = new  ArrayList<CTR1422>();
			manufacturerMapList.put(applicationID, list);
		}
		list.add(ctr1422);
	}

	public Map<String, CTR0362> getCTR0362MapProductNotes() {
		return productNotesMapList;
	}

	/**
	 * Only one note is kept per brand ID; a later record with the same ID replaces the earlier
	 * one.
	 */
	public  void addCTR0362ProductNotes(CTR0362 ctr0362) {
		String productID = ctr0362.getProductBrandID();
		productNotesMapList.put(productID, ctr0362);
	}

	/**
	 * Returns the live list of quotes in the order added, with duplicates kept.
	 */
	public List<CTR0201> getCTR201MapProductQuotes() {
		return productQuotesMapList;
	}
	
	public void addCTR0201ProductQuote(CTR0201 ctr0201){
		productQuotesMapList.add(ctr0201);
	}

	public Map<String, List<CTR0361>> getCTR0361MapRestrictions() {
		return ctr0361MapRestrictions;
	}

	public  void addCTR0361Restriction(CTR0361 ctr0361) {
		String applicationID = ctr0361.getTrimValue("ApplicationID");
		List<CTR0361> list = ctr0361MapRestrictions.get(applicationID);
		if(list==null){
			list=new ArrayList<CTR0361>();
			ctr0361MapRestrictions.put(applicationID, list);
		}
		list.add(ctr0361);
	}
	
	public Map<String, List<CTR0360>> getCTR0360MapApps() {
		return ctr0360MapApps;
	}

	public  void addCTR0360(CTR0360 ctr0360) {
		String applicationID = ctr0360.getTrimValue("ApplicationID");
		List<CTR0360> list = ctr0360MapApps.get(applicationID);
		if(list==null){
			list=new ArrayList<CTR0360>();
			ctr0360MapApps.put(applicationID, list);
		}
		list.add(ctr0360);
	}
	
	public String getVehicleAttributesStr() {
		return vehicleAttributesStr;
	}

	public String getOrderType() {
		return orderType;
	}

	public boolean isExcludeAAP() {
		return excludeAAP;
	}

	public void addCTR0363RestrictionOptions(CTR0363 ctr0363) {
		ctr0363List.add(ctr0363);
	}
	
	public List<CTR0363> getCTR0363List() {
		return ctr0363List;
	}

	/**
	 * A later call replaces the stored record, and passing null makes hasRequiredAttribute false
	 * again.
	 */
	public void addCTR0364RestrictionOptions(CTR0364 ctr0364) {
		this.ctr0364 = ctr0364;
		
	}
	public boolean hasRequiredAttribute(){
		return (ctr0364 != null);
	}


	/**
	 * ctr0364 and excludeAAP are not reset, so hasRequiredAttribute, getCTR0364 and isExcludeAAP
	 * still report their old values after disposal.
	 */
	public void dispose() {
		requestDIALPart = null;
		frameCatalog = null;
		baseVehicleID = null;
		applicationNotesMapList.clear();
		manufacturerMapList.clear();
		productNotesMapList.clear();
		productQuotesMapList.clear();
		ctr0361MapRestrictions.clear();
		ctr0360MapApps.clear();
		ctr0363List.clear();
		vehicleAttributesStr=null;
		orderType=null;
	}

	public CTR0364 getCTR0364() {
		return ctr0364;
	}
}
