/*
 * Contact update failure carried as an ErrorCode, with a code key and optional field name passed
 * straight to ErrorCode.
 */
package com.syberex.common.wobject;

public class UpdateContactException extends ErrorCode {
    
    public static final String DUPLICATE_LOGON_NAME = "Update.LogonName.Duplicate";

    public UpdateContactException(String errorCode) {

        super(errorCode);
    }
    
    public UpdateContactException(String errorCode, String fieldName) {
        super(errorCode,fieldName);
    }

}
