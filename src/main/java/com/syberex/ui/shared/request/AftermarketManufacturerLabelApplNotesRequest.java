package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

/**
 * This class represents Alternate part application notes request
 * 
 */
public class AftermarketManufacturerLabelApplNotesRequest extends SharedAftermarketApplNotesRequest {
    
    public AftermarketManufacturerLabelApplNotesRequest(Server server, SharedProduct sp, FrameCatalog frameCatalog) {
        super(server,sp,frameCatalog);
    }
    
    /**
     * get manufacturerLabel from CTR1422 and append a comma and space after the first manufacturer label
     */
    public String getManufacturerLabel() {
        // No responses yield an empty string.
        if (ctr1422List.isEmpty()) {
            return "";
        }

        // A single label gets no separator.
        if (ctr1422List.size() == 1) {
            return removeMultipleSpaces(ctr1422List.get(0).getValue("ManufacturerLabel")); //get manufacturerLabel from CTR1422
        }

        StringBuffer mLabel = new StringBuffer();
        String tempLabel = removeMultipleSpaces(ctr1422List.get(0).getValue("ManufacturerLabel")); // get manufacturerLabel from CTR1422
        // An empty first label gets no ", ", so the result starts with the next label.
        if (StringUtil.isNotEmpty(tempLabel)) {
        	mLabel.append(tempLabel).append(", "); //add a comma and space after the first manufacturer label
        }
        
        // Only the first label is followed by ", ". For example, "Acme" and "Best" give "Acme,
        // Best".
        for (int i = 1;i<ctr1422List.size();i++) {
        	mLabel.append(ctr1422List.get(i).getValue("ManufacturerLabel"));
        }
        
        // Collapses spaces in the joined text, which covers the later labels that were not cleaned
        // one by one.
        return removeMultipleSpaces(mLabel.toString());
    }

}
