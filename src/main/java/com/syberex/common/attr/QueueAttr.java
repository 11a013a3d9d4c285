/*
 * Names the queue object, stored as Group, and four of its fields collected in ATTR; the two _STR
 * constants are values, not field names, and stay out of ATTR.
 */
package com.syberex.common.attr;

public class QueueAttr {
	
	public static final String CLASS_NAME = "Group";
	public static final String QUEUE_ID = "Id";
	public static final String QUEUE_EMAIL = "Email";
	public static final String QUEUE_NAME = "Name";
	public static final String QUEUE_TYPE = "Type";
	
	public static final String QUEUE_NAME_CUSTOMER_FIRST_STR = "Customer First";
	public static final String QUEUE_TYPE_QUEUE_STR = "Queue";
    public static Attr ATTR = new Attr(CLASS_NAME, QUEUE_ID, QUEUE_EMAIL, QUEUE_NAME, QUEUE_TYPE);
}
