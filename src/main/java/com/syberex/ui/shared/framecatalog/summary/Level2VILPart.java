package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

/**
 * The <code>Level2VILPart</code> class represents a node child to the 
 * Vehicle Information Library top level <code>Level1VILPart</code> node.
 
 */
public class Level2VILPart extends VILPart 
{
   /**
    * Constructor
    * 
    * @param dialPartKey The key for this part
    * @param sPart The part associated with this datum
    * @param partNumber The part number for this part
    * @param groupNo Group Number associated with this part
    * @param description Description of this part
    */
    public Level2VILPart(DIALPartKey dialPartKey, String sPart, 
    		String partNumber, String groupNo, String description) 
    {
        // Adds no state of its own, but Level1VILPart.getGroupListCSV casts every VIL child to
        // this type.
        super(dialPartKey, sPart, partNumber, groupNo, description);
    }
}
