package com.syberex.dca;

/**
 *  Final constant class to centralize the clientReferrer values
 *  used by the low level applications.
 *
 */
public final class ClientReferrer
{
    /**
     * The CLIENT_VERSION_ and CLIENT_REFERRER_ constants are separate sets of values. A version
     * and a referrer may share text, as the ACCOUNT pair does.
     */
    public static final String CLIENT_VERSION_WEBPARTS = "WEBPARTS";
	public static final String CLIENT_REFERRER_WEB = "WEB";

    /**
     * The CLIENT_VERSION_ACCOUNT and CLIENT_REFERRER_ACCOUNT values are
     * used to note a server connection is trying to call the server to
     * request Account login validation.
     */
    public static final String CLIENT_VERSION_ACCOUNT = "ACCOUNT"; 
    public static final String CLIENT_REFERRER_ACCOUNT = "ACCOUNT";

    public static final String CLIENT_VERSION_ACONNEX = "ACONNEX";
    public static final String CLIENT_VERSION_WHI = "WHI";
    public static final String CLIENT_VERSION_FULFILL = "FULFILL";

}
