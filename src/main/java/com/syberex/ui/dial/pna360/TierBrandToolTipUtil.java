package com.syberex.ui.dial.pna360;

import com.syberex.dca.Product;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.TierBrandHtmlBuilder;
import com.syberex.util.StringUtil;

/**  This class used to define static methods for providing PQ data to the 
 *   {@link TierBrandHtmlBuilder}.
 * 
 */
public class TierBrandToolTipUtil {
    
    /**
     *  Simple call to {@link TierBrandHtmlBuilder#getToolTipByTier(String, String, String)}.
     *  Passes in PQ properties that are known to the calling class but not
     *  the {@link TierBrandHtmlBuilder} class.
     */
    public static String getToolTipByTier(AbstractProductQuote prodQuote, 
                                             TierBrand tierBrand) {
        
        // Make may come back null, which drops the make line from the builder's tooltip.
        String brandDesc = prodQuote.getBrandDesc();
        String makeDesc = getMakeDesc(prodQuote);
        String categoryDescription = prodQuote.getCategoryDescription();
        TierBrandHtmlBuilder tierBrandHtmlBuilder = new TierBrandHtmlBuilder(tierBrand);
        return tierBrandHtmlBuilder.getToolTipByTier(brandDesc, makeDesc, categoryDescription);
    }
    
    /**
     * Returns null when there is no make code, or when the lookup gives a blank description or
     * just the code back.
     */
    private static String getMakeDesc(AbstractProductQuote prodQuote) {
        
        String makeDesc = null;
        String makeCode = getMakeCode(prodQuote);
        
        if(!StringUtil.isEmpty(makeCode)) {
            makeDesc = IGTables.getMakeDescriptionByWPorACESID(makeCode);
            
            if(StringUtil.isEmpty(makeDesc) || makeDesc.equals(makeCode)) {
                makeDesc = null; // no Make line for blank or code-only descriptions
            }
        }
        
        return makeDesc;
    }
    
    /**
     * Prefers the requested product's trimmed makeID and falls back to the quote's make when that
     * is empty. Without a requested product the result is null.
     */
    private static String getMakeCode(AbstractProductQuote prodQuote) {
        
        String makeCode = null;
        
        Product prod = prodQuote.getReqProductData();
        if(prod == null)
            return null;
        
        String makeIDFromProd = StringUtil.safeTrim(prod.makeID);
        
        if(!StringUtil.isEmpty(makeIDFromProd)) {
            makeCode = makeIDFromProd;
        }
        else {
            String makeIDFromQuote = prodQuote.getMake();
            makeCode = makeIDFromQuote;
        }
        
        return makeCode;
    }
    
}
