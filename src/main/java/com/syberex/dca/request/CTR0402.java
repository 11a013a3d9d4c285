package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 * CTR0402 Class
 * <br>
 * Response provides restrictions for the specified search result.
 */
public class CTR0402 extends Response
{
    /** the field name of search result id */
    public static final String SEARCH_RESULT_ID = "SearchResultID";
    /** the field name of restriction name */
    public static final String RESTRICTION_NAME = "RestrictionName";
    /** the field name of restriction name desc */
    public static final String RESTRICTION_NAME_DESCRIPTION = "RestrictionNameDescription";
    /** the field name of restriction value */
    public static final String RESTRICTION_VALUE = "RestrictionValue";
    /** the field name of restriction value desc */
    public static final String RESTRICTION_VALUE_DESCRIPTION = "RestrictionValueDescription";

    /**
     * Constructor.
     * 
     * @param id the response id
     * @param data the response data
     */
    public CTR0402(String id, String data)
    {
        super(id, data);
    }

    @Override
    protected void initFields()
    {
        // The widths total 11+32+32+32+64 = 171 chars, and the order fixes each offset.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(SEARCH_RESULT_ID, 11);
        builder.append(RESTRICTION_NAME, 32);
        builder.append(RESTRICTION_NAME_DESCRIPTION, 32);
        builder.append(RESTRICTION_VALUE, 32);
        builder.append(RESTRICTION_VALUE_DESCRIPTION, 64);

        addFields(builder.getFields());
    }

	/**
	 * Only the name description is changed. After trimming and dropping spaces, a case-insensitive
	 * match such as "Sub Model" or "SUBMODEL" returns "Submodel". Anything else returns the raw
	 * value, padding included.
	 */
	@Override
	public String getValue(String fName) {
		// normalize spelling variants of "Submodel" in the restriction name description
		if (RESTRICTION_NAME_DESCRIPTION.equals(fName)
				&& "Submodel".equalsIgnoreCase(StringUtil.removeAll(StringUtil.safeTrim(super.getValue(fName)), " "))) {
			return "Submodel";
		}
		return super.getValue(fName);
	}
	
    
}
