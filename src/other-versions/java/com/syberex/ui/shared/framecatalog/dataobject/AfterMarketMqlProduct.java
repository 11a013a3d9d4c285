/*
 * Aftermarket product that carries an MQL quantity per car and its unit code. Its product-ID text
 * is the brand product ID, then the part and position text in parentheses when there is any, then
 * a QuantityPerCar built from the catalog ID, unit code and MQL quantity. hasValidCapacity reports
 * whether that quantity is positive.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.QuantityPerCar;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

@SuppressWarnings("serial")
public class AfterMarketMqlProduct
        extends AfterMarketProduct
{
    private double mqlQtyPerCar;
    private String mqlQtyUnitCode;
    
    public AfterMarketMqlProduct (DIALPartKey key, CatalogApplicationsData catalogAppData,
            SharedWizardPart wizardPart, DIALPart dialPart, String brandProductID,
            String partDesc, boolean droppedPart, String positionDesc, CatalogSource catalogSource,
            double mqlQtyPerCar, String mqlQtyUnitCode, int bestSellerRank)
    {
        super(key, catalogAppData, wizardPart, dialPart, brandProductID, partDesc, droppedPart,
              positionDesc, catalogSource, bestSellerRank);
        
        this.mqlQtyPerCar = mqlQtyPerCar;
        this.mqlQtyUnitCode = mqlQtyUnitCode;
    }

    public boolean hasValidCapacity()
    {
        // Zero, negative and NaN quantities all give false; 0.5 gives true.
        if (mqlQtyPerCar > 0)
        {
            return true;
        }
        
        return false;
    }

    public double getMqlQtyPerCar() {
		return mqlQtyPerCar;
	}

	public String getMqlQtyUnitCode() {
		return mqlQtyUnitCode;
	}

	@Override
    public String getDisplayProductIDText()
    {
        StringBuilder text = new StringBuilder();
        
        // Passes 0 for totalQtyPerCar; the override below never reads that parameter and uses
        // mqlQtyPerCar instead.
        text.append(getProductIDText(getBrandProductID(), getPartDesc(), getPositionDesc(), 0));
        
        return text.toString();
    }

    @Override
    protected String getProductIDText(String brandProductID, String partDesc, String positionDesc,
                                      int totalQtyPerCar)
    {
        StringBuilder text = new StringBuilder();
        
        text.append(brandProductID);
        // When the combined description/position text is empty the parentheses are left out, so
        // the result starts with just the ID, e.g. "ABC123" rather than "ABC123 ()".
        String part = getDescriptionPositionText(partDesc, positionDesc); 
        
        if (StringUtil.isEmpty(part) == false)
        {
            text.append(" (");
            text.append(part);
            text.append(")");
        }
        
        String catalogID = getCatalogID();
        
        QuantityPerCar quantityPerCar = new QuantityPerCar.Builder()
                .catalogID(catalogID)
                .unit(mqlQtyUnitCode)
                .qtyPerCarMQL(mqlQtyPerCar)
                .build();
        
        // The quantity is appended through its toString with no separator added here, so any
        // spacing comes from QuantityPerCar's own text.
        text.append(quantityPerCar);
        
        return text.toString();
    }

}
