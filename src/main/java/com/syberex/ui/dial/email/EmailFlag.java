/*
 * Pairs each JavaMail system flag with a fixed display name. toString yields that name, and
 * getEmailFlag maps a library flag back to its constant, so the debug and listener code can print
 * and test flags by name.
 */
package com.syberex.ui.dial.email;

import javax.mail.Flags;

public enum EmailFlag
{
	// javax.mail.Flags.Flag
	ANSWERED (Flags.Flag.ANSWERED, "ANSWERED"), 
	DELETED (Flags.Flag.DELETED, "DELETED"), 
	DRAFT (Flags.Flag.DRAFT, "DRAFT"), 
	FLAGGED (Flags.Flag.FLAGGED, "FLAGGED"), 
	RECENT (Flags.Flag.RECENT, "RECENT"), 
	SEEN (Flags.Flag.SEEN, "SEEN"), 
	USER (Flags.Flag.USER, "USER"); 

	private Flags.Flag flag;
	private String name;
	private EmailFlag(Flags.Flag flag, String name)
	{
		this.flag = flag;
		this.name = name;
	}

	public Flags.Flag getFlag()
	{
		return flag;
	}

	public String toString()
	{
		return name;
	}

	/**
	 * This is a linear scan using identity comparison, which works because Flags.Flag values are
	 * the library's shared constants. It returns null when no constant matches.
	 */
	public static EmailFlag getEmailFlag(Flags.Flag flag)
	{
		for (EmailFlag f : values())
		{
			if (f.getFlag() == flag)
			{
				return f;
			}
		}
		return null;
	}
}
