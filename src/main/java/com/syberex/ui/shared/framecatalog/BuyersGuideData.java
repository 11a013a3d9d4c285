/*
 * Carries a product's ID, description, position, notes and catalog search settings for a buyer's
 * guide lookup. Instances come only from the nested Builder: callers chain its setters and then
 * pick one of three build methods. That method decides the brand ID, the brand-specific flag and
 * the OE and aftermarket search flags. The two search flags have no builder setters, so the chosen
 * build method alone sets them. There are no setters, so values stay as the build method left
 * them.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.igcatalog.CatalogSource;

public class BuyersGuideData {
  
     private String  productID;
     private String  productDesc;
     private String  partPosition;
     private String  partOENotes;
     private boolean fromPnA;
     private boolean brandSpecific;
     private String  brandID;
     private boolean searchOE;
     private boolean searchAftermarket;
     
     /**
      * Private, so every instance comes from one of the Builder's build methods, which choose the
      * last four arguments and, for PnA lines, fromPnA as well.
      */
     private BuyersGuideData(String productID, String productDesc, String partPosition, String partOENotes,
                             boolean fromPnA, boolean brandSpecific, String brandID, boolean searchOE, 
                             boolean searchAftermarket) {
        
         this.productID = productID;
         this.productDesc = productDesc;
         this.partPosition = partPosition;
         this.partOENotes  = partOENotes;
         this.fromPnA = fromPnA;
         this.brandSpecific = brandSpecific;
         this.brandID = brandID;
         this.searchOE = searchOE;
         this.searchAftermarket = searchAftermarket;
     }
     
     public String getProductID() {
          return productID;
     }

     public String getProductDesc() {
          return productDesc;
     }
          
     public String getPartPosition() {
          return partPosition;
     }
     
     public String getPartOENotes() {
          return partOENotes;
     }


     public boolean isFromPnA() {
         return fromPnA;
     }
     
     public boolean isBrandSpecific() {
         return brandSpecific;
     }

     public String getBrandID() {
         return brandID;
     }
     
     /**
      * Leaves out partOENotes, fromPnA and both search flags, so two objects that differ only in
      * those print the same text.
      */
     public String toString() {
          StringBuilder sb = new StringBuilder();
          sb.append("BuyersGuideData [productID=");
          sb.append(productID);
          sb.append(", productDesc=");
          sb.append(productDesc);
          sb.append(", partPosition=");
          sb.append(partPosition);
          sb.append(", brandSpecific=");
          sb.append(brandSpecific);
          sb.append(", brandID=");
          sb.append(brandID);
          sb.append("]");
          return sb.toString(); 
     }
     
    /**
     * Whether OE application data should be searched.
     */
     public boolean isOEApplicationSearch() {
         return searchOE;
     }
     
     /**
      * Whether aftermarket application data should be searched.
      */
     public boolean isAftermarketApplicationSearch() {
         return searchAftermarket;
     }
         
     /**
      * Fields left unset stay null or false. Build methods read the current state without
      * resetting it, so one builder can produce several objects, for example a tile result and a
      * product-number result for the same product.
      */
     public static class Builder {
          private String productID;
          private String productDesc;
          private String partPosition;
          private String partOENotes;
          private boolean fromPnA;
          private boolean brandSpecific;
          private String  brandID;
          
          public BuyersGuideData.Builder productID(String pId) {
               this.productID = pId;
               return this;
          }
          
          public BuyersGuideData.Builder productDesc(String pDesc) {
               this.productDesc = pDesc;
               return this;
          }
          
          /**
           * Fills partPosition despite the product prefix; productNotes below likewise fills
           * partOENotes.
           */
          public BuyersGuideData.Builder productPosition(String pPosition) {
               this.partPosition = pPosition;
               return this;
          }
          
          public BuyersGuideData.Builder productNotes(String pOENotes) {
               this.partOENotes = pOENotes;
               return this;
          }
          
          public BuyersGuideData.Builder brandSpecific(boolean bflag) {
               this.brandSpecific = bflag;
               return this;
          }

          public BuyersGuideData.Builder fromPnA(boolean fromPnA) {
              this.fromPnA = fromPnA;
              return this;
         }
          
          public BuyersGuideData.Builder brandID(String bid) {
              this.brandID = bid;
              return this;
         }

          
          /**
           * Picks exactly one search side from the brand ID. An OE brand searches OE only, clears
           * the brand ID to "" and keeps brandSpecific as set on the builder. Any other brand ID
           * searches aftermarket only and forces brandSpecific to true. Example: brandID "X" that
           * is not the OE source gives searchOE false, searchAftermarket true, brandSpecific true,
           * brandID "X".
           */
          public BuyersGuideData buildCatalogTileBGData() {
         
        	  boolean brandSpecific  = this.brandSpecific;
        	  String  brandID = this.brandID;
        	  
        	  // Search OEApplication should only be turned on if:  brandID == CatalogSource.OE
        	  
        	  boolean searchOE = false;
        	  boolean searchAftermarket = true;
        	  
        	  // OE searching if the brand ID is the OE catalog source
        	  
        	  if (true == CatalogSource.OE.isIDEquals(this.brandID)) {
        		  searchOE = true;
        		  searchAftermarket = false;
        		  // The OE result carries an empty brand ID rather than the OE source's ID.
        		  brandID = "";
        	  } else {
        		  brandSpecific = true;
        	  }
        	        		 
               return new BuyersGuideData(this.productID,this.productDesc,this.partPosition,this.partOENotes,this.fromPnA,
            		   					  brandSpecific, brandID, searchOE, searchAftermarket);
          }
          
        /**
         * Ignores the builder's brandID and brandSpecific: the result always searches both OE and
         * aftermarket, is not brand-specific and has an empty brand ID.
         */
        public BuyersGuideData buildProductNumberBGData() {
        	  
        	String brandID            = "";
        	boolean brandSpecific     = false;
        	boolean searchOE          = true;
        	boolean searchAftermarket = true;
        
     	return new BuyersGuideData(this.productID, this.productDesc, this.partPosition,this.partOENotes,this.fromPnA,
     							   brandSpecific, brandID, searchOE, searchAftermarket);
       }

       /**
        * Forces fromPnA, brandSpecific and both search flags to true whatever the builder holds,
        * and passes the builder's brandID through unchanged, null included.
        */
       public BuyersGuideData buildPnALineBGData() {
     	
     	boolean fromPnA           = true;
		boolean searchOE          = true;
		boolean searchAftermarket = true;
		boolean brandSpecific     = true;
		String  brandID           = this.brandID;
     	
     	return new BuyersGuideData(this.productID,this.productDesc,this.partPosition,this.partOENotes,fromPnA,
     							   brandSpecific, brandID, searchOE, searchAftermarket);
       }
          
     }
 
}
