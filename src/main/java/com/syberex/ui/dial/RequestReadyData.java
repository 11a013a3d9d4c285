/*
 * Read-only view of one AbstractProductQuote for a pricing or availability request. Each getter
 * delegates straight to the wrapped quote and returns its string form of a field; nothing is
 * copied or cached. The one setter writes back into that same quote, and toString joins most of
 * the display fields into a single string.
 */
package com.syberex.ui.dial;

  /**
  * RequestReadyData represents a value object wrapping a <code>AbstractProductQuote</code>
  * for a pricing/availability request.
  * 
  */
public class RequestReadyData {

 /**
  * Set once in the constructor and never replaced, so every getter reads the current state of the
  * same quote object.
  */
 private AbstractProductQuote pq;
 
 public RequestReadyData(AbstractProductQuote pq){
  this.pq = pq;
 }
 
 /**
  * The text fields use the quote's untrimmed accessors, while warehouse, quality and app year use
  * plain accessors, and numeric and time values use the quote's string-formatting accessors.
  */
 public String getProduct(){
  return pq.getUntrimmedProduct();
 }
 
 public String getBrand(){
  return pq.getUntrimmedBrand();
 }
 
 public String getDesc(){
  return pq.getUntrimmedDesc();
 }
 
 public String getAdditionalDesc(){
  return pq.getUntrimmedAdditionalDesc();
 }
 
 public String getRelation(){
  return pq.getUntrimmedRelation();
 }
 
 public String getWhse(){
  return pq.getWhse();
 }
 
 public String getCutoffTime(){
  return pq.getCutoffTimeString();
 }
 
 public String getCutoffDay(){
  return pq.getCutoffDayString();
 }
 
 public String getLeaveTime(){
  return pq.getLeaveTimeString();
 }
 
 public String getLeaveDay(){
  return pq.getLeaveDayString();
 }
 
 public String getQtyAvail(){
  return pq.getQtyAvailStr();
 }
 
 public String getPrice(){
  return pq.getUnitPriceStr();
 }
 
 public String getList(){
  return pq.getListString();
 }
 
 public String getCore(){
  return pq.getCoreString();
 }
 
 public String getImgAvail(){
  return pq.getImgAvailString();
 }
 
 public String getWeight(){
  return pq.getWeightString();
 }
 
 public String getQuality(){
  return pq.getQuality();
 }
 
 public String getSellInc(){
  return pq.getSellIncString();
 }
 
 public String getAppID(){
  return pq.getUntrimmedAppID();
 }
 
 public String getRequestProd(){
  return pq.getUntrimmedRequestProd();
 }
 
 public String getAppYear(){
  return pq.getAppYear();
 }
 
 public String getQtyRequested(){
  return pq.getQtyRequestedString();
 }
 
	public String getMake() {
		return pq.getUntrimmedMake();
	}
 
	public String getCategory() {
		return pq.getUntrimmedCategory();
	}
   /**
    * Mutates the wrapped quote itself, so the new quantity is also seen by any other code holding
    * that quote and by a later getQtyRequested here.
    */
   public void setQtyRequested(String qty){
   	pq.setQtyRequested(qty);
   }
 /**
  * Eighteen fields are joined. AppID, request product, app year, requested quantity, make and
  * category are left out, and a null field appears as the text "null".
  */
 public String toString(){
  // concatenates the display fields without spaces in between
  String val = getProduct() + getBrand() + getDesc() + getAdditionalDesc() +
       getRelation() + getWhse() + getCutoffTime() + 
       getCutoffDay() + getLeaveTime() + getLeaveDay() +
       getQtyAvail() + getPrice() + getList() + 
       getCore() + getImgAvail() + getWeight() + getQuality() + 
       getSellInc();
  return val;
 }
 
}
