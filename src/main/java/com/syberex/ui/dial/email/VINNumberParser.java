/*
 * Pulls a VIN out of message text. It keeps only the text before the first comma, drops every
 * character that is not a letter or digit, finds "VIN" (case-sensitive) and returns everything
 * after it.
 */
package com.syberex.ui.dial.email;

import com.syberex.util.StringUtil;

public class VINNumberParser
{
	private static final int MIN_VIN_MESSAGE_LEN = 20;
	public static final String VIN_STR = "VIN";
	
    public String parse(final String msg)
    {
    	StringBuffer occurrence = new StringBuffer();
    	String m = StringUtil.safeTrim(msg);
        int commaNdx = m.indexOf(",");
        if (commaNdx != -1 )
        	m=m.substring(0, commaNdx);
        for (int i = 0; i < m.length(); i++)
        {
            char c = m.charAt(i);
            if (Character.isLetterOrDigit(c) )
               	occurrence.append(c);
        }
        int ndx = occurrence.indexOf(VIN_STR);
       	if (ndx == -1)
       	    return null;
       	else
       	{
       		// The minimum length counts the whole cleaned string, including any text before "VIN".
       		// For example, "VIN ABCDEFGHIJ1234567" cleans to 20 characters and returns the 17
       		// after "VIN".
       		if (occurrence.length() < MIN_VIN_MESSAGE_LEN)
       		    return null;
        	return occurrence.substring(ndx + VIN_STR.length());       		       		
       	}
    }
    
    public static String formatVINSubject(String vin)
    {
    	return VIN_STR + " " + vin;
    }
}
