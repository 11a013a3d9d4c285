/*
 * Describes a labor-operation record as seven named fields declared in order with widths: a base
 * time and text, an additional time and text, an "All" time and text, then a category link.
 */
package com.syberex.dca.request;

/**
 *  SYBEREX CTR0324
 *  * Labor operations
 *
 */
public class CTR0324 extends Response {
    public static final String LABOR_OPERATION_BASE_TIME = "LaborOperationBaseTime";
    public static final String LABOR_OPERATION_BASE_TEXT_DESCRIPTION = "LaborOperationBaseTextDescription";
    public static final String ADD_ADDITIONAL_TIME = "AddAdditionalTime";
    public static final String ADD_ADDITIONAL_DESCRIPTION = "AddAdditionalDescription";
    public static final String LABOR_OPERATION_ALL_TIME = "LaborOperationAllTime";
    public static final String LABOR_OPERATION_ALL_TEXT_DESCRIPTION = "LaborOperationAllTextDescription";
    public static final String LABOR_OPERATION_CATEGORY_LINK = "LaborOperationCategoryLink";


    public CTR0324(String header, String value) {
        super(header, value);
    }

    @Override
    protected void initFields() {
        // The order of the append calls sets the field order. Each of the three 5-wide time fields
        // comes before a 100-wide description, and the widths add up to 326.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(LABOR_OPERATION_BASE_TIME,5);
        builder.append(LABOR_OPERATION_BASE_TEXT_DESCRIPTION,100);
        builder.append(ADD_ADDITIONAL_TIME,5);
        builder.append(ADD_ADDITIONAL_DESCRIPTION,100);
        builder.append(LABOR_OPERATION_ALL_TIME,5);
        builder.append(LABOR_OPERATION_ALL_TEXT_DESCRIPTION,100);
        builder.append(LABOR_OPERATION_CATEGORY_LINK,11);
		
		this.addFields(builder.getFields());
	}
}
