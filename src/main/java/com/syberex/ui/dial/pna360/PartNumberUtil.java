/*
 * Decides which part numbers a price-and-availability row shows. An OE part number is shown only
 * after a chain of customer and catalog checks passes. A manufacturer number is shown only when it
 * differs from the product ID. Both methods return an empty string instead of null when nothing
 * should be shown.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.StringUtil;

public class PartNumberUtil
{
   public static String W0133_PART_NUMBER_PREFIX = "W0133";
   public static String WP2_PART_NUMBER_PREFIX   = "WP";

   /**
    * Returns the PnA360 product's trimmed ID only when a customer profile exists, the quote's
    * catalog is OE, the customer is an OE customer, the quote's trimmed ID differs from the part's
    * category ID prefix, the catalog is neither MQL nor AM, and both IDs are non-empty; every
    * other path returns "".
    */
   public static String getOEPartNumber (PnA360Product pnA360Product, AbstractProductQuote abstractProductQuote)
   {
      String categoryIDPrefix = pnA360Product.getDIALPart().getCatIDPrefix();
      String abstractProductQuotePartNumber = abstractProductQuote == null ? "" : abstractProductQuote.getProductID().trim();
      String pnA360ProductPartNumber = pnA360Product == null ? "" : pnA360Product.getProductID().trim();
      String genCodeUI = StringUtil.getBlankOrOrig(StringUtil.safeTrim(abstractProductQuote.getProductID()));
      String productNumber = "";
      CustomerProfile customerProfile = CustomerProfile.getInstance();

      if (customerProfile == null)
      {
         return productNumber;
      }
      
      if (CatalogSource.isOEProduct(abstractProductQuote.getCatalogID()))
      {
         if (customerProfile.isOECustomer()) // only show OE part numbers for OE customers
         {
            // A quote whose trimmed ID equals the category prefix, for example " 123 " against
            // "123", yields no number.
            if (abstractProductQuotePartNumber.equals(categoryIDPrefix))
            {
               productNumber = "";
            }
            else
            {
               if (!CatalogSource.isMQLProduct(abstractProductQuote.getCatalogID()) && !CatalogSource.isAMProduct(abstractProductQuote.getCatalogID()))
               {
                  if (!StringUtil.isEmpty(pnA360ProductPartNumber) && !StringUtil.isEmpty(abstractProductQuotePartNumber))
                  {
                     if(CatalogSource.isOEProduct(abstractProductQuote.getCatalogID()))
                     {
                     productNumber = pnA360ProductPartNumber;
                     }
                  }
               }
            }
         }
      }

      return productNumber;
   }


   public static String getMfrProductNumber(AbstractProductQuote apq)
   {
      // A null manufacturer product becomes "" here, so the result is "" in that case.
      String mfrProductNumber = apq.getManufacturerProduct() == null ? "" : apq.getManufacturerProduct();

      // a manufacturer number that just repeats the product id is not shown
      if (mfrProductNumber.equals(StringUtil.safeTrim(apq.getProductID())))
      {
         // Only the product ID is trimmed before the comparison: manufacturer "X1" and product ID
         // " X1 " match and give "", while manufacturer " X1" does not match and is returned
         // unchanged.
         return "";
      }

      return mfrProductNumber;
   }
}
