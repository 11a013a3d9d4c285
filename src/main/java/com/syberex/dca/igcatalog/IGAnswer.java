package com.syberex.dca.igcatalog;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The IGAnswer class represents an answer to a question.
 */

public class IGAnswer implements Comparable, Serializable
{
	/**
	 * ID 0 marks the Unknown answer; isUnknown and compareTo depend on it.
	 */
	public static final String UNKNOWN_STR = "Unknown";
	public static final String UNKNOWN_ID_STR = "0";
	public static final int    UNKNOWN_ID = 0;
	@SerializedName("answerID")
	private int id;
	@SerializedName("answerDesc")
	private String description;
	@SerializedName("questionID")
	private String questionID;
	@SerializedName("isEnabled")
	private boolean enabled;		// Is this answer a possible answer to a question
	@SerializedName("isUIEnabled")
	private boolean uiEnabled;		// Should the UI support entry of this answer

@SerializedName("isDateReange")
private boolean isDateRange = false;
@SerializedName("dateRange")
private Calendar[] calendars;
@SerializedName("alphaRange")
private String[] ranges;

	@SerializedName("engConfIDState")
	private VehicleAttrState engConfIDState;
	
	/**
	 * The IGAnswer constructor.
	 * @param questID the id of the question
	 * @param id_     the id of the answer
	 * @param desc    the description of the answer
	 */
	public IGAnswer(String questID, String id_, String desc)
	{
		questionID = questID;
		// id_ must parse as an int, or NumberFormatException is thrown. The state object is built
		// immediately, so it is never null after construction.
		id = Integer.parseInt(id_);
		description = desc;
		String tagName=CatalogConstants.ACESTag.toDisplayName(questionID);
		String answerIDStr = Integer.toString(id);
		engConfIDState = new VehicleAttrState(questionID, tagName, answerIDStr, desc);
	}

	public boolean isUnknown()
	{
		return (id == UNKNOWN_ID);
	}
	
    /**
     * @return Returns the uIEnabled.
     */
    public final boolean isUIEnabled()
    {
        return uiEnabled;
    }

    /**
     * @param enabled The uIEnabled to set.
     */
    public final void setUIEnabled(boolean enabled)
    {
        uiEnabled = enabled;
    }
	
    /**
	 * @param enabled
	 */
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

