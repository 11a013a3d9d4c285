package com.syberex.dca.request;

/**
 * This is a class for defining message ids
 * request & response look the same
 */
public class REQConstants {

  /**
   * ACR1010 & ACQ0110 means (Account Change Password Request)
   */
  public static final String ACR1010 = "ACR1010";
  /**
   * Each value spells its own name, and handlers match ids with String.equals, so changing a value
   * makes every comparison against it fail.
   */
  public static final String ACQ0110 = "ACQ0110";

  /**
   * ACR0015 & ACQ0015 means (Account Update Request to update ProductCollectionName)
   */
  public static final String  ACR0015="ACR0015";
  public static final String  ACQ0015="ACQ0015";

  /**
   * SOQ3001 & SOR0001 means (Get Quote Request/Response)
   */
  public static final String SOQ3001 = "SOQ3001";
  public static final String SOR0001 = "SOR0001";
  
  /**
   * SOQ0035 & SOR1035/SOR0035/SOR1036 means (Not Qouted Product Request/Response)
   */
  public static final String SOQ0035 = "SOQ0035";
  public static final String SOR1035 = "SOR1035";
  public static final String SOR0035 = "SOR0035";
  public static final String SOR1036 = "SOR1036";

  /**
   * SOQ1011 means (Get ShipTo Addresses Request)
   */
  public static final String SOQ1011 = "SOQ1011";
  /**
   * SOQ1012 means (Get ShipTo Addresses Request)
   */
  public static final String SOQ1012 = "SOQ1012";

  /**
   * SOR0010 means (Get ShipTo Addresses Response)
   */
  public static final String SOR0010 = "SOR0010";
  
  
  /**
   * SOQ0004 & SOR0004 means (Submit Order Request/response)
   */
  public static final String SOQ0004 = "SOQ0004";
  public static final String SOR0004 = "SOR0004";

  /**
   * SOQ0016 means (Account Shipping Address Request/Response)
   */
  public static final String SOQ0016 = "SOQ0016";  

  /**
   * SOQ0012 means (Order List Request/Response)
   */
  public static final String SOQ0012 = "SOQ0012";

  /**
   * CTQ2401 & CTR0401 ,CTR0402
   * means (Make List Request/Response)
   */
  public static final String CTQ2401 = "CTQ2401";
  public static final String CTR0401 = "CTR0401";
  public static final String CTR0402 = "CTR0402";

  /**
   * CTQ3401 & CTQ1401 means (Category List Request/Response)
   */
  public static final String CTQ3401 = "CTQ3401";
  public static final String CTQ1401 = "CTQ1401";  

  public static final String CTQ0401 = "CTQ0401";

  public static final String DCA9998 = "DCA9998";
  public static final String DCA9999 = "DCA9999";
  public static final String CTQ0600 = "CTQ0600";
  public static final String CTR0600 = "CTR0600";
  public static final String CTQ0451 = "CTQ0451";
  public static final String CTR0416 = "CTR0416";
  public static final String CTR0415 = "CTR0415";
  public static final String CTR0451 = "CTR0451";
  
  public static final String DAQ0021 = "DAQ0021";

  public static final String DAQ0024 = "DAQ0024";

  public static final String DAQ0020 = "DAQ0020";
  public static final String DAR0020 = "DAR0020";
  public static final String DAQ0025 = "DAQ0025";
  public static final String DAR1025 = "DAR1025";
  public static final String DAR2025 = "DAR2025";
  public static final String DAR0025 = "DAR0025";
  public static final String CTQ0211 = "CTQ0211";
  public static final String CTQ0212 = "CTQ0212";
  public static final String CTQ0213 = "CTQ0213";
  public static final String CTR0201 = "CTR0201";
  public static final String CTR0221 = "CTR0221";
  public static final String CTR1201 = "CTR1201";
  public static final String CTQ0214 = "CTQ0214";
  /**
   * Message id sent by ProductQuoteRequest and all of its subclasses.
   */
  public static final String CTQ0216 = "CTQ0216";

  public static final String SOQ2001 = "SOQ2001";

  public static final String SOQ0001 = "SOQ0001";

  /**
   *    SOQ1001 & SOR1001 means (Product Related Jobs Request /Response)
   */
  public static final String SOQ1002 = "SOQ1002";
  public static final String SOQ1001 = "SOQ1001";
   
  /**
   *    SOQ0105 & SOR0x005 means (Storage Location Request /Response)
   */
  public static final String SOQ0105 = "SOQ0105";
    
  /**
   *    SOQ1105 means (Track Order Request /Response)
   */
  public static final String SOQ1105 = "SOQ1105";
  
  
  /**
   *    SOQ0020 & SOR0x020 means (Additional Parts Request /Response)
   */
  public static final String SOQ0020 = "SOQ0020";
  

  /**
   *    SOQ0007 & SOR0007 means (Email Quote Request /Response)
   */
  public static final String SOQ0007 = "SOQ0007";	
  
