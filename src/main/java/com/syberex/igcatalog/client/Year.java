/*
 * Represents a model year by its integer ID, whose decimal string doubles as its description and
 * as the key for looking up makes in the shared IGTables year-to-makes map. getMakes turns the
 * stored DCAMake entries into sorted Make objects, and years compare by numeric ID.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Year implements Comparable {
	
	private int id;
	
	/**
	 * Always builds a new Year; no check is made that the ID exists.
	 */
	public static Year getYear(int id) throws IGCatalogClientException {
		return new Year(id);
	}
	
	Year(int id) {
		this.id = id;
	}
	
	public int getID() {
		return id;
	}
	
	public String getDescription() {
		return String.valueOf(id);
	}
	

	/** Get Make's for this Year. 
	*/
	public Make[] getMakes() {

            HashMap yearForMakesMap = IGTables.getYearForMakesMap();

            if (yearForMakesMap == null) {
                return new Make[] { };
            }

            // The lookup key is the decimal string, e.g. year 2015 uses "2015".
            ArrayList makes = (ArrayList)yearForMakesMap.get(getDescription());
            if (makes == null) {
                return new Make[] { };
            }

            try {
                // Sorts the retrieved list in place before conversion, so the Make array follows
                // the DCAMake ordering.
                Collections.sort(makes);
                Make[] makesArray = new Make[makes.size()];
                for (int i = 0; i < makesArray.length; i++) {
                    DCAMake dcaMake = (DCAMake)makes.get(i);

                    makesArray[i] = new Make(Integer.parseInt(dcaMake.getMakeID()), dcaMake.getMakeDesc());
                }
                return makesArray;

            } catch (Throwable th) {
                return new Make[] { };
            }

	}

	/**
	 * Ascending by ID; comparing with a non-Year throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		Year year = (Year) o;
		return new Integer(this.id).compareTo(new Integer(year.id));
	}

}
