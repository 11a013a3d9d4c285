/*
 * Defines the fixed set of Proposition 65 warning kinds, each carrying a code, message,
 * description, icon name, site address, display flag and rank. It also provides lookup by code and
 * a JSON rendering. NA is the fallback for unknown codes and the only entry that isn't
 * displayable.
 */
package com.syberex.dca.prop65;

public enum Prop65Warning {

	/**
	 * The qualified Prop65Warning.X form is needed because the constants are declared after the
	 * enum values. Being compile-time constants, they are inlined, so their values are already set
	 * here.
	 */
	CANCER("C", Prop65Warning.MSG_WARNING, "Cancer", Prop65Warning.ICON_FILENAME, Prop65Warning.PROP65_URL, true, 3),
	REPRODUCTIVE_HARM("R", Prop65Warning.MSG_WARNING, "Reproductive Harm", Prop65Warning.ICON_FILENAME, Prop65Warning.PROP65_URL, true, 2),
	/**
	 * The combined code ranks highest: NA 1, R 2, C 3, CR 4.
	 */
	CANCER_REPRODUCTIVE_HARM("CR", Prop65Warning.MSG_WARNING, "Cancer and Reproductive Harm", Prop65Warning.ICON_FILENAME, Prop65Warning.PROP65_URL, true, 4),
	NA("NA", "", "NA", "", "", false, 1);
	
	private static final String MSG_WARNING = "WARNING:";
	private static final String ICON_FILENAME = "prop65-icon.svg";
	private static final String PROP65_URL = "www.P65Warnings.ca.gov";
	private static final String HTTP_PROTOCOL = "https";

	private String code = "";
	private String msg = "";
	private String description = "";
	private String iconName = "";
	private String url = "";
	private boolean isDisplayable = false;
	private int rank = 0;

	private Prop65Warning(String code, String msg, String description, String iconName, String url, boolean isDisplayable, int rank) {
		this.code = code;
		this.msg = msg;
		this.description = description;
		this.iconName = iconName;
		this.url = url;
		this.isDisplayable = isDisplayable;
		this.rank = rank;
	}

	public String getCode() {
		return this.code;
	}

	public String getDescription() {
		return description;
	}

	public String getMsg() {
		return msg;
	}

	public String getIconName() {
		return iconName;
	}

	public String getUrl() {
		return url;
	}

	public String getFullUrl(){
	    return HTTP_PROTOCOL + "://" + getUrl();
    }

	public boolean isDisplayable() {
		return isDisplayable;
	}
	
    public static Prop65Warning getWarning(String code) {
        for (Prop65Warning warning : Prop65Warning.values()) {
            // equalsIgnoreCase lets "cr" match CANCER_REPRODUCTIVE_HARM. A null or unknown code
            // matches nothing and falls through to NA.
            if (warning.getCode().equalsIgnoreCase(code)) {
                return warning;
            }
        }
        return Prop65Warning.NA;
    }
    
    public int getRank(){
        return rank;
    }
    
    public String toJSON(){
        // rank is written as a quoted string, e.g. "rank":"3" for CANCER, and isDisplayable is
        // left out.
        return "{" +
            "\"code\":\"" + code + "\", " +
            "\"msg\":\"" + msg + "\", " +
            "\"description\":\"" + description + "\", " +
            "\"iconName\":\"" + iconName + "\", " +
            "\"url\":\"" + url + "\", " +
            "\"rank\":\"" + rank + "\"" +
            "}";
    }

    public static int getDisplayableCount(){
	    // Subtracts one for NA: with four constants this returns 3, the number of displayable
	    // ones.
	    return Prop65Warning.values().length - 1;
    }    
}