  /**
   *    BIQ0091 & BIR0091-BIR0094 means (New Emailer Intechnology GET Quote Request /Response)
   */
  public static final String BIQ0091 = "BIQ0091";		
  public static final String BIR0091 = "BIR0091";
  public static final String BIR0092 = "BIR0092";
  public static final String BIR0093 = "BIR0093";
  public static final String BIR0094 = "BIR0094";
  
  /**
   *    SOQ0040 & SOR0040 means(Check Primary Account information response)
   */
  public static final String SOQ0040 = "SOQ0040";
  public static final String SOR0040 = "SOR0040";
  public static final String SOR0041 = "SOR0041";
  public static final String SOR0042 = "SOR0042";
  
  /**
   *    SOQ0011 means(Permissions Request/Response)
   */
  public static final String SOQ0011 = "SOQ0011";
  
  /**
   *    SOQ0018 & SOR0018 means(Branch Print Request/Response)
   */
  public static final String SOQ0018 = "SOQ0018";
  public static final String SOR0018 = "SOR0018";
  
  /**
   *    SOQ0030 & SOR0030 means(Related Categories Request/Response)
   */
  public static final String SOQ0030 = "SOQ0030";
  public static final String SOR0030 = "SOR0030";
  
  /**
   *    SOQ0042 no response returns(user delete request)
   */
  public static final String SOQ0042 = "SOQ0042";
  
  /**
   *    DAQ0100 & DAR0100 means(User Authentication Request/Response)
   */
  public static final String DAQ0100 = "DAQ0100";
  public static final String DAR0100 = "DAR0100";
  
  /**
   *    ACQ0500 & ACR0500 means (Account Information Request/Response )
   *    ACQ0550 & ACR0550 means (New CustomerID request/response)
   *    ACR0600           means (Customer Default Branch Request/response)
   *    ACR0610           means (Customer Preffered Biller Request/response)
   *    ACR0620           means (Customer Retail selected Request/response)
   *    ACR0630           means (Customer Warranty Request/Response)
   *    ACR0700		  means (Customer Storage Limit Request/Response)
   *    ACR0710		  means (Customer Storage Cleanup Request)
   */
  public static final String ACQ0500 = "ACQ0500";  
  public static final String ACR0500 = "ACR0500";
  public static final String ACQ0550 = "ACQ0550";
  public static final String ACQ0551 = "ACQ0551";
  public static final String ACR0550 = "ACR0550";
  public static final String ACR0600 = "ACR0600";  
  public static final String ACR0610 = "ACR0610";
  public static final String ACR0620 = "ACR0620";
  public static final String ACR0630 = "ACR0630";
  public static final String ACR0700 = "ACR0700";
  public static final String ACR0710 = "ACR0710";
  
  /**
   *   SOR0016 means (Account Shipping Response)
   */
  public static final String SOR0016 = "SOR0016";
  
  /**
   *   ACQ0210 & ACR0210means (Account Address Add/Response)
   */
  public static final String ACQ0210 = "ACQ0210";
  public static final String ACR0210 = "ACR0210";  
  public static final String ACQ0245 = "ACQ0245";
  public static final String ACR0245 = "ACR0245";

  /**
   *   ACQ0035 & ACR0035means (Account update user request/)
   */
  public static final String ACQ0035 = "ACQ0035";
  public static final String ACR0035 = "ACR0035";
  
  /**
   *   ACQ0036 & ACR0036means (Account delete user request/)
   */
  public static final String ACQ0036 = "ACQ0036";
  public static final String ACR0036 = "ACR0036";
  
  /**
   *   ACQ0250 & ACR0250means (Account unique Email request/)
   */
  public static final String ACQ0250 = "ACQ0250";
  public static final String ACR0250 = "ACR0250";

  /**
   *   CTQ0403 & CTR0403 means (Model request /response)
   *   CTR0314 means (Model request before year selection request 1 response)
   *   CTR0315 means (Model request where all years have same model response)
   */
  public static final String CTQ0403 = "CTQ0403";
  public static final String CTR0403 = "CTR0403";
  public static final String CTR0314 = "CTR0314";
  public static final String CTR0315 = "CTR0315";
  
  /**
   *   DAR0101 & DAQ0102 means (Batchcodes Request/response)
   */
  public static final String DAR0101 = "DAR0101";
  public static final String DAQ0102 = "DAQ0102";

  /**
   *  ACR0010 means(User info request) 
   *
   */
  public static final String ACR0010 = "ACR0010";

  public static final String CTR0414 = "CTR0414";
  public static final String CTR0421 = "CTR0421";
  public static final String CTQ0301 = "CTQ0301";
  public static final String CTR0301 = "CTR0301";
  public static final String CTQ0101 = "CTQ0101";
  public static final String CTR0014 = "CTR0014";
  
  /**
   *  CTR0407 means(Search By Part Request  ) 
   */
  public static final String CTR0407 = "CTR0407";
  public static final String CTQ0404 = "CTQ0404";
  
  public static final String CTQ0410 = "CTQ0410";
  public static final String CTR0231 = "CTR0231";
  public static final String DCA0001 = "DCA0001";
  
