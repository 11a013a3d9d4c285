package com.syberex.igcatalog.client;

/** DCA IG Restriction.
 */
public class Restriction
{
  /**
   * Value holder. The name ID is the key Vehicle uses to order restrictions and to match a name
   * back to its restriction.
   */
  private String restrictionNameID;
  private String restrictionNameDescription;
  private String restrictionValueID;
  private String restrictionValueDescription;

  /** Restriction from strings.
   * @param restrictionNameID restriction ID.
   * @param restrictionNameDescription restriction name.
   * @param restrictionValueID restriction value ID.
   * @param restrictionValueDescription restriction value.
   */
  public Restriction(String restrictionNameID, String restrictionNameDescription,
      String restrictionValueID, String restrictionValueDescription)
  {
    this.restrictionNameID = restrictionNameID;
    this.restrictionNameDescription = restrictionNameDescription;
    this.restrictionValueID = restrictionValueID;
    this.restrictionValueDescription = restrictionValueDescription;
  }

  /** Get restriction ID.
   * @return restriction ID.
   */
  public String getNameID()
  {
    return this.restrictionNameID;
  }

  /** Get restriction name.
   * @return restriction name.
   */
  public String getNameDescription()
  {
    return this.restrictionNameDescription;
  }

  /** Get restriction value ID.
   * @return restriction value ID.
   */
  public String getValueID()
  {
    return this.restrictionValueID;
  }

  /** Get restriction value.
   * @return restriction.
   */
  public String getValueDescription()
  {
    return this.restrictionValueDescription;
  }
}
