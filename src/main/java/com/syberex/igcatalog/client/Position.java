package com.syberex.igcatalog.client;

/** DCA IG Part Position: the catalog position id with its description.
 * Positions are equal when their ids are.
*/
public class Position
{
  private int id;
  private String description;

  Position(int id, String description)
  {
    this.id = id;
    this.description = description;
  }

  public int getID()
  {
    return id;
  }

  public String getDescription()
  {
    return description;
  }

  public int hashCode()
  {
    return id;
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof Position))
      return false;
    return id == ((Position) obj).id;
  }
}
