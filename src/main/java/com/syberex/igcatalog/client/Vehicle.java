package com.syberex.igcatalog.client;

import com.syberex.dca.CatalogConstants;

import java.util.ArrayList;
import java.util.List;

/** DCA IG Vehicle
*/
public class Vehicle
{
  private Year year;
  private Make make;
  private Model model;
  private Restriction[] restrictions;
  private String description;
  private String vinNumber;

  /** Constructor method.
   * @param model Model.
   * @param restrictions Restriction (DCA restrictionsQuery).
   */
  public Vehicle(Model model, Restriction[] restrictions)
  {
    this.model = model;

    // The make is null when tables are unavailable.
    year = model.getYear();
    make = model.getMake();

    // Must run before setDescription, which reads the reordered this.restrictions rather than the
    // argument.
    initRestrictions(restrictions);

    setDescription(model, this.restrictions);
  }

  /** Initiate (i.e. reorder) the array of restrictions according to their restriction sequences.
   * @param restrictions Restriction (DCA restrictionsQuery). 
   */
  private void initRestrictions(Restriction[] restrictions)
  {
    // With no restrictions the field stays null, which getRestrictions reports as no restriction.
    if(restrictions == null){
      return;
    }
    List sequencedRestNames = CatalogConstants.sortBySequenceList(
        getRestrictionNames(restrictions));
    Restriction restriction;
    List restrictionList = new ArrayList();
    for(int i = 0; i < sequencedRestNames.size(); i++)
    {
      // For each sequenced name the first restriction with that name is taken; names with no match
      // are dropped.
      restriction = getRestrictionByName(restrictions, (String)sequencedRestNames.get(i));
      if(restriction != null){
        restrictionList.add(restriction);
      }
    }
    this.restrictions = (Restriction[]) restrictionList.toArray(new Restriction[0]);
  }

  /** Get restriction names as a List of Strings.
   * @param restrictions Restriction (DCA restrictionsQuery).
   * @return List.
   */
  private List<String> getRestrictionNames(Restriction[] restrictions)
  {
    int len = restrictions.length;
    List restNames = new ArrayList();
    Restriction restriction;
    for(int i = 0; i < len; i++)
    {
      restriction = restrictions[i];
      // Null entries are skipped, so they never reach the sequencing.
      if(restriction == null){
        continue;
      }
      restNames.add(restriction.getNameID());
    }
    return restNames;
  }

  /** Find the restriction with the given name.
   * @param restrictions Restriction (DCA restrictionsQuery).
   * @param restrictionsName restrictions name.
   * @return restriction, or null if none matches.
   */
  private Restriction getRestrictionByName(Restriction[] restrictions,
      String restrictionsName)
  {
    Restriction restriction;
    int len = restrictions.length;
    for(int i = 0; i < len; i++)
    {
      restriction = restrictions[i];
      if(restriction == null){
        continue;
      }
      if(restrictionsName.equals(restriction.getNameID())){
        return restriction;
      }
    }
    return null;
  }


  /** Sets the description.
   * @param model the Model.
   * @param restrictions the Restriction (DCA restrictionsQuery). 
   */
  void setDescription(Model model, Restriction[] restrictions)
  {
    StringBuffer buffer = new StringBuffer();
    // The first restriction follows the model description directly, e.g. "Civic" plus "Engine:
    // 1.8L\n" gives "CivicEngine: 1.8L\n".
    buffer.append(model.getDescription());
    if(restrictions == null){
      this.description = buffer.toString();
      return;
    }

    int len = restrictions.length;
    for(int i = 0; i < len; i++)
    {
      if(restrictions[i] == null)
        continue;
      buffer.append(restrictions[i].getNameDescription());
      buffer.append(": ");
      buffer.append(restrictions[i].getValueDescription());
      buffer.append("\n");
    }
    this.description = buffer.toString();
  }

  void setDescription(String text) {
    description = text;
  }

  /** Returns a description of the Vehicle: the model description followed by
   * the restriction names and values, one per line.
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @return Returns the year.
   */
  public Year getYear()
  {
    return year;
  }

  /**
   * @return Returns the make.
   */
  public Make getMake()
  {
    return make;
  }

  /**
   * @return Returns the model.
   */
  public Model getModel()
  {
    return model;
  }

  /**
   * @return Returns the restrictions.  If the result is null or empty then no restriction exists.
   */
  public Restriction[] getRestrictions()
  {
    return restrictions;
  }

  /**
   * @return Returns the vin.
   */
  public String getVin()
  {
    return vinNumber;
  }

  /**
   * @param vinNumber The vin number to set.
   */
  public void setVin(String vinNumber)
  {
    this.vinNumber = vinNumber;
  }
}