    /**
	 * @return Returns the enabled.
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}

	
public final String getQuestionID()
{
	return questionID;
}
    /**
     * @return Returns the id.
     */
    public final int getID()
    {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public final void setID(int id)
    {
    	/*
    	 * clone a new state object and remember the original state flags
    	 */
    	this.id = id;
    	// Only the user-selected flag is copied from the old state object to the rebuilt one.
    	boolean isStateUserSelected = false;
    	if (engConfIDState != null)
    		isStateUserSelected = engConfIDState.isUserSelected();
    	String tagName=CatalogConstants.ACESTag.toDisplayName(questionID);
    	engConfIDState = new VehicleAttrState(questionID, tagName, id+"", description);
    	engConfIDState.setUserSelected(isStateUserSelected);
    }

    /**
     * @return Returns the description.
     */
    public final String getDescription()
    {
        return description;
    }

    /**
     * @param description the description to set
     */
    public final void setDescription(String description)
    {
        this.description = description;
    }
    
    public final void setAlfaNumericRanges(String[] ranges,boolean isSetDescription)
    {
    	this.ranges = ranges;
    	if(isSetDescription)
    	{
    		// Chassis-range questions with a non-integer bound get the alphanumeric format. All
    		// other answers get the numeric format.
    		if(QuestionType.isChassisRange(this.questionID) && hasAlphaChar(ranges))
    			formatAlphaNumericDescription();
    		else
    			formatNumericDescription();
    	}
    
    }
    
    private final boolean hasAlphaChar(String[] ranges)
    {
    	boolean retVal = false;
    	
		// A non-empty array must hold at least two entries. An empty array counts as having no
		// alphabetic characters.
		if(ranges.length>0)
		{
			boolean str1NumbericValue=StringUtil.isIntValue(ranges[0]);
			boolean str2NumbericValue=StringUtil.isIntValue(ranges[1]);					
			if(str1NumbericValue && str2NumbericValue) //both numeric not alpha character
				retVal = false;
			else
				retVal = true; 
		}
		
		return retVal;
    }
    
public final void setCalendars(Calendar[] calendars,boolean isSetDescription)
{
	this.calendars = calendars;
	// Setting calendars always marks the answer as a date range, even when the description is not
	// reformatted.
	isDateRange = true;
	if(isSetDescription)
		formatDateDescription();
 
}

public String[] getRanges() {
	return ranges;
}


public Calendar[] getCalendars()
{
	return calendars;
}

    /**
     * @return Returns the dateRange.
     */
    public final boolean isDateRange()
    {
        return isDateRange;
    }
    
    /**
     * Explicitly format the description of this answer.
     */
    private void formatAlphaNumericDescription()
    {
    	StringBuffer strB = new StringBuffer();
    	String str1 = ranges[0];
    	String str2 = ranges[1];
    	
    	String fromIntValue=  ChassisRangeLimit.getLowerLimitNonDisplayString();
    	String zeroPrefixedFromValue = "0" + ChassisRangeLimit.getLowerLimitString();
    	
    	// The "From" part is left out when the lower bound contains the lower-limit marker, raw or
    	// zero-prefixed. The "To" part is left out for the upper-limit marker or "z". With both
    	// left out, the description is empty.
    	if(!(str1.lastIndexOf(fromIntValue)!=-1||str1.lastIndexOf(zeroPrefixedFromValue)!=-1) )
		{
    		strB.append("From "+str1);
		}
		String toString = ChassisRangeLimit.getUpperLimitNonDisplayString();
		if(!(str2.lastIndexOf(toString)!=-1 || str2.equals("z")))
		{
			if(strB.length()>0)
	        {
	            strB.append(" ");
	        }
			strB.append("To "+str2);
		}


    	
    	description = strB.toString();
    }

        /**
         * Explicitly format the description of this answer.
         */
        private void formatNumericDescription()
        {
        	String toString ="";
        	String fromString = ranges[0];
        	String fromText = "";
        	String toText = "";
        	try{
        		// A numeric lower bound loses its leading zeros ("007" becomes "7"), except for
        		// chassis-range questions, which keep the raw text. A non-numeric bound is kept as
        		// is.
        		fromText = String.valueOf(Integer.parseInt(fromString));
        		// if SOA value is not the same as whole numbers
        		if(QuestionType.isChassisRange(this.questionID))
        			fromText = ranges[0];
        	} catch(NumberFormatException e) {
        		fromText = fromString;
        	}
        	
        	toString = ranges[1];
        	try{
        		int toStringInt = Integer.parseInt(toString);
        		// An upper bound of 0, or EIGHT_Z, means no upper limit. For example {"007","120"}
        		// gives "From 7 To 120" and {"5","0"} gives "From 5".
        		if(toStringInt==0)
        			toString="";
        		else
        			toString = String.valueOf(toStringInt);
        		
        		// if SOA value is not the same as whole numbers
        		if(QuestionType.isChassisRange(this.questionID) && !toString.equals(""))
        			toString = ranges[1];
        	} catch(NumberFormatException e) {
				
			}
        	if(toString.equals(AlfaNumericRangeUtility.EIGHT_Z)){
        		toText = "";
        	}else{
        		toText = toString;
        	}
        	if(!toText.equals("")){
        		description= "From "+ fromText +" To "+ toText;
        	}else {
        		description= "From "+ fromText;
        	}
        }
    
    /**
     * Both date accessors require setCalendars to have supplied at least two entries.
     */
    public String getFromString()
    {
    	return DateRangeUtility.getDateStr(calendars[0]);
    }
    
    public String getToString()
    {
    	return DateRangeUtility.getDateStr(calendars[1]);
    }
    /**
     * Explicitly format the from and to dates
     * according to the rules.
     */
    private void formatDateDescription()
    {
        Calendar from = calendars[0];  
        Calendar to = calendars[1];
        int toEndDate = to.getActualMaximum(Calendar.DAY_OF_MONTH);
        StringBuffer strBuf = new StringBuffer();
        
        String fromCalStr = DateRangeUtility.getDateStr(from);
        String toCalStr = DateRangeUtility.getDateStr(to);
        String toCalStrBeforeAppendingHash = toCalStr;
        // A lower date on the 1st of the month has characters 2 to 4 of its string removed, except
        // in year 1. An upper date whose month-end day sits at index 3 gets the same cut.
        if(from.get(Calendar.YEAR)!=1 && from.get(Calendar.DAY_OF_MONTH)==1){
            fromCalStr  = fromCalStr.substring(0,2)+fromCalStr.substring(5);
        }
        if(toCalStr.indexOf(String.valueOf(toEndDate))==3){
            toCalStr = toCalStr.substring(0,2)+toCalStr.substring(5);
        }
        if(fromCalStr.equals(toCalStr))
        {
            strBuf.append(fromCalStr);
        }
        else
        {
            
            // The lowest date means no lower bound. The unshortened highest date means no upper
            // bound. trim removes the leading space when "From" is left out.
            if(!fromCalStr.equals(DateRangeUtility.LOWEST_CAL_STR))
            {
                strBuf.append("From ");
                strBuf.append(fromCalStr);
                
            }
        
            if (!toCalStrBeforeAppendingHash.equals(DateRangeUtility.getDateStr(DateRangeUtility.HIGHEST_CAL)))              
            { 
                strBuf.append(" Thru ");
                strBuf.append(toCalStr);
            }
        }
        description = strBuf.toString().trim();        
    }
    
	/**
	 * Compares one IGAnswer with another by id.
	 * @param obj  the object to compare to this answer.
	 * @return a boolean value which is true if this answer object is equal to
	 *				 the obj or false if it is not.
	 */
	public boolean equals(Object obj)
	{
		// Equality uses the id only, so answers to different questions with the same id compare
		// equal. isMatch also checks the question.
		IGAnswer otherAnswer = (IGAnswer) obj;
		return (new Integer(id)).equals(new Integer(otherAnswer.id));
	}
	
	/**
	 * Returns the description of the answer for the given question.
	 */
	public String toString()
	{
		return description;
	}

	/**
	 * Compares two IGAnswers.
	 */
	//  Unknown is "always" last
	public int compareTo(Object other)
	{
		IGAnswer otherAnswer = (IGAnswer)other;
		// Unknown always sorts last. Two Unknowns both report 1. Other answers sort by
		// description.
		if (id == UNKNOWN_ID)
			return 1;
		else if (otherAnswer.id == UNKNOWN_ID)
			return -1;
		else
			return description.compareTo(otherAnswer.toString());
	}       
	/**
	 * Returns debugging info about the answer for a given question. 
	 * This debugging info includes: questionID, id, description and 
	 * whether it is enabled or not.
	 */
	public String debugParam()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("IGAnswer [ ").append(questionID).append(":").append(id).append(":");
		buffer.append(description).append(":").append(enabled).append("]");
		
		return buffer.toString();
	}
  
