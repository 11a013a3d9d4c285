package com.syberex.igcatalog.client;

import com.syberex.dca.igcatalog.IGTables;

/** DCA IG Fit Part Type
*/
public class PartType
{
  /** Constructor method for partTypeID. 
   * @param ptid the part type id.
   * @return - part type.
   * @throws IGCatalogClientException when id is bad. 
   */
  public static PartType getPartType(int ptid) 
      throws IGCatalogClientException
  {
    // A catalog part type: its description and ACES ID both come from the tables.
    return new PartType(ptid, IGTables.getIGCategoryDesc(
        String.valueOf(ptid)), false);
  }

  /** Constructor method for acesID. 
   * @param acesPartTypeID the ACES part type id.
   * @return - part type.
   */
  public static PartType getACESPartType(int acesPartTypeID)
  {
    // An ACES part type uses the ACES ID as both IDs and has an empty description.
    return new PartType(acesPartTypeID, "", true);
  }

  private int id;
  private int acesId;
  private String description;
  private boolean isACES;
  private boolean autoSelect = false; 
  
  PartType(int ptid, String desc, boolean isAces)
  {
    id = ptid;
    // Only non-ACES IDs need mapping; an ACES ID is already the ACES category ID.
    if(isAces == false)
      acesId = IGTables.getAcesCategoryID(String.valueOf(ptid));
    else
      acesId = ptid;
    description = desc;
    isACES = isAces;
  }
  
  /** Aces category id.
   * @return the aces id.
   */
  public int getAcesID()
  {
    return acesId;
  }
  
  boolean isAces()
  {
    return isACES;
  }

  public int getID()
  {
    return id;
  }

  public String getDescription()
  {
    return description;
  }

  /** Set autoselect flag.
   */
  void autoSelect(boolean answer) {
    autoSelect = answer;
  }

  /** Return the autoselect flag.
   *   
   * @return true if auto selected. 
   */
  public boolean isAutoSelected()
  {
    return autoSelect;
  }
}
