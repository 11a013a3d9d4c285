/*
 * Splits the OEAM parts into related children keyed by their parent position key, general-purpose
 * parents and vehicle parents. Each sort call rebuilds every derived list from scratch: it clears
 * them, classifies the parts, optionally groups children with their parents, and sorts the vehicle
 * and GP groups separately. It then concatenates them, vehicle parts first, into
 * sortedOEAMPartsList. The removal methods keep the vehicle and GP sorted lists in step with the
 * parent's lists.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SearchPartsListManager extends PartsListManager
{
	private List<DIALPart> sortedVehicleParts = new ArrayList<>();
	private List<DIALPart> sortedGPParts = new ArrayList<>();
	
	
	private List<DIALPart> relatedParentVehicleParts = new ArrayList<>();
	private List<DIALPart> relatedParentGPParts = new ArrayList<>();
	
	private List<DIALPart> groupedParentVehicleParts = new ArrayList<>();
	private List<DIALPart> groupedParentGPParts = new ArrayList<>();
	
	public SearchPartsListManager(List<DIALPart> oeamParts, Map<String, List<DIALPart>> dialParts){
		super(oeamParts, dialParts);
	}

	public void sort(Comparator comparator)
	{
		sort(comparator, true);
	}

	public void sort(Comparator comparator, boolean displayRelatedParts)
	{
		// Everything is cleared first because sort rebuilds the lists rather than updating them,
		// so repeated calls do not accumulate parts.
		sortedOEAMPartsList.clear();
		
		sortedVehicleParts.clear();
		sortedGPParts.clear();
		
		groupedParentVehicleParts.clear();
		groupedParentGPParts.clear();
		
		createParentAndChildLists();
		if (displayRelatedParts)
		{
			// When related parts are shown, the grouped lists are replaced by what
			// groupChildAndParentParts returns; otherwise the parents are copied as they are.
			groupedParentVehicleParts = groupChildAndParentParts(relatedParentVehicleParts);
			
			groupedParentGPParts = groupChildAndParentParts(relatedParentGPParts);
		}
		else
		{
			groupedParentVehicleParts.addAll(relatedParentVehicleParts);
			groupedParentGPParts.addAll(relatedParentGPParts);
		}
		// Vehicle and GP parts are sorted separately, so GP parts always follow vehicle parts
		// whatever the comparator.
		Collections.sort(groupedParentVehicleParts, comparator);
		Collections.sort(groupedParentGPParts, comparator);
		
        sortedVehicleParts.addAll(groupedParentVehicleParts);
        sortedGPParts.addAll(groupedParentGPParts);		
		
		sortedOEAMPartsList.addAll(sortedVehicleParts);
		sortedOEAMPartsList.addAll(sortedGPParts);
	}
	
	protected void createParentAndChildLists()
	{
        relatedChildParts.clear();
        relatedParentVehicleParts.clear();
        relatedParentGPParts.clear();
        
        for(DIALPart part : oeamPartsList)
        {
        	if(part instanceof RelatedPositionHeaderPart || part instanceof RelatedDIALPart)
        	{
        		String relatedParentID = part.getRelatedParentChildPositionKey();
        		// A related part with an empty parent key is put in no list, so it drops out of
        		// the sorted results.
        		if(StringUtil.isNotEmpty(relatedParentID)) { 
        			relatedChildParts.put(relatedParentID, part);
        		}
        	}
        	else
        	{
    			if(part.isGeneralPurpose(  ))
    			{
    				relatedParentGPParts.add(part);
    			}
    			else
        		{
    				relatedParentVehicleParts.add(part);
    			}
        	}
        }		
	}
	
	@SuppressWarnings("unchecked")
	public List<DIALPart> getSortedVehicleParts()
	{
		return sortedVehicleParts;
	}

	@SuppressWarnings("unchecked")
	public List<DIALPart> getSortedGPParts()
	{
		return sortedGPParts;
	}
	
	public void removeOEPartChild(DIALPart part, DIALPart childPart)
	{
		super.removeOEPartChild(part, childPart);

		// The sorted vehicle and GP lists are updated only when part reports isChild.
		if (part.isChild())
		{
			removeOEPartChild(part, childPart, sortedVehicleParts);
			removeOEPartChild(part, childPart, sortedGPParts);
		}
	}
	
	public void removeOEPart(DIALPart part)
	{
		super.removeOEPart(part);
		
		// getPartIndex gives -1 when the part is absent, and only the first match is removed from
		// each list.
		int partIndex = getPartIndex(part, sortedVehicleParts);
		if(  partIndex != -1)
		{
			sortedVehicleParts.remove(partIndex);
		}
		
		partIndex = getPartIndex(part, sortedGPParts);
		if(  partIndex != -1)
		{
			sortedGPParts.remove(partIndex);
		}		
		
	}
	
	public void dispose(){
		super.dispose();
		// The sorted lists are set to null, so this manager must not be sorted or queried after
		// dispose.
		sortedVehicleParts.clear();
		sortedVehicleParts = null;
		sortedGPParts.clear();
		sortedGPParts = null;
		
	}	
}