  /**
   *  CTQ0120 CTR0120 means(Product Addition Description Request and response ) 
   */
  public static final String CTQ0120 = "CTQ0120";
  /**
   * Also handled as a reply to CTQ2120, where ProductBrandNotesRequest joins the
   * ProductAdditionalDescription values of every copy received.
   */
  public static final String CTR0120 = "CTR0120";
  
  /**
   *  CTQ0421 means(Vin Manufacute Search request response) 
   */
  public static final String CTQ0421 = "CTQ0421";
  
  /**
   *  SVR9999 SVR0800 SVR0200 means services request response
   */
  public static final String SVR9999 = "SVR9999";
  public static final String SVR0800 = "SVR0800";
  public static final String SVR0200 = "SVR0200";
  
  /**
   *  DAQ0200, DAR0200 and DAR0210 means (Vin Engine Search Request and responses)
   */  
  public static final String DAQ0200 = "DAQ0200";
  public static final String DAR0200 = "DAR0200";
  public static final String DAR0210 = "DAR0210";
  
  /**
   *  CTQ1120, CTR1120 means ( Product Marketing Information )
   */
  public static final String CTQ1120 = "CTQ1120";
  /**
   * Reply to CTQ2120; ProductBrandNotesRequest keeps every one received and joins their
   * Description values with <br>.
   */
  public static final String CTR1120 = "CTR1120";
  
  /**
   *  SOQ0006 means ( Logout )
   */  
  public static final String SOQ0006 = "SOQ0006";
  public static final String SOQ0005 = "SOQ0005";
  
  /**
   *  CTQ0308, CTQ0304 means (Category Search Request and responses)
   */    
  public static final String CTQ0308 = "CTQ0308";
  public static final String CTQ0304 = "CTQ0304";
  
  /**
   *  DAQ0023 DAR0023 means (Get Vin Matching Asset request and responses)
   */
  public static final String DAQ0023 = "DAQ0023";
  public static final String DAR0023 = "DAR0023";
  
  /**
   *  SOR0x036 SOQ0036 means (unsubscribe user request and responses)
   */
  public static final String SOR0036 = "SOR0036";
  public static final String SOQ0036 = "SOQ0036";  
  
  /**
   *  CTQ0471,CTQ0472,CTQ0473,CTQ0474,CTQ0475 means (Get user Specific Preferences)
   */
  public static final String CTQ0471 = "CTQ0471";
  public static final String CTQ0472 = "CTQ0472";
  public static final String CTQ0473 = "CTQ0473";
  public static final String CTQ0474 = "CTQ0474";
  public static final String CTQ0475 = "CTQ0475";  
  
  /**
   *  CTQ1212 means(vehicle year search)
   *  CTQ2120 means(Get product brand notes)
   */
  public static final String CTQ1212 = "CTQ1212";
  /**
   * Message id of ProductBrandNotesRequest; its replies are read as CTR1120 and CTR0120.
   */
  public static final String CTQ2120 = "CTQ2120";
  /**
   *  CTQ0850,CTR0850 means(Product need for Search request and responses)
   */  	
  public static final String CTQ0850 = "CTQ0850";
  public static final String CTR0850 = "CTR0850";	
  public static final String CTQ0309 = "CTQ0309";
    	
  /**
   *  CTQ1422, CTR1421, CTR1422 mean (Product Vehicle Application Request and Response)
   */    
  public static final String CTQ1422 = "CTQ1422";
  public static final String CTR1421 = "CTR1421";
  public static final String CTR1422 = "CTR1422";
  
  /**
   *  CTR0002, CTR0012 mean (Product Info Request and Responses)
   */  
  public static final String CTR0002 = "CTR0002";
  public static final String CTR0012 = "CTR0012";
  
  /**
   *  CTQ0430, CTR0430 mean (Category list request and response
   */
  public static final String CTQ0430 = "CTQ0430";
  public static final String CTR0430 = "CTR0430";
  
  public static final String ACQ0254 = "ACQ0254";
  
  /**
   *  SOQ2105, CTQ4401, CTR4401 and SOR0045 mean (Picked order Actions Request and Responses)
   */
  public static final String SOQ2105 = "SOQ2105";
  public static final String CTQ4401 = "CTQ4401";
  public static final String CTR4401 = "CTR4401";
  public static final String SOR0045 = "SOR0045";
   
  /**
   *   SOQ1013 means (Stock Check Request)
   */
  public static final String SOQ1013= "SOQ1013";
  
 //Password Policy
  public static final String ACQ0150="ACQ0150";
  public static final String ACR0016="ACR0016";

  public static final String CTQ0320= "CTQ0320";
  public static final String CTR0320= "CTR0320";
  public static final String CTR0321= "CTR0321";
  public static final String CTR0322= "CTR0322";
  public static final String CTR0323= "CTR0323";
  public static final String CTR0324= "CTR0324";
  public static final String CTQ0321= "CTQ0321";

  public static final String CTQ0360= "CTQ0360";
  public static final String CTR0360= "CTR0360";
  public static final String CTR0361= "CTR0361";
  public static final String CTR0362= "CTR0362";
  public static final String CTR0363= "CTR0363";
  public static final String CTR0364= "CTR0364";
}
