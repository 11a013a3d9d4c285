/*
 * Describes the image a CTR0416 response returns for a catalog product. The constructor stores the
 * source, product ID and response, then parseData reads ImageFileName and splits it with
 * ProductBrandIDParser. It looks up the brand description in BrandCache and flags a replacement
 * label when the image's product ID differs from the requested one. getImageLink joins the image
 * product ID, brand ID and asset name into a ProductBrandImageLink. The nested CTR0416NoType enum
 * classifies and formats part numbers apart from that state.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultBrand;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.request.CTR0416;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogProductImage {

    private String productID;

    private String imageProductID;

    private String imageBrandDesc;

    private String imageBrandID;

    private boolean hasImage;

    private String imageProductBrandID;

    private boolean showReplacementLabel;

    private CTR0416 ctr0416;
    
    private CatalogSource catSource;

    public CatalogProductImage(CatalogSource catSource, String productID, CTR0416 ctr0416) {
        this.catSource = catSource;
        this.productID = productID;
        this.ctr0416 = ctr0416;
        // parseData must run last because it reads ctr0416 and productID.
        this.parseData();
    }
    /*
     * Check to make sure both the values are there.  sometimes ctr0416 return the information without desc
     * which results in situation where only the code is shown without desc
     */
    private String getBrandCode(String brandCode) {
        if (!StringUtil.isNotEmpty(brandCode)) {
            return null;
        }
        // A code is kept only if BrandCache gives it a non-empty description, so imageBrandID is
        // null whenever no description exists.
        String brandDesc = getBrandDescription(brandCode);
        if (StringUtil.isNotEmpty(brandDesc)){
            return brandCode;
        }
        return null;
    }
    
    public enum CTR0416NoType {
        WP1("P1"),
        WP2("P2"),
        W("W"),
        OE("O");
        private String val;
        CTR0416NoType(String val) { this.val = val; }
        public String getValue() { return val; }
        
        private static final String PATTERN_WP2_STR = "^(WP)([0-9]{5,})([A-Z]*)";
        /**
         * String.matches requires a whole-string match, so this pattern acts as anchored. For
         * example, "A123456789X" splits into "A1234", "56789" and "X".
         */
        private static final String PATTERN_WP1_STR = "([A-Z]{1}[1-9]{1}[0-9]{3})([1-9]{1}[0-9]{4,})([A-Z]*)";
        private static final String PATTERN_W0133_STR = "^(W0133)([0-9]{5,})([A-Z]*)";

        private static CTR0416NoType getPartNoType(String partNo) {
            partNo = StringUtil.safeTrim(partNo);
            // A null or blank part number counts as OE, and getFormattedPartNo then returns it
            // unchanged and untrimmed.
            if (StringUtil.isEmpty(partNo)) return OE;
            if(partNo.matches(CTR0416NoType.PATTERN_W0133_STR)) return W;
            if(partNo.matches(CTR0416NoType.PATTERN_WP1_STR)) return WP1;
            if(partNo.matches(CTR0416NoType.PATTERN_WP2_STR)) return WP2;
            return OE;
        }
        /* This method is applied only when the partNo belongs to the set, {WP1, WP2, W}. */
        public static String getFormattedPartNo(String partNo) {
            String formattedPartNo;
            CTR0416NoType ptype = getPartNoType(partNo);
            if(OE.equals(ptype)) return partNo;
            partNo = StringUtil.safeTrim(partNo);
            if (partNo.matches(PATTERN_W0133_STR)){
                formattedPartNo = getFormattedParttern(partNo, PATTERN_W0133_STR);
            } else if (partNo.matches(PATTERN_WP1_STR)){
                formattedPartNo = getFormattedParttern(partNo, PATTERN_WP1_STR);
            } else if (partNo.matches(PATTERN_WP2_STR)) {
                formattedPartNo = getFormattedParttern(partNo, PATTERN_WP2_STR);
            } else {
                formattedPartNo = partNo;
            }
            return formattedPartNo;
        }
        private static String getFormattedParttern(final String partNo, String pattern) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(partNo);
            String p1 = "";
            String p2 = "";
            String p3 = "";
            while (m.find()) {
                p1 = m.group(1);
                p2 = m.group(2);
                p3 = m.group(3);
            }
            // The first two groups are joined with a dash and padded by padRight to 20 before the
            // suffix. For example, "W013312345AB" gives "W0133-12345", padded, then "AB". If
            // either group is empty, the input is returned as it is.
            if(StringUtil.isNotEmpty(p1) && StringUtil.isNotEmpty(p2)) return StringUtil.padRight(p1 + "-" + p2, " ", 20) + p3;
            return partNo;
        }
    }

    /**
     * Returns null when the code is empty or the cache has no such brand.
     */
    private String getBrandDescription(String brandCode) {
        DefaultBrand brand = null;
        if (StringUtil.isNotEmpty(brandCode)) {
            brand = BrandCache.getInstance().getBrand(brandCode);
        }
        String brandDesc = null;
        if (brand != null) {
            brandDesc = brand.getBrandDesc();
        }
        return brandDesc;
    }

    public String getImageFileName() {
        return imageProductBrandID;
    }

    public final boolean hasImage() {
        return hasImage;
    }

    private String removeNonAlphaNumericChars(String input) {
        // Null becomes "" so the comparison in parseData never fails on a missing ID.
        if(input == null) return "";
        StringBuffer b = new StringBuffer();
        
        for(int i = 0, len = input.length(); i < len; i++) {
            char c = input.charAt(i);
            // Keeps only letters and digits, so "AB-12 3" becomes "AB123".
            if(Character.isLetterOrDigit(c)) b.append(c);
        }
        return b.toString();
    }

    private void parseData() {

        // Every constructed instance reports an image.
        this.hasImage = true;
        this.imageProductBrandID = ctr0416.getTrimValue("ImageFileName");

        ProductBrandIDParser idparser = new ProductBrandIDParser(imageProductBrandID);

        this.imageBrandID = getBrandCode(idparser.getBrandID());
        this.imageBrandDesc = getBrandDescription(idparser.getBrandID());
        this.imageProductID = idparser.getProductID();
        // "AB-123" against an image ID of "AB123" sets no label, while "AB124" sets it. A null
        // image ID compares as "" and sets the label unless productID is also empty.
        if (!removeNonAlphaNumericChars(productID).equals(removeNonAlphaNumericChars(imageProductID))) {
            this.showReplacementLabel = true;
        }

    }

    public String getProductID() {
        return productID;
    }

    public String getImageProductID() {
        return imageProductID;
    }

    public String getImageBrandDesc() {
        return imageBrandDesc;
    }

    public String getImageBrandID() {
        return imageBrandID;
    }

    public String getAssetImageName() {
        return ctr0416.getAssetName();
    }

    public boolean isShowReplacementLabel() {
        return showReplacementLabel;
    }

    public String getImageProductBrandID() {
        return imageProductBrandID;
    }

    public ProductBrandImageLink getImageLink() {
        String assetImageName = this.getAssetImageName();
        String brandID = imageBrandID; 
        if (CatalogSource.OE.equals(catSource)) {
        }
        // brandID is null when the brand has no description in the cache.
        ProductBrandImageLink link = new ProductBrandImageLink(imageProductID, brandID, assetImageName, false, SharedConstants.getImageServer(), true);
        return link;
    }
}
