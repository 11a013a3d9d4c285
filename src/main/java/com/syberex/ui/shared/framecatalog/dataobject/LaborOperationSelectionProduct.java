/*
 * Labor-operation product that adds a labor asset name, a part position, and qualifier and foot
 * notes to SharedProduct. The position is used unless it is null or POSITION_SEE_NOTES_ZERO. In
 * that case the constructor writes its description into the inherited positionDesc, and
 * getFullPartDesc appends it to the part description. The notes are filled in after construction
 * through their setters.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

@SuppressWarnings("serial")
public class LaborOperationSelectionProduct extends SharedProduct
{
    private String laborAssetName;
    private PartPosition partPosition;
    private String qualifierNotes;
    private String footNotes;

    public LaborOperationSelectionProduct(DIALPartKey dialPartKey, CatalogApplicationsData catalogAppData,
            SharedWizardPart wizardPart, DIALPart dialPart, String brandProductID,
            String partDesc, boolean droppedPart, CatalogSource catalogSource, int bestSellerRank,
            String laborAssetName, PartPosition partPosition)
    {
        super(dialPartKey, catalogAppData, wizardPart, dialPart, brandProductID, partDesc, droppedPart, "0", catalogSource, bestSellerRank);

        this.laborAssetName = laborAssetName;
        this.partPosition = partPosition;
        
        // A null position or POSITION_SEE_NOTES_ZERO leaves positionDesc as the superclass set it.
        if (partPosition != null && PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition) == false)
        {
            positionDesc = partPosition.getDescription();
        }
    }

    @Override
    public String getFullPartDesc()
    {
        StringBuffer fullPartDesc = new StringBuffer();
        
        fullPartDesc.append(partDesc);
        // Uses the same test as the constructor, e.g. "Brake Pad" with position "Front" gives
        // "Brake Pad - Front", while a null or see-notes-zero position gives just "Brake Pad".
        if (partPosition != null && PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition) == false)
        {
            fullPartDesc.append(" - ");
            fullPartDesc.append(partPosition.getDescription());
        }
        
        return fullPartDesc.toString();
    }

    public String getLaborAssetName()
    {
        return laborAssetName;
    }

    public PartPosition getPartPosition()
    {
        return partPosition;
    }

    public void setQualifierNotes(String qualifierNotes)
    {
        this.qualifierNotes = qualifierNotes;
    }

    public String getQualifierNotes()
    {
        return qualifierNotes;
    }

    public void setFootNotes(String footNotes)
    {
        this.footNotes = footNotes;
    }

    public String getFootNotes()
    {
        return footNotes;
    }


}
