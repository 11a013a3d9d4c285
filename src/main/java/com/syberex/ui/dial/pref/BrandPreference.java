/*
 * Holds one brand preference: a preference string plus the make, category and brand it names.
 * These are either supplied directly or parsed from a fixed-width record. Parsed parts are
 * resolved through IGTables and BrandCache, and a placeholder is built locally when a part is
 * blank, a wildcard or not found. Equality compares only make, category and brand.
 */
package com.syberex.ui.dial.pref;

import com.syberex.dca.BrandCache;
import com.syberex.dca.Category;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrand;

public class BrandPreference 
{
  private        String    sPref;
  private        DCAMake   make;
  private        Category  category;
  private        DialBrand brand;

  public BrandPreference( String sPref,
                           DCAMake   make,
                           Category  category,
                           DialBrand brand )
  {
    this.sPref = sPref;
    this.make  = make;
    this.category  = category;
    this.brand = brand;
  }

  /**
   * Fixed-width layout: characters 0–8 are the preference code, 9–13 the make, 14–18 the category,
   * and 19 onward the brand. The brand part must be non-blank after trimming, otherwise substring
   * throws StringIndexOutOfBoundsException.
   */
  public BrandPreference(String pref)
  {
    sPref = pref.substring(0,9);
    String sMake = pref.substring(9,14).trim();
    String scat = pref.substring(14,19).trim();
    String sBrand = pref.substring(19).trim();
    
    if(sMake.equals(""))
    {
      make = new DCAMake(" ", " ", "", "");
    }
    else if(sMake.substring(0,1).equals("*"))
    {
      make = new DCAMake("* All", "*ANY", "", "");
    }
    else
    {
      try
      {
        // parseInt only chooses the lookup. A numeric code such as "12" goes to getMake, while any
        // exception, for example from "AB", falls through to getWPMake.
        Integer.parseInt(sMake);
        make = IGTables.getMake(sMake);
      }
      catch(Exception e)
      {
        make = IGTables.getWPMake(sMake);
      }
    }
    
    String desc = "";
    if(scat.indexOf("*")!=-1 || scat.equals("All"))
    {
      desc = "*ANY";
    }
    else
    {
      desc = IGTables.getIGCategoryDescFromSourceID(scat);
      // An empty description means the lookup found nothing, so the source ID itself is shown.
      if(desc.equals(""))
      {
        desc = scat;
      }
    }
    // The field is the category's source ID, which AddPreferenceRequest sends back when the
    // preference is moved.
    category = new Category(0, scat, desc, scat, 0);
    
    if(sBrand.substring(0,1).equals("*"))
    {
      brand = new DialBrand(sBrand, sBrand);
    }
    else
    {
      brand = (DialBrand)BrandCache.getInstance().getBrand(sBrand);

      // On a cache miss the brand is built from the code alone, used for both constructor
      // arguments.
      if(brand==null)
        brand = new DialBrand(sBrand, sBrand);
    }
  }
  
  public boolean equals(Object o)
  {
    if(!(o instanceof BrandPreference))
      return false;
    
    BrandPreference bp=(BrandPreference)o;
    
    // The preference string is not compared, so entries with different codes but the same make,
    // category and brand are equal.
    if((getMake().equals(bp.getMake())) &&
       (getCategory().equals(bp.getCategory())) &&
       (getBrand().equals(bp.getBrand()))
       )
      return true;
    
    return false;
  }

  public String getPref()
  {
    return this.sPref;
  }

  public DCAMake getMake()
  {
    return this.make;
  }

  public Category getCategory()
  {
    return this.category;
  }

  public DialBrand getBrand()
  {
    return this.brand;
  }


  public void setPref(String sPref)
  {
    this.sPref = sPref;
  }

  public void setMake(DCAMake make)
  {
    this.make = make;
  }

  public void setCategory(Category category)
  {
    this.category = category;
  }

  public void setBrand(DialBrand brand)
  {
    this.brand = brand;
  }

}
