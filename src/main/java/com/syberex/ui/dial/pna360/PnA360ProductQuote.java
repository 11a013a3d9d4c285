/*
 * Adapts a PnA360Product plus one CTR0201 quote record to AbstractProductQuote. The constructor
 * lets the superclass take the CTR0201, then fills the request fields that CTR0201 lacks from the
 * product and the year text, then builds the filter items. Most getters delegate to the product,
 * with fixed fallbacks when it is null. The application id, however, is read from the CTR0201.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.Request;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.request.CTR0201;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.RequestReadyData;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.util.StringUtil;

import org.apache.commons.logging.Log;

public class PnA360ProductQuote extends AbstractProductQuote {
    protected PnA360Product pna360Product;
    private Log logger = ApplLog.getLogger(getClass());

    public PnA360ProductQuote(PnA360Product pna360Product, final CTR0201 ctr, final String appYearText) {
        super(ctr, appYearText);
        this.pna360Product = pna360Product;
        // Both steps run after the field is assigned, because each one reads pna360Product.
        updateNonCTR0201Fields(pna360Product, appYearText);
        initFilterItems();
    }

    protected void updateNonCTR0201Fields(final PnA360Product pna360Product, final String appYearText) {
        // The product id is padded to 20 characters for the fixed-width request field.
        this.sRequestProd = Request.pad(pna360Product.getProductID(), 20);

        if (pna360Product.getAppID() != null) {
            this.sAppID = pna360Product.getAppID();
        } else {
            this.sAppID = "00000000000";
        }

        if (appYearText != null && appYearText.length() > 0) {
            // Takes the first four characters, trimmed: "2015 Civic" gives "2015". Text such as
            // "05-07" gives "05-0", which contains a dash and so becomes "0000".
            this.sAppYear = appYearText.substring(0, 4).trim();
            if (this.sAppYear.indexOf("-") != -1) {
                String fitsText = appYearText + "(Fits " + getAppYear() + ")";
                this.sAppYear = "0000";
            }
        } else {
            this.sAppYear = "0000";
        }

        // The requested quantity is fixed at one, in a six-digit field.
        this.sQtyRequested = "000001";

        CatalogSource catSrc = pna360Product.getCatalogSource();

        if (catSrc != null) {
            this.catalogID = catSrc.getCatalogID();
        }

    }

    @Override
    public String getAppID() {
        // Read from the CTR0201 record, so it can differ from sAppID, which was set from the
        // product.
        return ctr0201.getTrimValue(CTR0201.APPLICATION_ID);
    }

    @Override
    public boolean isQtyPerCarSafe(int qty) {
        return true;
    }

    @Override
    public int getQtyPerCar() {
        // Falls back to 1 when there is no product.
        return pna360Product != null ? this.pna360Product.getQtyPerCar() : 1;
    }

    @Override
    public String getPositionDesc() {
        return pna360Product != null ? this.pna360Product.getPositionDesc() : "";
    }

    @Override
    public String getCatalogProduct() {
        if (pna360Product != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtil.safeTrim(pna360Product.getProductID()));

            CatalogSource catSrc = pna360Product.getCatalogSource();
            String catalogID = catSrc != null ? catSrc.getCatalogID() : null;

            // show the catalog for aftermarket products
            if (catSrc != null && CatalogSource.isAMProduct(catalogID)) {
                sb.append(" (").append(catalogID).append(")");
            }

            return sb.toString();
        }
        return null;
    }

    @Override
    public String getProductDesc() {
        return "";
    }

    /**
     * @return the PnA360 product
     */
    public PnA360Product getPna360Product() {
        return pna360Product;
    }

    /**
     * @return the request ready data
     */
    @Override
    public RequestReadyData getReqReadyData() {
        return this.reqData;
    }

    @Override
    public void initFilterItems() {
        // The superclass items are built first; the puts below then add Position, Fitment and
        // Emissions entries, replacing any entry of the same type.
        super.initFilterItems();
        initPositionFilterItems();
        initProductCatalyticConverterFilterItems();
    }

    private void initPositionFilterItems() {
        String value = "" + pna360Product.getPositionID();
        String valueDesc = pna360Product.getPositionDesc();
        // A product without a position description still gets a Position entry, as an
        // UnknownPositionFilterItem, so the Position filter always has an entry for it.
        if (StringUtil.isNotEmpty(valueDesc)) {
            PositionFilterItem item = new PositionFilterItem(FilterType.Position, value, valueDesc);
            filterItemMap.put(FilterType.Position, item);
        } else {
            UnknownPositionFilterItem item = new UnknownPositionFilterItem(FilterType.Position);
            filterItemMap.put(FilterType.Position, item);
        }

    }

    private void initProductCatalyticConverterFilterItems() {
        Restrictions restrictions = pna360Product.getRestrictions();
        if (restrictions != null) {
            ProductRestriction restriction = restrictions.getRestriction(
                    Restrictions.CatalyticConverterAttr.Fitment.name());
            if (restriction != null) {
                // The filter value is the restriction's name description, and its description is
                // the restriction's value description; the Emissions branch below does the same.
                String value = restriction.getRestrictionNameDesc();
                String valueDesc = restriction.getRestrictionValDesc();
                DefaultFilterItem item = new DefaultFilterItem(FilterType.Fitment, value, valueDesc);
                filterItemMap.put(FilterType.Fitment, item);
            }
            restriction = restrictions.getRestriction(Restrictions.CatalyticConverterAttr.Emissions.name());
            if (restriction != null) {
                String value = restriction.getRestrictionNameDesc();
                String valueDesc = restriction.getRestrictionValDesc();
                DefaultFilterItem item = new DefaultFilterItem(FilterType.Emissions, value, valueDesc);
                filterItemMap.put(FilterType.Emissions, item);
            }
        }
    }

    @Override
    public Restrictions getVehicleRestrictions() {
        // Returns empty restrictions when the product has none, as is also the case once the product
        // is disposed.
        Restrictions restrictions = pna360Product.getRestrictions();
        return restrictions != null ? restrictions.getVehicleRestrictions() : new Restrictions();
    }

}
