package com.syberex.dca.request;

/**
 * SYBEREX CTR0362 product notes.
 */
public class CTR0362 extends Response {

    public static final String APPLICATION_ID = "ApplicationID";
    public static final String PRODUCT_BRAND_ID = "ProductID";
    public static final String PRODUCT_NOTES = "ProductNotes";

    /**
     * Constructor
     *
     * @param header   transition decorator
     * @param value  fixed format delimited string
     */
    public CTR0362(String header, String value) {
        super(header, value);
    }

    /**
     * load predefined fields
     */
    @Override
    protected void initFields() {
        // Layout totals 784 characters: 11 + 23 + 750.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(APPLICATION_ID, 11);
        builder.append(PRODUCT_BRAND_ID, 23);
        builder.append(PRODUCT_NOTES, 750);
        this.addFields(builder.getFields());
    }

    /**
     * @return the trimmed product notes with runs of spaces collapsed to a single space
     */
    public String getProductNotes() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getTrimValue(PRODUCT_NOTES));

        String notes = buf.toString();
        // Only spaces are collapsed; tabs and line breaks stay. Trimming first means the result
        // has no leading or trailing space.
        notes = notes.replaceAll("[ ]+", " ");

        return notes;
    }

    public String getProductBrandID() {
        // Returned as read, without the trimming applied to the notes.
        return super.getValue(PRODUCT_BRAND_ID);
    }
}
