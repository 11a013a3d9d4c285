/*
 * Describes a response whose only content is a one-character saveSettings flag, declared as the
 * sole field in initFields.
 */
package com.syberex.dca.request;

/**
 *  Title: SVR9999
 *  Description: stores the save settings flag
 *
 *
 */

public class SVR9999 extends Response {

    private static final String SAVE_SETTINGS = "saveSettings";

    public SVR9999(String messageID, String data) {
        super(messageID, data);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();

        fieldBuilder.append(SAVE_SETTINGS,1);

        addFields(fieldBuilder.getFields());
    }
}
