package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.ui.shared.wizard.DebugParamBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a wizard part produced by DIAL. It wraps a DIALPart and
 * also maintains display and selection information.
 */
public class SharedWizardPart implements Comparable {

    private String partString;

    /**
     * The underlying DIALPart this object is based on.
     */
    private DIALPart part;
    
    /**
     * The list of products assocated with this wizard part.
     */
    private List<SharedProduct> productList = new ArrayList<SharedProduct>();
    
    /**
     * The list of catalogs associated with the products.
     */
    private Set<CatalogSource> catalogSourceSet = new LinkedHashSet<CatalogSource>();

    /**
     * Keyed by catalog source, in the order each catalog is first added; every product added is
     * also appended to exactly one list here. Its key set matches catalogSourceSet, whose order
     * gives the catalog position used in updateSortIndex.
     */
    private Map<CatalogSource, List<SharedProduct>> catalogProductsMap = new LinkedHashMap<CatalogSource, List<SharedProduct>>();
    
    /**
     * A new part starts selected, enabled and allowed to be auto-selected.
     */
    private boolean selected = true;    

    private boolean canBeAutoSelected = true;
    
    private boolean enabled = true;    

    /**
     * setSelected passes the same value up this chain; a null parent ends it.
     */
    private SharedWizardPart parent;
    
    private CatalogSource catalogID = CatalogSource.OE;

    private WizardPartNotesList tooltipData = new WizardPartNotesList();
    
    private DIALPartKey partKey;
    
    private ViewSortOrder viewSortOrder = new ViewSortOrder();
    
    /**
     * @param key
     * @param part
     * @param catalogID
     */
    public SharedWizardPart(DIALPartKey key, DIALPart part,
            CatalogSource catalogID) {
        super();
        this.part = part;
        // part must not be null; the constructor reads four values from it. partString and
        // catalogID fixed here decide equals and hashCode.
        this.partKey = part.getDIALPartKey();
        this.catalogID = catalogID;
        partString = part.getWizardPartName();
        viewSortOrder.setPartTypeIndex(part.getPartTypeViewIndex());
    }   
    
    /**
     * Notes are cleared and rebuilt in productList order, so no notes from earlier products
     * remain. Products whose notes are not displayable, or whose PartNotes come back null, add
     * nothing.
     */
    private void updatePartNotes(){
        tooltipData.clearPartNotes();
        for (int i = 0; i < productList.size(); i++) {
            SharedProduct product = productList.get(i);
            if(product.isPartNotesDisplayable()){
                PartNotes pn = product.creatPartNotes(); 
                if(pn != null)
                    tooltipData.addPartNotes(pn);
            }
        }        
    }
    
    /**
     * @return Returns the tooltipData.
     */
    public WizardPartNotesList getTooltipData() {
        return tooltipData;
    }
    
    /**
    * @return Returns the parts.
    */
    public DIALPart getDIALPart() {
        return part;
    }
    
    public CatalogSource getCatalogSource(){
        return catalogID;
    }
    
    /**
     * The flag is stored before the notes are rebuilt. Each parent up the chain then stores the
     * flag and rebuilds its own notes in turn.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateInfoAndNotes();
        if(parent != null)
            parent.setSelected(selected);
    }
    public void updateInfoAndNotes(){
        updatePartNotes();
    }
    
    /**
     * Returns true if this part is enabled and has displayable notes.
     * 
     * @return Returns the hasInfo.
     */
    private boolean hasInfo() {
        // Needs both displayable notes and the enabled flag.
        return tooltipData.hasDisplayableNotes() && enabled;
    }

    /**
     * @return Returns the selected.
     */
    public boolean isSelected() {
        return selected;
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(parent != null)
            parent.setEnabled(enabled);
    }

