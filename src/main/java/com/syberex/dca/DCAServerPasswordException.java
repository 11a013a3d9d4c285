package com.syberex.dca;

/**
 *
 * This exception is thrown when the user cannot be logged onto the server
 * due to an expired password.
 *
 */

public class DCAServerPasswordException extends ServerException
{
	public static final String PASSWORD_EXPIRATION_CODE = "Password.Expired";

	private String localeKey;

    /**
     * Constructor for this exception
     *
     * @param message   message describing the exception
     */
    public DCAServerPasswordException(String localeKey, String message)
    {
        super(message);
        this.localeKey = localeKey;
    }

	public String getLocaleKey()
	{
		return localeKey;
	}
}
