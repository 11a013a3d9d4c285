package com.syberex.dca.request;

/**
 *  Response carrying a single message field of up to 80 characters.
 */

public class SVR0200 extends Response{

    private static final String MESSAGE = "message";

     /**
     * @param requestID String
     * @param data String
     */
    public SVR0200(String requestID, String data) {
        super(requestID, data);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();
        // The whole payload is this single 80-character field.
        fieldBuilder.append(MESSAGE,80);
        addFields(fieldBuilder.getFields());
    }
}
