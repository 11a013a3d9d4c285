package com.syberex.dca.request;

/**
 * CTR0421 Class
 * <br>
 * The Response contains notes associated to one or more application/product combinations.
 * 
 */
public class CTR0421 extends Response {
    /** Application Notes text length should be no more than 80 characters long. */
    public static final int NOTES_TEXT_LEN = 80;

    public static final String APPLICATION_ID    = "ApplicationID";
    public static final String APPLICATION_NOTES = "ApplicationNotes";
    
    /**
     * Constructor.
     * 
     * @param id The response id.
     * @param blockId The block id.
     */
    public CTR0421(String id, String blockId) {
        super(id, blockId);
    }

    @Override
    protected void initFields() {
        // The notes come first at 0-79 and the application id follows at 80-90, 91 chars total.
        // Reordering shifts both offsets.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(APPLICATION_NOTES, NOTES_TEXT_LEN);
        builder.append(APPLICATION_ID,    11);

        addFields(builder.getFields());
    }

}
