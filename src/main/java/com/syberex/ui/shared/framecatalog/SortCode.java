package com.syberex.ui.shared.framecatalog;

import com.syberex.resourceBundle.UIMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * SortCode defines the sort types available in the parts panels of the catalog.
 * A SortCode has a code and a ResourceBundle key for its display name.
 */
public class SortCode
{
   /**
    * The key constants are compile-time constant Strings, so they can be used here before their
    * declarations. Display strings are looked up once, when the class loads.
    */
   public static final SortCode NO_SORT = new SortCode(
      "NO_SORT", SortCode.SORT_NO_SORT_KEY);
   public static final SortCode AZ = new SortCode(
      "AZ", SortCode.SORT_AZ_NAME_KEY);
   public static final SortCode RANK = new SortCode(
      "Rank", SortCode.SORT_RANK_NAME_KEY);

   public static final String SORT_NO_SORT_KEY = "SortCode.no.sort";
   public static final String SORT_AZ_NAME_KEY = "SortCode.az.name";
   public static final String SORT_RANK_NAME_KEY = "SortCode.rank.name";

   private String code;
   private String displayString;
   private String tooltipText;
   private transient String name;
   private transient String tip;

   /**
    * Leaves every field null, so toString and getCode return null.
    */
   public SortCode()
   {

   }

   /**
    * Constructor for SortCode.
    * @param value the OEAM code to use.
    * @param displayText the resource key of the display text.
    */
   public SortCode(String value, String displayText)
   {
      this.code = value;
      this.name = displayText;
      displayString = UIMessages.getString(name);
   }

   /**
    * @return String
    */
   public String getCode()
   {
      return code;
   }

   /**
    * @return String
    */
   public String getName()
   {
      return name;
   }

   /**
    * @return String
    */
   public String getTip()
   {
      return tip;
   }

   /**
    * @see Object#toString()
    */
   public String toString()
   {
      return this.displayString;
   }

   /**
    * @return String
    */
   public String getDisplayString()
   {
      return displayString;
   }

   /**
    * Set the tooltip text to be used if needed, else null.
    * @param tooltipText String
    */
   public void setToolTipText(String tooltipText)
   {
      this.tooltipText = tooltipText;
   }
   public String getToolTipText()
   {
      return this.tooltipText;
   }

   /**
    * Return a sort code from this class that corresponds to the given value
    * string.
    *
    * @param code the stored value of the sort or an actual code value.
    * @return a SortCode for this class that matches, or null if none matches.
    */
   public static SortCode getSortCode(String code)
   {
      SortCode result = null;
      try
      {
         // Gives null for an unknown code or for any failure during the lookup.
         result = SortCode.valueOf(code);
      }
      catch (Throwable e)
      {
         //ignore as this is an unknown code
      }
      return result;
   }

   /**
    * Return a sort display string for this value. If sort cannot be found,
    * return the value itself.
    *
    * @param value the stored value of the sort.
    * @return String SortCode's display string.
    */
   public static String getSortDisplayString(String value)
   {
      SortCode sortCode = getSortCode(value);
      if (sortCode != null)
         return sortCode.getDisplayString();
      else
         return value;
   }

   /**
    * Returns a new array each call, holding the same entries as values().
    */
   public static SortCode[] getSortCodes()
   {

      List<SortCode> list = new ArrayList<SortCode>();

      SortCode[] types = SortCode.values();

      for (int i = 0; i < types.length; i++)
      {
         list.add(types[i]);
      }
      SortCode[] t = new SortCode[0];
      return list.toArray(t);
   }


   /**
    * Return a list of the available sort codes. (Similar to an emum return
    * value.)
    * @return SortCode[]
    */
   public static SortCode[] values()
   {
      // NO_SORT is left out, so valueOf("NO_SORT") returns null and getSortCodes never offers it.
      return new SortCode[] {AZ, RANK};
   }

   /**
    * Return the SortCode with code equal to the input String.
    * The search will ignore case.
    * @param code the string.
    * @return the SortCode.
    */
   public static SortCode valueOf(String code)
   {
      SortCode[] values = values();
      for (int i = 0; i < values.length; i++)
      {
         SortCode current = values[i];
         // Matching ignores case, so "rank" and "RANK" both give RANK. isRankSort and isAtoZSort
         // compare codes with exact case.
         if (current.getCode().equalsIgnoreCase(code))
            return current;
      }
      return null;
   }

   /**
    * Return true if this sort code is a Rank sort.
    * @param sortCode SortCode
    * @return boolean
    */
   public static boolean isRankSort(SortCode sortCode)
   {
      boolean rankSort = false;
      // A null sortCode throws a NullPointerException.
      String sortCodeStr = sortCode.getCode();
      if (RANK.getCode().equals(sortCodeStr))
         rankSort = true;
      return rankSort;
   }
   
   public static boolean isAtoZSort(SortCode sortCode)
   {
      String sortCodeStr = sortCode.getCode();

      if (SortCode.AZ.getCode().equals(sortCodeStr))
         return true;
      else
         return false;
   }
}
