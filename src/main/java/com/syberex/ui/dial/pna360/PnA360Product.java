/*
 * Holds one CTR0360 product record together with the DIALPart it was requested for, and copies the
 * record's ids, quantities, catalog and position into fields once, at construction. The caller
 * then feeds in follow-up records: CTR0361 restrictions, CTR1421 application notes, CTR1422
 * manufacturer labels, CTR0362 product notes and CTR0201 quotes. Each kind goes into its own list
 * or keyed map. The application notes and the manufacturer label are rebuilt as a single string
 * after every add, so their getters always reflect everything added so far. dispose is meant to be
 * the last call: it nulls the reference fields and empties the collections.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.CTR0360;
import com.syberex.dca.request.CTR0361;
import com.syberex.dca.request.CTR0362;
import com.syberex.dca.request.CTR1421;
import com.syberex.dca.request.CTR1422;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the parsed result of the CTR0360 (and corresponding restrictions - CTR0361, application notes - CTR1421, manufacturer results - CTR1422 and product notes - CTR0362 )
 * 
 */
public class PnA360Product {
    protected String positionDesc;
    protected String partDesc;
    protected String productID;
    private String appID;
    private String appNotes;
    private int qtyPerCar;
    private DIALPart part;
    private String productNotes;
    /**
     * Filled by addProductRestiction. dispose sets it to null, which is why PnA360ProductQuote
     * checks it for null before use.
     */
    private Restrictions restrictions = new Restrictions();
    private String manufacturerLabel;
    private int availShipInfo;
    private CTR0360 ctr0360;

    private List<CTR1421> applicationNotesList = new ArrayList<CTR1421>();
    private List<CTR1422> manufacturerList = new ArrayList<CTR1422>();
    /**
     * Keyed by the trimmed ProductID. A later CTR0362 for the same id replaces the earlier one,
     * and the LinkedHashMap keeps the first insertion order.
     */
    private Map<String, CTR0362> productNotesList = new LinkedHashMap<String, CTR0362>();
    /**
     * Keyed by the Product and Brand values concatenated with no separator. A repeated key
     * replaces the quote but keeps its original position in the iteration order.
     */
    private Map<String, CTR0201> productQuotesList = new LinkedHashMap<String, CTR0201>();
    private CatalogSource catSource;

    private int positionID;
    private String mqlQtyUnitCode;
    private int mqlQtyPerCar;

    public PnA360Product(DIALPart part, CTR0360 ctr360) {
        this.ctr0360 = ctr360;
        this.part = part;
        // init reads both ctr0360 and part, so neither may be null when the constructor runs.
        init();
    }

    private void init() {
        // Values are copied out of the record here once; the getters return these copies and do
        // not read ctr0360 again.
        productID = ctr0360.getTrimValue("ProductID");
        appID = ctr0360.getValue("ApplicationID");
        qtyPerCar = ctr0360.getIntValue("QuantityPerCar");

        // Kept as the raw integer from the record; getMqlQtyPerCar scales it by 1/1000 when read.
        mqlQtyPerCar = ctr0360.getIntValue("MqlQtyPerCar");
        mqlQtyUnitCode = ctr0360.getTrimValue("MqlQtyUnitCode");

        catSource = newCatalogSource(ctr0360);

        availShipInfo = ctr0360.getIntValue("AvailabilityInfo");

        // Position
        if (ctr0360.hasPosition()) {
            // Without a position, positionID stays 0 and positionDesc stays null, so
            // getFullPartDesc shows only the part description.
            positionID = ctr0360.getIntValue("Position");
            positionDesc = IGTables.getPositionDescription(positionID);
        }

        // The part description comes from the DIALPart's category, not from the CTR0360 record.
        partDesc = part.getCategoryDesc();

    }

    private CatalogSource newCatalogSource(final CTR0360 ctr) {
        return CatalogSource.newCatalogSource(ctr.getTrimValue("CatalogID"));
    }

    public void addProductRestiction(final CTR0361 ctr) {
        String value = ctr.getTrimValue("RestrictionValue");
        String valueDescription = ctr.getTrimValue("RestrictionValueDescription");
        String name = ctr.getTrimValue("RestrictionName");
        String nameDesc = ctr.getTrimValue("RestrictionNameDescription");
        // Each call adds one ProductRestriction built from four trimmed fields of the CTR0361.
        ProductRestriction ri = new ProductRestriction(name, nameDesc, value, valueDescription);
        restrictions.addRestriction(ri);
    }

    public void addApplicationNotes(final CTR1421 ctr) {
        applicationNotesList.add(ctr);
        // The notes string is rebuilt from the whole list on each add, so the result is every note
        // concatenated in arrival order.
        initApplicationNotes();
    }

    public void addManufacturer(final CTR1422 ctr) {
        manufacturerList.add(ctr);
        initManufacturer();
    }

    public void addProductQuote(final CTR0201 quote) {
        // For example, Product "P1" and Brand "B2" give the key "P1B2".
        String key = quote.getValue("Product") + quote.getValue("Brand");
        productQuotesList.put(key, quote);
    }

