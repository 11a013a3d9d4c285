/*
 * Holds one brand's ID, description, link level, logo flag and logo name as a serializable value
 * object. The five-argument constructor fills the fields and the getters only read them, since no
 * shown method changes them afterwards. Ordering uses the description alone, while equality
 * compares all five fields. So two brands with the same description compare as 0 yet can still be
 * unequal.
 */
package com.syberex.dca;

import java.io.Serializable;

public class SerializedBrand implements Serializable, Comparable
{
	//---------------------------------
	//-- private members
	//---------------------------------
	private String brandID;
	private String brandDesc;
	private String linkLevel1;
	private String hasLogo;
	private String logoName;

	//---------------------------------
	//-- constructor methods
	//---------------------------------
    public SerializedBrand()
    {
        // Leaves all five fields null, so toString returns null for such an instance.
        super();
    }
    
	public SerializedBrand(String brandID, String brandDesc, String linkLevel1, String hasLogo, String logoName)
	{
		this.brandID	  = brandID;
		this.brandDesc	  = brandDesc;
		this.linkLevel1	  = linkLevel1;
		this.hasLogo	  = hasLogo;
		this.logoName	  = logoName;
	}

	//---------------------------------
	//-- public methods
	//---------------------------------
	public String toString()
	{
		// The description is both the display text and the sort key that compareTo uses.
		return this.brandDesc;
	}
	
	public int compareTo(Object obj)
	{
		// The argument must be a SerializedBrand or the cast throws ClassCastException, and this
		// brand's description must be non-null. For example, "Zenith" sorts before "acme" because
		// String.compareTo puts upper-case letters before lower-case ones.
		SerializedBrand b = (SerializedBrand)obj;
		return this.toString().compareTo(b.toString());
	}

	public String getBrandID()
	{
		return brandID;
	}
	
	public String getBrandDesc()
	{
		return brandDesc;
	}
	
	public String getLinkLevel1()
	{
		return linkLevel1;
	}
	
	public String getHasLogo()
	{
		return hasLogo;
	}
	
	public String getLogoName()
	{
		return logoName;
	}

	@Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Requires an exact class match, so an instance of a subclass is never equal to a
      // SerializedBrand.
      if (getClass() != obj.getClass())
         return false;
      SerializedBrand other = (SerializedBrand) obj;
      if (brandDesc == null)
      {
         if (other.brandDesc != null)
            return false;
      }
      else if (!brandDesc.equals(other.brandDesc))
         return false;
      if (brandID == null)
      {
         if (other.brandID != null)
            return false;
      }
      else if (!brandID.equals(other.brandID))
         return false;
      if (hasLogo == null)
      {
         if (other.hasLogo != null)
            return false;
      }
      else if (!hasLogo.equals(other.hasLogo))
         return false;
      if (linkLevel1 == null)
      {
         if (other.linkLevel1 != null)
            return false;
      }
      else if (!linkLevel1.equals(other.linkLevel1))
         return false;
      if (logoName == null)
      {
         if (other.logoName != null)
            return false;
      }
      else if (!logoName.equals(other.logoName))
         return false;
      return true;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // hasLogo is left out of the hash. This still agrees with equals, because objects equal on
      // all five fields also share these four.
      result = prime * result + ((brandDesc == null) ? 0 : brandDesc.hashCode());
      result = prime * result + ((brandID == null) ? 0 : brandID.hashCode());
      result = prime * result + ((linkLevel1 == null) ? 0 : linkLevel1.hashCode());
      result = prime * result + ((logoName == null) ? 0 : logoName.hashCode());
      return result;
   }



}
