/*
 * Represents a vehicle model backed by a DefaultVehicle, using IGTables when
 * Catalog.canUseTables() is true. Without tables, a Model has only its id: a null description, a
 * placeholder vehicle holding just the id, and a null make. Year and make are derived from the
 * vehicle record each time they are asked for.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;

public class Model implements Comparable
{
  /** Constructs a Model class based on the model.
   * @param mid the model id.
   * @return the model associated with the model id.
   * @throws IGCatalogClientException if the model id is bad.
   */
  public static Model getModel(int mid) throws IGCatalogClientException
  {
    Model mf = null;
    DefaultVehicle igVehicle = null;
    // With tables, the id comes from the vehicle record rather than mid, and the description from
    // its model id.
    if (Catalog.canUseTables()) {
      igVehicle = IGTables.getIGVehicle(String.valueOf(mid));
      mf = new Model(Integer.parseInt(igVehicle.getVehicleId()),
          IGTables.getModelDescription(igVehicle.getModelID()));
    }
    else
      mf = new Model(mid, null);
    return mf;
  }

  private int id;
  private String description;
  private DefaultVehicle vehicle;

  Model(int id, String description) {
    this.id = id;
    this.description = description;
    // The constructor fetches the vehicle again even when getModel has already looked it up.
    if (Catalog.canUseTables())
      vehicle = IGTables.getIGVehicle(String.valueOf(id));
    else
      vehicle = new DefaultVehicle(String.valueOf(id), null, null, null, null, null, null, null);
  }

  public int getID() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public Year getYear() {
    int year = 0;
    String vyear = vehicle.getYear();
    // A missing vehicle year yields Year 0 rather than an exception.
    if (vyear != null)
      year = Integer.parseInt(vyear);
    return new Year(year);
  }

  public Make getMake() {
    // Without tables there is no make data, so callers must handle null.
    if (!Catalog.canUseTables()) {
      return null;
    }
    String wpMakeID = vehicle.getMakeID();
    int id = Integer.parseInt(wpMakeID);
    String description = IGTables.getMakeDescriptionByWPorACESID(wpMakeID);
    return new Make(id, description);
  }

  public int compareTo(Object o) {
    Model d = (Model)o;
    return description.compareTo(d.description);
  }
}
