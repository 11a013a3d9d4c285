package com.syberex.dca.request;

import com.syberex.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *  Title: SOR0030.java
 *  Description: represents an SOR0030 response
 *
 */

public class SOR0030 extends Response {

    public static final String SUBMITTED_TIME = "SubmitTime";//submitted time
    public static final String SUPPLIER_DROP_SHIP = "SupplierDropShip";// 	//supplier drop ship flag
    public static final String ORDER = "Order";// 8	//order number
    public static final String CREATED_TIME = "CreateTime";// 	//YYYYMMDDHHMMSS
    public static final String AMOUNT = "Amount";//  8	//Dollar amount, e.g. 659.98
    public static final String COMMENT = "Comment";// 20	//abbreviated comments
    public static final String CREATED_BY_CUSTOMER = "CreatedbyCustomer";//created by customer flag.  N/Y






    public static final String STATUS = "Status";// (1)	//order status flag
    public static final String STATUS_MESSAGE = "StatusMessage";// (30)	//Warning/Error message

    public static final String VEHICLE_DESC = "ApplicationDescription";// (60) //Vehicle Description
    public static final String HOLD_UNTIL_TIME = "HoldUntilTime";// (4)//hold until time in HHMM format
    public static final String HOLD_UNTIL_DAY_OFFSET = "HoldUntilDayOffset";// (1)//hold until day offset
    public static final String ORDER_TYPE = "OrderType";// (2)  //order type code

    private static String DATE_PARSER_FORMAT = "yyyyMMddHHmmss";



    public SOR0030(String requestID, String data) {
        super(requestID, data);
        // Matches the 14-character CREATED_TIME and SUBMITTED_TIME fields declared below.
        dateParser = createDateParser(DATE_PARSER_FORMAT);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();

        // The append order and widths are the response layout. Inserting or resizing an entry
        // moves every field after it.
        fieldBuilder.append(ORDER, 8);
        fieldBuilder.append(CREATED_TIME,14);
        fieldBuilder.append(AMOUNT, 8);
        fieldBuilder.append(COMMENT, 20);
        fieldBuilder.append(CREATED_BY_CUSTOMER, 1);
        fieldBuilder.append(STATUS, 1);
        fieldBuilder.append(STATUS_MESSAGE, 30);
        fieldBuilder.append(VEHICLE_DESC, 60);
        fieldBuilder.append(HOLD_UNTIL_TIME, 4);
        fieldBuilder.append(HOLD_UNTIL_DAY_OFFSET, 1);
        fieldBuilder.append(ORDER_TYPE, 2);
        fieldBuilder.append(SUPPLIER_DROP_SHIP, 1);

        // SUBMITTED_TIME comes last and is 14 wide, the same as CREATED_TIME.
        fieldBuilder.append(SUBMITTED_TIME, 14);

        addFields(fieldBuilder.getFields());
    }

    /**
     * get the calendar value, or null if the field is empty
     * @param name String
     * @param format SimpleDateFormat
     * @return Calendar
     */
    @Override
    public Calendar getCalendarValue(String name, SimpleDateFormat format) {
        // A blank or all-space field returns null and never reaches the parent parser, so callers
        // must check for null.
        if (StringUtil.isEmpty(super.getTrimValue(name))) {
            return null;
        }
        return super.getCalendarValue(name, format);
    }

    /**
     * returns true if the order was already submitted
     *
     * @return true if the submitted time field has a value
     */
    public boolean hasSubmittedAtValue() {
        // The trimmed value is tested, so a whitespace-only field counts as not submitted.
        if (StringUtil.isEmpty(super.getTrimValue(SUBMITTED_TIME))) {
            return false;
        }
        return true;
    }

}
