package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

/**
 * This command represent a selection of a Part or Parts when DIALPart with the corresponding
 * PartInterchange object have been created.
 */
public class CatalogDetailsProcessPartSelectionData extends ProcessPartSelectionData{
    /**
     * Create this command passing the part with the os index
     * @param part - DIALPart selected.
     * @param osDetailsDialogIndex - does not apply in this situation.
     * @param isSinglePart - TRUE if single part is selected. 
     * @param isGeneralPurpose - TRUE if general purpose.
     */
    public CatalogDetailsProcessPartSelectionData(DIALPart part, int osDetailsDialogIndex, boolean isSinglePart, boolean isGeneralPurpose) {
        // The index is passed on even though the documentation says it does not apply here. The
        // trailing flag is always false for this command.
        super(part, osDetailsDialogIndex, isSinglePart, isGeneralPurpose, false);
    }
}
