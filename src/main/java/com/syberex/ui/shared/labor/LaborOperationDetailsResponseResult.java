/*
 * Gathers the request responses for one labor operation as they arrive: one CTR0320 plus lists of
 * CTR0321, CTR0322, CTR0324, CTR0314 and CTR0414 records, each kept in arrival order. processData
 * then turns them into a LaborOperation, and getLaborOperation returns null until it has run.
 * Errors are tracked apart from the data, through a flag and a message.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0320;
import com.syberex.dca.request.CTR0321;
import com.syberex.dca.request.CTR0322;
import com.syberex.dca.request.CTR0324;
import com.syberex.dca.request.CTR0414;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the responses for a labor operation and builds the LaborOperation from them.
 */
public class LaborOperationDetailsResponseResult {
    private CTR0320 ctr0320;
    private List<CTR0321> ctr0321List = new ArrayList<CTR0321>();
    private List<CTR0322> ctr0322List = new ArrayList<CTR0322>();
    private List<CTR0324> ctr0324List = new ArrayList<CTR0324>();
    private List<CTR0314> ctr0314List = new ArrayList<CTR0314>();
    private List<CTR0414> ctr0414List = new ArrayList<CTR0414>();
    private String errorText;
    private boolean error;
    private LaborOperation laborOperation = null;
    private LaborOperationSummaryPart selectedLaborPart;
    private LaborOperationSelectionProduct laborProduct;

    public LaborOperationDetailsResponseResult(LaborOperationSummaryPart selectedLaborPart,
            LaborOperationSelectionProduct laborProduct) {
        this.selectedLaborPart = selectedLaborPart;
        this.laborProduct = laborProduct;
    }

    public void setCTR0320(CTR0320 response) {
        ctr0320 = response;
    }

    public void addCTR0321(CTR0321 response) {
        ctr0321List.add(response);
    }

    public void addCTR0322(CTR0322 response) {
        ctr0322List.add(response);
    }

    public void addCTR0324(CTR0324 response) {
        ctr0324List.add(response);
    }

    public void addCTR0314(CTR0314 response) {
        ctr0314List.add(response);
    }

    public void addCTR0414(CTR0414 response) {
        ctr0414List.add(response);
    }

    public void setErrorMessage(String errorText) {
        this.errorText = errorText;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * Reports an error when the flag is set or a non-empty message was stored, so either setter
     * alone is enough.
     */
    public boolean isError() {
        return error || StringUtil.isNotEmpty(errorText);
    }

    public LaborOperation getLaborOperation() {
        return laborOperation;
    }

    /**
     * Each call builds a new LaborOperation from the stored responses. Optional operations are
     * added before the CTR0324 loop, because that loop looks them up by category.
     */
    public void processData() {
        laborOperation = new LaborOperation(ctr0320, selectedLaborPart, laborProduct);
        for (CTR0321 ctr0321:ctr0321List) {
            laborOperation.addIncludeOperation(ctr0321);
        }
        for (CTR0322 ctr0322:ctr0322List) {
            laborOperation.addOptionalOperation(ctr0322);
        }
        // attach each ctr0324 to the operation or optional operation with its category

        for (CTR0324 ctr0324:ctr0324List) {
            // A CTR0324 whose category matches neither the operation nor any optional operation is
            // dropped.
            String categoryID = ctr0324.getNonZeroPrefixValue("LaborOperationCategoryLink");
            if (laborOperation.getCategoryID().equals(categoryID)) {
                laborOperation.setCTR0324(ctr0324);
            } else {
                OptionalOperation optionalOperation = laborOperation.getOptionalOperationByCategoryID(categoryID);
                if (optionalOperation != null) {
                    optionalOperation.setCTR0324(ctr0324);
                }
            }
        }
        // add the app references
        for (CTR0414 ctr0414:ctr0414List) {
            laborOperation.addLaborOperationAppRef(ctr0414);
        }
        // add the parts
        for (CTR0314 ctr0314:ctr0314List) {
            laborOperation.addPart(ctr0314);
        }

        // Runs after all parts have been added, so it sees the full part list.
        laborOperation.fixPartPositionSeeDetails();
    }

}
