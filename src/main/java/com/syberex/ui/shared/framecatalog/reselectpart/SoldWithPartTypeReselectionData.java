package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.ui.shared.framecatalog.HeadingDIALPart;

/**
 * Carries no query; the manager calls handleSoldWith instead of sending a request.
 */
public class SoldWithPartTypeReselectionData extends PartTypeReselectionData
{
    
    /**
     * Constructor
     * @param htmlPart  the heading information for reselecting parts
     */
    public SoldWithPartTypeReselectionData(HeadingDIALPart htmlPart)
    {
        super(htmlPart);
    }

}