    /**
     * @return Returns the catalog source.
     */
    public CatalogSource getCatalogSource() {
        return catSource;
    }

    /**
     * @return Returns the availShipInfo.
     */
    public int getAvailShipInfo() {
        return availShipInfo;
    }

    /**
     * @return Returns the DIAL part.
     */
    public DIALPart getDIALPart() {
        return part;
    }

    public boolean hasQuantityPerCarFlag() {
        return part.hasQtyPerCar();
    }

    public String getCategorySourceID() {
        if (part != null) {
            return part.getCategorySourceID();
        }
        return null;
    }

    /**
     * Joins the two descriptions with a dash when both are present, for example "Brake Pad" and
     * "Front" give "Brake Pad-Front". Otherwise it returns whichever one is non-empty, or "" if
     * neither is.
     */
    public String getFullPartDesc() {
        StringBuffer sb = new StringBuffer();

        if (StringUtil.isNotEmpty(partDesc) && StringUtil.isNotEmpty(positionDesc)) {
            sb.append(partDesc);
            sb.append("-");
            sb.append(positionDesc);
        } else if (StringUtil.isNotEmpty(partDesc)) {
            sb.append(partDesc);
        } else if (StringUtil.isNotEmpty(positionDesc)) {
            sb.append(positionDesc);
        }

        return sb.toString();
    }

    /**
     * @return Returns the partDesc.
     */
    public final String getPartDesc() {
        return partDesc;
    }

    /**
     * @return Returns the positionDesc.
     */
    public String getPositionDesc() {
        return positionDesc;
    }

    @Override
    public boolean equals(Object obj) {
        PnA360Product other = (PnA360Product) obj;
        // Two products compare equal when their application ids match, whatever their product ids;
        // hashCode is based on the same field.
        return appID.equals(other.getAppID());
    }

    @Override
    public int hashCode() {
        return appID == null ? 0 : appID.hashCode();
    }

    /**
     * @return Returns the appID.
     */
    public final String getAppID() {
        return appID;
    }

    /**
     * @return Returns the application notes.
     */
    public final String getAppNotes() {
        return appNotes;
    }

    /**
     * Builds the application notes from the collected CTR1421 records.
     */
    private void initApplicationNotes() {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < applicationNotesList.size(); i++) {
            CTR1421 ctr = applicationNotesList.get(i);
            sb.append(ctr.getValue("ApplicationNotes"));
        }

        // The records are joined with no separator, and any run of spaces is then collapsed to
        // one, for example "A   B" becomes "A B".
        appNotes = sb.toString().replaceAll("[ ]+", " ");
    }

    /**
     * @return Returns the productNotes.
     */
    public final String getProductNotes() {
        return productNotes;
    }

    /**
     * @return Returns the productID.
     */
    public final String getProductID() {
        return productID;
    }

    /**
     * @return Returns the qtyPerCar.
     */
    public final int getQtyPerCar() {
        return qtyPerCar;
    }

    public String getManufacturerLabel() {
        return manufacturerLabel;
    }

    private void initManufacturer() {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < manufacturerList.size(); i++) {
            CTR1422 ctr = manufacturerList.get(i);
            sb.append(ctr.getValue("ManufacturerLabel"));
        }

        // Built the same way as appNotes: labels concatenated in arrival order, with runs of
        // spaces collapsed.
        manufacturerLabel = sb.toString().replaceAll("[ ]+", " ");
    }

    public void addProductNotes(CTR0362 ctr) {
        String productId = ctr.getTrimValue("ProductID");
        productNotesList.put(productId, ctr);
    }

    /**
     * Looks the id up in the notes map filled by addProductNotes. It returns "" rather than null
     * for an unknown id.
     */
    public String getProductNotes(String productId) {
        CTR0362 ctr = productNotesList.get(productId);

        if (ctr != null) {
            return ctr.getProductNotes();
        }

        return "";
    }

    public List<CTR0201> getCTR0201List() {
        // Returns a new list, so changes the caller makes to it do not touch the quote map; the
        // order follows insertion.
        return new ArrayList<CTR0201>(productQuotesList.values());
    }

    /**
     * @return the restrictions
     */
    public Restrictions getRestrictions() {
        return restrictions;
    }

    /**
     * @return the positionID
     */
    public int getPositionID() {
        return positionID;
    }

    /**
     * @return the mqlQtyUnitCode
     */
    public String getMqlQtyUnitCode() {
        return mqlQtyUnitCode;
    }

    public double getMqlQtyPerCar() {
        // The double literal forces floating-point division, so 1500 becomes 1.5. Integer division
        // would give 1.
        return mqlQtyPerCar / 1000d;
    }

    public void dispose() {
        positionDesc = null;
        partDesc = null;
        productID = null;
        appID = null;
        appNotes = null;
        part = null;
        productNotes = null;
        restrictions = null;
        manufacturerLabel = null;
        ctr0360 = null;
        // The collections are cleared but stay non-null, while restrictions and the other
        // references become null.
        applicationNotesList.clear();
        manufacturerList.clear();
        productNotesList.clear();
        productQuotesList.clear();
        catSource = null;
        mqlQtyUnitCode = null;
    }
}
