/*
 * Describes a response holding an eight-character estimated freight, a fourteen-character
 * last-modified timestamp and a one-character re-get-lines flag, and gives it a yyyyMMddHHmmss
 * date parser for that timestamp.
 */
package com.syberex.dca.request;

/**
 * Title: SOR0040
 * Description: represents an SOR0040 response
 */

public class SOR0040 extends Response {

    public static final String RE_GET_LINES = "ReGeLines";
    public static final String LAST_MODIFIED_TIME = "LastModifiedTime";
    public static final String ESTIMATED_FREIGHT = "EstimatedFreight";
    private static final String DATE_PARSER_FORMAT = "yyyyMMddHHmmss";

    /**
     *
     * @param requestID String
     * @param data String
     */
    public SOR0040(String requestID, String data) {
        super(requestID, data);
        // The parser is assigned after super returns, so it replaces whatever dateParser the
        // Response constructor left.
        this.dateParser = createDateParser(DATE_PARSER_FORMAT);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();

        fieldBuilder.append(ESTIMATED_FREIGHT, 8);
        fieldBuilder.append(LAST_MODIFIED_TIME, 14);
        fieldBuilder.append(RE_GET_LINES, 1);

        addFields(fieldBuilder.getFields());
    }
}