    /**
     * @return Returns the enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Indicates whether the corresponding part can be selected on behalf of the
     * user, given either a single product or a list of auto-included products.
     * 
     * @return true if we can auto-select for the part, false if not.
     */
    public final boolean isCanBeAutoSelected() {
        return canBeAutoSelected;
    }

    /**
     * @param canBeAutoSelected
     *            true if the part can be automatically selected, false if not.
     */
    public final void setCanBeAutoSelected(boolean canBeAutoSelected) {
        this.canBeAutoSelected = canBeAutoSelected;
    }

    /**
     * @return Returns the partString.
     */
    public final String getPartString() {
        // With display codes on, the label gets the category source ID and a space in front, e.g.
        // 12 and "Rotor" give "12 Rotor". toString and compareTo change with it, but equals and
        // hashCode use the bare partString.
        if(DisplayCodes.isEnabled())
            return part.getCategorySourceID() + " " + partString;
        else
            return partString;
    }

    /**
     * Provides the text (label) to be displayed for this part.
     */
    public final String toString() {
        return getPartString();
    }

    /**
     * Adds a product to this part.
     * 
     * @param product
     *            a product associated with this part.
     */
    public final void addProduct(SharedProduct product) {
        // Duplicates are not checked; adding the same product twice lists it twice. List position
        // later becomes the product sort index.
        productList.add(product);
        CatalogSource src = product.getCatalogSource();
        catalogSourceSet.add(src);
        List<SharedProduct> products = catalogProductsMap
                .get(src);
        if (products == null) {
            products = new ArrayList<SharedProduct>();
            catalogProductsMap.put(src, products);
        }
        products.add(product);
    }

    /**
     * Only recalculates sort indexes; productList order is unchanged.
     */
    public void sortProducts() {
        updateSortIndex();
    }

    public Set<CatalogSource> getCatalogSources() {
        Set<CatalogSource> catalogSources = new LinkedHashSet<CatalogSource>();
        // Aftermarket catalogs collapse into a single MFG entry. For example, keys {OE, AM1, AM2}
        // give {OE, MFG}. Insertion order is kept and duplicates are dropped.
        Iterator<CatalogSource> it = catalogProductsMap.keySet().iterator();
        while (it.hasNext()) {
            CatalogSource cs = it.next();
            if (CatalogSource.isAMProduct(cs.getCatalogID()))
                catalogSources.add(CatalogSource.MFG);
            else
                catalogSources.add(cs);
        }
        return catalogSources;
    }

    /**
     * Updates the product at the same index that matches the appID
     * @param p
     */
    public void updateProduct(SharedProduct p){
        // Replaces only the first product with the same appID. If none matches, nothing changes
        // and p is not added. The catalogProductsMap lists keep the instance they already held.
        int index = getIndexOf(p.getAppID());
        if(index != -1)
            productList.set(index, p);
    }
    
    private int getIndexOf(String appID){
        for(int i= 0; i < productList.size(); i++){
            SharedProduct product = productList.get(i);
            if(appID.equals(product.getAppID()))
                return i;
        }        
        return -1;
    }
    
    /**
     * @return Returns the products.
     */
    public final List<SharedProduct> getProducts() {
        // This is the live list, so direct changes skip catalogProductsMap and the notes rebuild.
        return productList;
    }

    public int getProductCount() {
        return productList.size();
    }

    public int getEnabledProductCount() {
        return getEnabledProducts().size();
    }
    
    /**
     * Provides the list of enabled products for this part. Whether a given
     * product is enabled depends not only on its character, compatibility, etc.
     * but on the overall selections available for the wizard part.
     * 
     * @return a list, possibly empty.
     */
    public final List<SharedProduct> getEnabledProducts() {
        List<SharedProduct> enabledList = new ArrayList<SharedProduct>();
        for (Iterator<SharedProduct> i = productList.iterator(); i.hasNext();) {
            SharedProduct prod = i.next();
            if (prod.isEnabled()) {
                enabledList.add(prod);
            }
        }

        return enabledList;
    }

