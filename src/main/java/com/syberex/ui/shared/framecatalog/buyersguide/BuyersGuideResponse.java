/*
 * Holds the Buyers Guide reply: account number, record counts and the application list.
 * getGroupByMakes buckets applications by make description into a TreeMap, then has each bucket
 * sort its own applications. toString prints those buckets, one per line, using an empty sortby.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.google.gson.annotations.SerializedName;
import com.syberex.ui.shared.framecatalog.http.HTTPResponse;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Gson mapping of the Buyers Guide response. applications stays null if the JSON has none.
 */
public class BuyersGuideResponse extends HTTPResponse{

	@SerializedName("customerAccountNo")
	private int customerAccountNo;
	
	@SerializedName("recordsReturned")
	private int recordsReturned;
	
	@SerializedName("recordsAvailable")
	private int recordsAvailable;
	
	//Applications
	@SerializedName("applications")
	private ArrayList<BuyerGuideApplication> applications;

	//Accessors/Mutators
	public int getCustomerAccountNo() {
		return customerAccountNo;
	}

	public void setCustomerAccountNo(int customerAccountNo) {
		this.customerAccountNo = customerAccountNo;
	}

	public int getRecordsReturned() {
		return recordsReturned;
	}

	public void setRecordsReturned(int recordsReturned) {
		this.recordsReturned = recordsReturned;
	}

	public int getRecordsAvailable() {
		return recordsAvailable;
	}

	public void setRecordsAvailable(int recordsAvailable) {
		this.recordsAvailable = recordsAvailable;
	}

	public ArrayList<BuyerGuideApplication> getApplications() {
		return applications;
	}

	public void setApplications(ArrayList<BuyerGuideApplication> applications) {
		this.applications = applications;
	}
	
	/**
	 * 
	 * @param sortby<code>String</code>
	 * @return
	 */
	public Map<String, MakesApplicationList> getGroupByMakes(final String sortby){
		// A TreeMap keeps makes in natural String order, so "Chevrolet" iterates before "Pontiac"
		// whatever order the response used.
		Map<String, MakesApplicationList> mapMakes = new TreeMap<String, MakesApplicationList>();
		// No applications gives an empty map, never null.
		if (getApplications() == null){
			return mapMakes;
		}

		for(BuyerGuideApplication app : getApplications()){
			String makeDescription = app.getMakeDescription();
			MakesApplicationList appList = mapMakes.get(makeDescription);
			// The first application of a make creates its list with the given sortby. Later
			// applications of that make join the same list in response order.
			if (appList == null){
				appList = new MakesApplicationList(makeDescription, sortby);
				mapMakes.put(makeDescription, appList);
			}
			
			appList.addApp(app);
		}
		
		//sort each make's apps
		for (MakesApplicationList list : mapMakes.values() ){
			// Sorting runs once per make, after every application has been added.
			list.sortApps();
		}


		return mapMakes;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		Map<String, MakesApplicationList> map = getGroupByMakes("");
		for (MakesApplicationList list : map.values()){
			sb.append(list).append("\n");
		}
		return sb.toString();
	}
}
