package com.syberex.dca.request;

/**
 *  Title:        SOR1035
 *  Description:  class to represent an SOR1035 response
 * */

public class SOR1035 extends Response {


  public static final String STATUS = "Status";//		//status flag
  public static final String STATUS_MESSAGE = "StatusMessage";//		//Warning/Error message
  public static final String COMMENT = "Comment";//		//abbreviated comments
  public static final String ADDRESS = "Address";//		//identifies which of the warehouse addresses is used.
  public static final String ORDER_TYPE = "OrderType";//		//order type code



    /**
     * constructs a response from the specified message id and data
     *
     * @param requestID which message id, this is use to parse and break down a response data.
     * @param data the actual, raw data
     *
     */
    public SOR1035(String requestID, String data) {
       super(requestID, data);
   }

   @Override
   protected void initFields(){

     ResFieldBuilder fieldBuilder = new ResFieldBuilder();

     // Layout is STATUS 1, STATUS_MESSAGE 30, COMMENT 20, ADDRESS 3 and ORDER_TYPE 2, 56
     // characters in all. The widths match the same-named fields in SOR0030.
     fieldBuilder.append(STATUS,1);
     fieldBuilder.append(STATUS_MESSAGE,30);
     fieldBuilder.append(COMMENT,20);
     fieldBuilder.append(ADDRESS,3);
     fieldBuilder.append(ORDER_TYPE,2);


     addFields(fieldBuilder.getFields());

   }
   }