    /**
     * Provides the additional selection products for this part. Whether a given
     * product is "selected" depends not only on its character, compatibility,
     * etc. but on the overall selections available for the wizard part.
     * 
     * @return a list, possibly empty.
     */
    public final List<SharedProduct> getSelectedProducts() {
        List<SharedProduct> selectedList = new ArrayList<SharedProduct>();
        for (Iterator<SharedProduct> i = productList.iterator(); i.hasNext();) {
            SharedProduct prod = i.next();
            // Counts as selected only if enabled and either auto-selected or chosen.
            if(prod.isEnabled() && (prod.isAutoSelected() || prod.isSelected()))
                selectedList.add(prod);
        }
        return selectedList;
    }
    
    /**
     * Provides the list of priceable products in the underlying selected products
     * for this part. 
     * 
     * @return a list, possibly empty.
     */
    public final List<SharedProduct> getPriceableSelectedProducts() {
        List<SharedProduct> selectedList = new ArrayList<SharedProduct>();
        for (Iterator<SharedProduct> i = productList.iterator(); i.hasNext();) {
            SharedProduct prod = i.next();
            if (prod.isPriceable()) {
                if (prod.isEnabled() && (prod.isAutoSelected() || prod.isSelected())) {
                    selectedList.add(prod);
                }               
            }
        }
        return selectedList;
    }
    
    /**
     * Provides the list of products with notes associated with this wizard part.
     * @return a list, possibly empty.
     */
    public final List<SharedProduct> getProductsWithNotes() {

        List<SharedProduct> enabledproducts = getEnabledProducts();
        List<SharedProduct> pNotelist = new ArrayList<SharedProduct>();
        
        for (int i = 0; i < enabledproducts.size(); i++) {
            SharedProduct prod = enabledproducts.get(i);

            if (prod.hasNotes()) {
                pNotelist.add(prod);
            }
        }
        return pNotelist;
    }

    /**
     * Provides the list of products associated with the specified catalog.
     * @return a list, possibly empty.
     */
    public final List<SharedProduct> getProductListByCatalog(CatalogSource cs) {

        List<SharedProduct> products = new ArrayList<SharedProduct>();
        
        if (catalogProductsMap.containsKey(cs)) {
            // Returns the stored list itself, not a copy, so changes to it reach this part. A
            // catalog with no entry gets a new empty list.
            return catalogProductsMap.get(cs);
        }
        
        // An MFG request with no direct entry gathers the products of every aftermarket catalog,
        // in map order.
        if (CatalogSource.MFG.isIDEquals(cs.getCatalogID())) {
            for (Map.Entry<CatalogSource, List<SharedProduct>> entry : catalogProductsMap
                    .entrySet()) {
                if (CatalogSource.isAMProduct(entry.getKey()
                        .getCatalogID()))
                    products.addAll(entry.getValue());
            }
            return products;
        }
        return products;
    }
    
    /**
     * Determine whether this part has any products defined for the specified
     * catalog.
     * 
     * @param cs
     *            catalog source to search.
     * @return true if products were found, else false.
     */
    public boolean hasProductsByCatalog(CatalogSource cs){
        return getProductListByCatalog(cs).size() > 0;    
    }
    
    /**
     * Provides a Map containing all products associated with this wizard part,
     * organizes according to the underlying catalog(s).
     * @return a map by catalog source.
     */
    public final Map<CatalogSource, List<SharedProduct>> getProductsMapByCatalog() {
        return catalogProductsMap;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object obj) {
        SharedWizardPart part = (SharedWizardPart)obj;
        // Sorts by display label. Casting fails for anything that is not a SharedWizardPart. Two
        // parts with the same label compare as 0 even when their catalogIDs differ and equals is
        // false.
        return this.getPartString().compareTo(part.getPartString());
    }