	public String getIDStr()
	{
		return id + "";
	}

	/*
	 * If not in the same question, then simply return false w/o comparing the
	 * answer
	 */
	public boolean isMatch(IGAnswer anotherAnswer)
	{
		if ( questionID.equals(anotherAnswer.getQuestionID()) ) {
			return getIDStr().equals(anotherAnswer.getIDStr());
		} else {
			return false;
		}
	}

	/*
	 * See if the given string matches the ID of this answer 
	 */
	public boolean isEqualsID(String checkID)
	{
		return (checkID.equals(id + ""));
	}
	
	/*
	 * Get the part of the answer that holds the selections, etc.
	 */
	public VehicleAttrState getEngConfigIDState()
	{
		return engConfIDState;
	}
	
	/*
	 * Set the user selected flag
	 */
	
	public void setUserSelected(boolean status)
	{
		if (engConfIDState != null)
			engConfIDState.setUserSelected(status);
	}
	
	public boolean isUserSelected()
	{
		if (engConfIDState != null)
			return engConfIDState.isUserSelected();
		return false;
	}
	
	/*
	 * Set the implied selected flag for display
	 */
	public void setImpliedSelected(boolean status)
	{
		if (engConfIDState != null)
			engConfIDState.setImpliedSelected(status);
	}
	
	
	public boolean isImpliedSelected()
	{
		if (engConfIDState != null)
			return engConfIDState.isImpliedSelected();
		return false;
	}
	
	/*
	 * Set the disabled selected flag for a particular attrState
	 */
	public void setEnabledVehAttrState(boolean status)
	{
		// There is no null check here; the constructor and setID always set the state object.
		engConfIDState.setEnable(status);
	}
}
