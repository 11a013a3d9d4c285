/*
 * Represents a vehicle make by id and a description looked up in IGTables. getYears keeps each
 * year from the tables' year list that has at least one model for this make. Makes compare by
 * description.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.igcatalog.IGTables;

import java.util.ArrayList;

/** DCA IG Catalog Make
*/
public class Make implements Comparable {
  private int id;
  private String description;

  public static Make getMake(int mid) throws IGCatalogClientException {
    // Builds the Make from the id's decimal string, with no check that the id exists.
    return new Make(mid, IGTables.getMakeDescriptionByWPorACESID("" + mid));
  }

  Make(int id, String description) {
    this.id = id;
    this.description = description;
  }

  public int getID() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public Year[] getYears() {
    ArrayList list = new ArrayList();
    ArrayList years = IGTables.getYearsList();
    int size = years.size();
    for (int i = 0; i < size; i++) {
      String year = (String)years.get(i);
      // The key is the year string followed by the make id, e.g. "2005" and 12 give "200512";
      // years keep the order of the tables' list.
      if (!IGTables.getModelsByYearMakeKey(year + String.valueOf(this.id)).isEmpty()) {
        Year ymf = new Year(Integer.parseInt(year));
        list.add(ymf);
      }
    }
    Year[] result = new Year[list.size()];
    list.toArray(result);
    return result;
  }

  public int compareTo(Object o) {
    Make d = (Make)o;
    return description.compareTo(d.description);
  }
}