    /**
     * @param parent
     *            The parent part to set.
     */
    public void setParent(SharedWizardPart parent) {
        this.parent = parent;
    }

    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Uses the same two fields as equals, so equal parts hash alike. Both fields are set in
        // the constructor.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((catalogID == null) ? 0 : catalogID.hashCode());
        result = prime * result
                + ((partString == null) ? 0 : partString.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        final SharedWizardPart wp = (SharedWizardPart) obj;

        if (catalogID == null) {
            if (wp.catalogID != null)
                return false;
        } else {
            if (!catalogID.equals(wp.catalogID))
                return false;
        }

        if (partString == null) {
            if (wp.partString != null)
                return false;
        } else if (!partString.equals(wp.partString))
            return false;

        return true;
    }
    
    /**
     * Gives the same answer as a non-empty getProductsWithNotes, but checks every enabled product.
     */
    public boolean hasIGProductNotes() {
        boolean retval = false;
        List<SharedProduct> products = getEnabledProducts();
        for (int i = 0; i < products.size(); i++) {
            SharedProduct product = products.get(i);
            if (product.hasNotes()) {
                retval = true;
            }
        }
        return retval;
    }
    
    public boolean isEqualsPartTypePosition(SharedWizardPart part){
        DIALPartKey key = part.getDIALPartKey();
        return this.getDIALPartKey().isEqualsPartTypePosition(key);
    }

    
    public DIALPartKey getDIALPartKey() {
        return partKey;
    }
    
    
    /**
     * The header is the label followed by the total, enabled, selected and auto-selected counts,
     * e.g. "Rotor 3 2 1 0". The last two ignore the enabled flag.
     */
    public String debugParam(){
        
        DebugParamBuilder builder = new DebugParamBuilder(); 
        
        int count = getProductCount();
        int enabledCount = getEnabledProductCount();  
        int selectedCount = getSelectedCount();  
        int autoSelectedCount = getAutoSelectedCount();        
        
        return builder.header(getPartString()  
                + " " + count 
                + " " + enabledCount
                + " " + selectedCount
                + " " + autoSelectedCount)
                .build(productList);
    }

    private int getSelectedCount() {
        List<SharedProduct> selectedProducts = new ArrayList<SharedProduct>();
        
        Iterator<SharedProduct> it = productList.iterator();
        while(it.hasNext()) {
            SharedProduct p = it.next();
            if(p.isSelected()) {
                selectedProducts.add(p);
            }
        }
        return selectedProducts.size();
    }
    
    private int getAutoSelectedCount() {
        List<SharedProduct> selectedProducts = new ArrayList<SharedProduct>();
        
        Iterator<SharedProduct> it = productList.iterator();
        while(it.hasNext()) {
            SharedProduct p = it.next();
            if(p.isAutoSelected()) {
                selectedProducts.add(p);
            }
        }
        return selectedProducts.size();
    }

    public boolean hasProduct(String appID){
        return getProductByAppID(appID) != null;
    }
    
    public SharedProduct getProductByAppID(String appID){
        Iterator<SharedProduct> it = productList.iterator();
        while(it.hasNext()) {
            SharedProduct p = it.next();
            // Every product's appID must be non-null. A null argument never matches and returns
            // null.
            if(p.getAppID().equals(appID)) {
                return p;
            }
        }
        return null;
    }

    private int getDIALPartSelectedQty() {
        return part.getSelectedQty();
    }
    
    public boolean isDIALPartSelected() {
        return part.isSelected();
    }
    
    public boolean isDIALPartSelectedForPricing() {
        return part.isSelectedForPricing();
    }    

    public boolean hasWarnings() {
        return isSelected() && hasInfo();
    }
  
    public String getDisplayQty() {
        int qty = getDIALPartSelectedQty();
        // Blank unless the part is selected with a quantity above 1; quantity 3 gives "3".
        if (isDIALPartSelected() && qty > 1) {
            return String.valueOf(qty);
        }
        return "";
    }

