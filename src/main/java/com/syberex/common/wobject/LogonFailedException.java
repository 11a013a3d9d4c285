/*
 * Logon failure carried as an ErrorCode, with the FailedLogin keys below as the codes it defines;
 * both constructors pass the code and optional field name straight to ErrorCode.
 */
package com.syberex.common.wobject;

public class LogonFailedException extends ErrorCode {
    
    public static final String EMPTY_USER_PASSWORD = "FailedLogin.EmptyUserPassword";
    public static final String USER_NOT_FOUND = "FailedLogin.UserNotFound";
    public static final String INTERNAL_LOGON_ID = "FailedLogin.InternaLogonId";
    public static final String MULTIPLE_USERS = "FailedLogin.MultipleUsersFound";
    public static final String PASSWORD_NOT_MATCH = "FailedLogin.PasswordNotMatch";

    public LogonFailedException(String errorCode) {

        super(errorCode);
    }
    
    public LogonFailedException(String errorCode, String fieldName) {
        super(errorCode,fieldName);
    }
    

}
