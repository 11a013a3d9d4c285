package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for holding part info to be used in the list for reselecting PLCs.
 * <li>
 * Subclasses of this class:<br>
 * <ul>
 * 	<li>NodePartTypeReselectionData</li>
 *  <li>DiagramPartTypeReselectionData</li>
 *  <li>SearchPartTypeReselectionData</li>
 *  <li>SoldWithPartTypeReselectionData</li>  
 *  <li>PartTypeReselectionCompleteData</li>
 * </ul>
 * 
 * @see PLCReselectionManager
 */
public abstract class PartTypeReselectionData
{
    protected HeadingDIALPart heading = null;
    /**
     * getPartTypesToReselect returns this list itself. Later addPart or dispose calls change what
     * every holder of the reference sees, including the manager's diagram map.
     */
    protected List<DIALPart> partTypesToReselect = new ArrayList<DIALPart>();
    
    /**
     * Constructor
     * @param htmlPart  the heading information for reselecting parts
     */
    public PartTypeReselectionData(HeadingDIALPart htmlPart)
    {
        this.heading = htmlPart;
    }

    /**
     * Getter for the heading information of this part
     * @return the heading information
     */
    public HeadingDIALPart getHeading()
    {
        return this.heading;
    }

    /**
     * Add a DIALPart partObj to this data object for processing
     * @param partObj  the part to be reselected for the frame catalog
     */
    public void addPart(DIALPart partObj)
    {
        // Null is not rejected here.
        this.partTypesToReselect.add(partObj);
    }

    /**
     * Indicates whether this data object has parts to reselect
     * @return true if the part list is not empty
     */
    public boolean hasNodesOrParts()
    {
        // Node entries override this and also require a node.
        return !this.partTypesToReselect.isEmpty();
    }
    
    /**
     * Returns the list of part types to reselect at the category
     * @return list of parts
     */
    public List<DIALPart> getPartTypesToReselect()
    {
    	return this.partTypesToReselect;
    }
    
    /**
     * Dispose this data object for garbage collection 
     */
    public void dispose()
    {
        // Only the part list is cleared; the heading stays set.
        this.partTypesToReselect.clear();
    }

}