    public boolean isRedChecked(){
        if (isSelected()) {
            return getSelectedProducts().size() > 0;
        }
        return false;
    }

    public int getSelectedQty(){
        return part.getSelectedQty();
    }
    
    public boolean hasSelectedProducts() {
        for (SharedProduct prod : productList) {
            if(prod.isEnabled() && (prod.isAutoSelected() || prod.isSelected())){
                return true;
            }
        }
        return false;
    }

    public boolean hasPriceableSelectedProducts() {
        for (SharedProduct prod : productList) {
            if (prod.isPriceable() && prod.isEnabled()
                    && (prod.isAutoSelected() || prod.isSelected())) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasPriceableProducts() {
        for (SharedProduct prod : productList) {
            if (prod.isEnabled() && prod.isPriceable()) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedProductCount(){
        return getSelectedProducts().size();
    }
    
    /**
     * Updates the part type sort index for this part and recalculates the
     * sort indexes of all its products.
     * 
     * @param partTypeIndex
     *            is the index for the part type.
     */
    public void updatPartTypeSortOrder(int partTypeIndex) {
        // The index is stored first so that the recalculation passes the new part type index to
        // every product.
        viewSortOrder.setPartTypeIndex(partTypeIndex);
        updateSortIndex();
    }
    
    /**
     * This calc all the sort indexes
     */
    public void updateSortIndex() { 
        // Each product gets (part type index, catalog position, list position). For example, with
        // part type index 4, a product whose catalog comes first, and which is third in
        // productList, gets (4, 0, 2). List order therefore decides ties within a catalog.
        int partTypeindex = viewSortOrder.getPartTypeIndex();        
        for(int i =0; i < productList.size(); i++){
            SharedProduct p = productList.get(i);
            p.setSortOrderIndex(partTypeindex,
                                getCatalogIndex(p.getCatalogID()),
                                i);            
        }        
    }

    /**
     * To get the index corresponding to the catalogId in the catalogSourceSet
     * 
     * @param catalogId
     * @return the index, or 0 if not found
     */
    private int getCatalogIndex(String catalogId) {
        // A catalog ID that is not in the set maps to 0, which is also the index of the first
        // catalog. The set is copied into a list on every call.
        List<CatalogSource> catalogList = new ArrayList<CatalogSource>(
                catalogSourceSet);
        for (int i = 0; i < catalogList.size(); i++) {
            CatalogSource cs = catalogList.get(i);
            if (cs.isIDEquals(catalogId))
                return i;
        }
        return 0;
    }

    public ViewSortOrder getViewSortOrder() {
        return this.viewSortOrder;
    }
    
    public int getAvailShipInfo(){
        return part.getAvailShipInfo();
    }
    
    /**
     * Provides all product restrictions across products that are part of this Wizard Part
     * @return set of unique ProductRestriction objects.
     */
    private Set<ProductRestriction> getAllProductAttrRestrictions() {

        // Restrictions shared by several products appear once, by ProductRestriction equality.
        Set<ProductRestriction> allRestrictions = new HashSet<ProductRestriction>();
        Iterator<SharedProduct> itr = productList.iterator();
        while (itr.hasNext()) {
            SharedProduct p = itr.next();
            allRestrictions.addAll(p.getProductRestrictions());
        }
        return allRestrictions;    
    }
    
    /**
     * Determine whether this wizard part has any product attribute restrictions.
     * @return true if at least one product attribute restriction exists, else false.
     */
    public boolean hasProductAttrRestrictions(){
        Set<ProductRestriction> restrictions = getAllProductAttrRestrictions();
        Iterator<ProductRestriction> itr = restrictions.iterator();
        while (itr.hasNext()) {
            ProductRestriction prod = itr.next();
            if (QuestionType.isProductQuestion(prod.getRestrictionNameID())) {
                return true;
            }
        }
        return false;
    }
}
