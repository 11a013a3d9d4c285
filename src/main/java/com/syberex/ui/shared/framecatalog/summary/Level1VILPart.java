package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>Level1VILPart</code> class represents a top level node in the 
 * Vehicle Information Library.
 
 */
public class Level1VILPart extends VILPart 
{
    private static final String ALL_STR = "All";
    public static final String VIL_SEARCH= "VILSearch";
    public static final String VIL_SEARCH_FORMATTER = "Search \"{0}\"";
    private static final String COMPLETE_VEHICLE_INFORMATION_STR 
    	= "Complete Vehicle Information";
    public static final String COMPLETE_VEHICLE_ALL_KEY 
    	= "AllVIL";
    /**
     * Shared node whose key parts and group number are all "AllVIL"; getGroupListCSV and
     * isAllowedLaunchViewer treat that group number as the 'All' request.
     */
    public static final Level1VILPart COMPLETE_VIL_PART = new Level1VILPart(
            new DIALPartKey(COMPLETE_VEHICLE_ALL_KEY, COMPLETE_VEHICLE_ALL_KEY,
            COMPLETE_VEHICLE_ALL_KEY), "", "", 
            COMPLETE_VEHICLE_ALL_KEY, COMPLETE_VEHICLE_INFORMATION_STR);
    private List<DIALPart> vilChildren=null;
    private String searchText;
	/**
     * Constructor
     * 
     * @param dialPartKey The key for this part
     * @param sPart The part associated with this datum
     * @param partNumber The part number for this part
     * @param groupNo Group Number associated with this part
     * @param description Vehicle description (Used in Search and SMS display)
     */
    public Level1VILPart(DIALPartKey dialPartKey, String sPart, 
    		String partNumber, String groupNo, String description) 
    {
        super(dialPartKey, sPart, partNumber, groupNo, description);
    }
	
    public List<DIALPart>getVILChildren()
    {
    	return vilChildren;
    }
    
	
	public void setVILChildren(List<DIALPart>list)
	{
		// The list is stored as given, not copied, so later changes by the caller show up here.
		vilChildren=list;
	}
	
	/**
	 * Concatenates the group numbers as a comma separated list of all children
	 * group number values
	 * @return "All" for the complete request, the comma separated group numbers,
	 * or null when there are no children
	 */
	public String getGroupListCSV()
	{
		String groupList=null;
		// The 'All' request wins even when children are set.
		if (COMPLETE_VEHICLE_ALL_KEY.equals(groupNo))
		{
			groupList=ALL_STR;
		}
		else if (vilChildren!=null&&!vilChildren.isEmpty())
		{
			List<String> tempList=new ArrayList<String>();
			for (DIALPart dialPart:vilChildren)
			{
				// Every VIL child must be a Level2VILPart, or this cast throws ClassCastException.
				// Children with group numbers 12 and 15 give "12,15".
				Level2VILPart aPart=(Level2VILPart)dialPart;
				tempList.add(aPart.getGroupNo());
			}
			String separator=",";
			groupList = StringUtil.toStringSeparator(tempList, separator);
		}
		return groupList;
	}
	
	public void setSearchText(String searchString)
	{
		searchText=searchString;
	}
	
	public String getSearchText()
	{
		return searchText;
	}
	/**
	 * When request is based on a group number, only allow launch if the 
	 * 'All' has been chosen;otherwise only allow launch if the the lookup
	 * is based on search. 
	 * @return boolean True when allowed to launch
	 */
	@Override
	public boolean isAllowedLaunchViewer()
	{
		boolean allow=false;
		// Search text takes precedence; without it, only the 'All' node may launch, and any other
		// group number returns false.
		if (StringUtil.isNotEmpty(searchText))
		{
			allow=true;
		}
		else
		{
			if (COMPLETE_VEHICLE_ALL_KEY.equals(groupNo))
			{//this represents the 'All'request
				allow=true;
			}
		}
		return allow;
	}
}
