package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * This class holds a list of wizard parts, each wrapping a DIALPart with a
 * list of related products.
 */
public class SharedWizardPartList {

    /**
     * The list of parts that comprise this view.
     */
    private List<SharedWizardPart> wizardParts = new ArrayList<SharedWizardPart>();
    private Log logger = ApplLog.getLogger(getClass());

    /**
     * Provides the list of parts that comprise the view.
     * 
     * @return a possibly empty list. Each contained object will be a
     *         SharedWizardPart.
     */
    public List<SharedWizardPart> getWizardParts() {
        // Read-only view backed by the live list: later adds, removes and sorts show through it,
        // and the parts themselves stay mutable.
        return Collections.unmodifiableList(wizardParts);
    }

    /**
     * Provides the list of parts that comprise the view and which have been
     * selected.
     * 
     * @return a possibily empty list of SharedWizardPart objects.
     */
    public List<SharedWizardPart> getSelectedWizardParts() {
        List<SharedWizardPart> list = new ArrayList<SharedWizardPart>();
        for (Iterator<SharedWizardPart> i = wizardParts.iterator(); i.hasNext();) {
            SharedWizardPart wizPart = i.next();
            if (wizPart.isSelected()) {
                list.add(wizPart);
            }
        }
        return Collections.unmodifiableList(list);
    }

    
    /**
     * Each part's index is refreshed from its DIALPart before sorting. The order depends only on
     * the part type index, not on selection. Collections.sort is stable, so parts with equal
     * indexes keep their current order.
     */
    public void sortWizardPartsBySelection(){
        for(int i=0; i < wizardParts.size(); i++){
            SharedWizardPart part = wizardParts.get(i);  
            part.updatPartTypeSortOrder(part.getDIALPart().getPartTypeViewIndex());
        }        

        Collections.sort(wizardParts, new Comparator<SharedWizardPart>(){
            
            private ViewSortOrder.PartTypeIndexComparator partTypeComparator = new ViewSortOrder.PartTypeIndexComparator();
            
            public int compare(SharedWizardPart sp1, SharedWizardPart sp2) {
                
                int result = partTypeComparator.compare(sp1.getViewSortOrder(), 
                                                          sp2.getViewSortOrder());
                return result;
            }
        });
    }

    /**
     * Clears the current list of wizard parts.
     */
    public void clear() {
        wizardParts.clear();
    }
    
    private int getIndexByPartKey(DIALPartKey key)
    {
        for (int i = 0; i < wizardParts.size(); i++) {
            // Matches on part type position only, not full key equality; the first match wins.
            if(wizardParts.get(i).getDIALPartKey().isEqualsPartTypePosition(key))
                return i;
        }
        return -1;
    }
    
    public SharedWizardPart getWizardByPartKey(DIALPartKey key){
        int index = getIndexByPartKey(key);
        if(index != -1)
            return wizardParts.get(index);
        return null;
    }
    
    /**
     * Determine whether this SharedWizardPartList contains a wizard part whose
     * part key matches the specified part type position.
     * 
     * @param key
     *            DIALPartKey to search for.
     * @return true if the part was found, otherwise false.
     */
    public boolean hasWizardPartKey(DIALPartKey key){
        return (getIndexByPartKey(key) != -1); 
    }
    
    
    /**
     * Adds a wizard part to the current list
     * 
     * @param w
     *            is the SharedWizardPart to add
     */
    public final void addWizardPart(SharedWizardPart w) {
        // Keeps at most one part per part type position. A part with a matching key replaces the
        // existing one in the same slot, so list order is kept. Both lookups scan the list from
        // the start.
        if (logger.isDebugEnabled()) logger.debug("Before adding wizard part " + w);
        DIALPartKey key = w.getDIALPartKey();
        if (!hasWizardPartKey(key)) {
            wizardParts.add(w);  
        }
        else { // update existing
            int index = getIndexByPartKey(key);
            if(index != -1)
                wizardParts.set(index, w);
        }
        if (logger.isDebugEnabled()) logger.debug("After adding wizard part" + w);
    }

    /**
     * Removes the specified wizard part, if it exists.
     * 
     * @param part
     *            SharedWizardPart object to remove.
     */
    public void removeWizardPart(SharedWizardPart part) {
        removeWizardPartByPartKey(part.getDIALPartKey());
    }

    
    public void removeWizardPartByPartKey(DIALPartKey key){
        int index = getIndexByPartKey(key);
        if(index != -1){
            wizardParts.remove(index);
        }
    }
    
    /**
     * @return Returns the hasParts.
     */
    public boolean hasWizardParts() {
        return wizardParts.size() > 0;
    }

    /**
     * Determine whether this SharedWizardPartList contains a wizard part with
     * the same part key as the specified part.
     * 
     * @param part
     *            SharedWizardPart object to search for.
     * @return true if the part was found, else false.
     */
    public boolean hasWizardPart(SharedWizardPart part) {
        return hasWizardPartKey(part.getDIALPartKey());
    }
    
    /**
     * Provides a list of all Products that are associated all SharedWizardParts
     * that make up the collection of parts in this SharedWizardPartList
     * 
     * @return a possibly empty list of Product objects.
     */
    public List<SharedProduct> getAllProducts() {
        List<SharedProduct> productList = new ArrayList<SharedProduct>();

        // Uses every part, whereas getAllEnabledProducts uses only selected parts.
        List<SharedWizardPart> wizParts = getWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            productList.addAll(sharedPart.getProducts());
        }

        return productList;
    }

    /**
     * Provides a list of all enabled Products that are associated with the
     * selected SharedWizardParts in this SharedWizardPartList.
     * 
     * @return a possibly empty list of Product objects.
     */
    public List<SharedProduct> getAllEnabledProducts() {
        List<SharedProduct> productList = new ArrayList<SharedProduct>();

        List<SharedWizardPart> wizParts = getSelectedWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            productList.addAll(sharedPart.getEnabledProducts());
        }
        return productList;
    }

    /**
     * Provides the Product object that is associated with the specified ApplPID.
     * 
     * @param applPID
     *            Application Product ID for an associated part.
     * @return the Product object. If none was found, returns null.
     */
    public SharedProduct getProductByAppID(String applPID) {
        List<SharedWizardPart> parts = getWizardParts();

        for (int i = 0; i < parts.size(); i++) {
            SharedWizardPart part = parts.get(i);

            SharedProduct product = part.getProductByAppID(applPID);
            if (product != null) {
                return product;
            }
        }
        return null;
    }
    
    public String debugParam(){
        StringBuilder builder = new StringBuilder(); 
        for(int i=0; i < wizardParts.size(); i++){
            SharedWizardPart part = wizardParts.get(i);
            builder.append(part.debugParam()).append("\n");
        }
        // Drops the trailing newline added after the last part.
        return StringUtil.trimWhiteSpaceRight(builder.toString());
    }
    
    public SharedWizardPart getWizardPart(DIALPart dialPart) { 
        SharedWizardPart swp = null;
        List<SharedWizardPart> swps = getWizardParts();
        for (int i = 0; i < swps.size(); i++) {
            SharedWizardPart sharedPart = swps.get(i);
            // Matching relies on DIALPart.equals; the first match wins, and null means no match.
            if (sharedPart.getDIALPart().equals(dialPart)) {
                swp = sharedPart;
                break;
            }
        }
        return swp;
    }
    
    public List<CatalogSource> getCatalogSources() {
        // Keeps first-seen order across parts; each part has already collapsed aftermarket
        // catalogs to MFG.
        Set<CatalogSource> catalogSet = new LinkedHashSet<CatalogSource>();
        List<SharedWizardPart> wizParts = getWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            catalogSet.addAll(sharedPart.getCatalogSources());
        }
        List<CatalogSource> catalogSources = new ArrayList<CatalogSource>();
        catalogSources.addAll(catalogSet);
        return catalogSources;
    }

    public List<CatalogSource> getCatalogSources(DIALPartKey key) {
        List<CatalogSource> catalogSources = new ArrayList<CatalogSource>();
        SharedWizardPart wizPart = getWizardByPartKey(key);
        if(wizPart != null)
            catalogSources.addAll(wizPart.getCatalogSources());
        return catalogSources;
    }
    
    public Set<SharedProduct> getProductsByPartKey(DIALPartKey key) {

        // HashSet: order is not defined, and duplicates are dropped by SharedProduct equality.
        Set<SharedProduct> productList = new HashSet<SharedProduct>();
        List<SharedWizardPart> wizParts = getWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            
            for(SharedProduct product : sharedPart.getProducts()){
                if(product.isMatchPartKey(key))
                    productList.add(product);
            }
        }        
        return productList;        
    }

    public Set<SharedProduct> getSelectedProducts() {
        // LinkedHashSet keeps part order, then product order, and drops repeats.
        Set<SharedProduct> productSet = new LinkedHashSet<SharedProduct>();
        List<SharedWizardPart> wizParts = getSelectedWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            productSet.addAll(sharedPart.getSelectedProducts());
        }
        return productSet;
    }

    public Set<SharedProduct> getPriceableSelectedProducts() {
        Set<SharedProduct> productSet = new LinkedHashSet<SharedProduct>();
        List<SharedWizardPart> wizParts = getSelectedWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            if (sharedPart != null && sharedPart.isSelected()) {
                productSet.addAll(sharedPart.getPriceableSelectedProducts());
            }            
        }
        return productSet;
    }
    
    /**
     * Looks at every part, selected or not, unlike getSelectedProducts, which only uses selected
     * parts.
     */
    public Set<SharedProduct> getSelectedProductsByPartKey(DIALPartKey key) {

        Set<SharedProduct> productList = new HashSet<SharedProduct>();
        List<SharedWizardPart> wizParts = getWizardParts();
        for (int i = 0; i < wizParts.size(); i++) {
            SharedWizardPart sharedPart = wizParts.get(i);
            
            for(SharedProduct product : sharedPart.getSelectedProducts()){
                if(product.isMatchPartKey(key))
                    productList.add(product);
            }
        }        
        return productList;        
    }
    
    /**
     * Provides all enabled products of the selected wizard parts that are
     * associated with the specified part key.
     * @param key partTypePosition key to search against.
     * @return a set of all matching products that are also enabled.
     */
    public Set<SharedProduct> getEnabledProductsByPartKey(DIALPartKey key) {

        // Only products of selected parts are checked, via getAllEnabledProducts.
        Set<SharedProduct> wizardParts = new HashSet<SharedProduct>();

        Iterator<SharedProduct> itw = getAllEnabledProducts().iterator();
        while (itw.hasNext()) {
            SharedProduct p = itw.next();
            if (p.isMatchPartKey(key)) {
                wizardParts.add(p);
            }
        }

        return wizardParts;
    }
    
    public Map<CatalogSource, List<SharedProduct>> getProductsMapByCatalog() {

        Map<CatalogSource, List<SharedProduct>> productsMap = new LinkedHashMap<CatalogSource, List<SharedProduct>>();

        Iterator<SharedWizardPart> it = wizardParts.iterator();
        while (it.hasNext()) {
            SharedWizardPart sharedPart = it.next();
            Map<CatalogSource, List<SharedProduct>> partMap = sharedPart
                    .getProductsMapByCatalog();
            Iterator<Map.Entry<CatalogSource, List<SharedProduct>>> eit = partMap
                    .entrySet().iterator();
            while (eit.hasNext()) {
                Map.Entry<CatalogSource, List<SharedProduct>> entry = eit
                        .next();
                CatalogSource cs = entry.getKey();
                List<SharedProduct> products = entry
                        .getValue();

                // Merges lists from all parts per catalog into new lists, so adding to the result
                // leaves each part's map alone. Product objects are shared, not copied.
                List<SharedProduct> existingProducts = productsMap
                        .get(cs);
                if (existingProducts == null) {
                    existingProducts = new ArrayList<SharedProduct>();
                    productsMap.put(cs, existingProducts);
                }
                existingProducts.addAll(products);
            }
        }
        return productsMap;
    }

    public Map<CatalogSource, List<SharedProduct>> getProductsMapByCatalog(
            DIALPartKey key) {
        Map<CatalogSource, List<SharedProduct>> productsMap = new LinkedHashMap<CatalogSource, List<SharedProduct>>();
        SharedWizardPart part = getWizardByPartKey(key);
        if(part != null)
            productsMap.putAll(part.getProductsMapByCatalog());
        return productsMap;
    }
    
    public List<SharedProduct> getProductsMapByCatalog(CatalogSource catalog, DIALPartKey key){
        List<SharedProduct> products = new ArrayList<SharedProduct>();
        Map<CatalogSource, List<SharedProduct>> map = getProductsMapByCatalog(key);
        
        List<SharedProduct> value = map.get(catalog);
        if(value != null)
            products.addAll(value);
        return products;
    }
    
    public Set<String> getQuestions(SharedWizardPart part){

        Set<String> questions = new HashSet<String>();
        
        List<SharedProduct> products = part.getProducts();        
        for (int i = 0; i < products.size(); i++) {
            SharedProduct product = products.get(i);
            questions.addAll(product.getQuestions());
        }
        return questions;
    }
    
    public Set<String> getAllQuestions(){

        Set<String> questions = new HashSet<String>();
        
        List<SharedWizardPart> parts = getWizardParts();        
        for (int i = 0; i < parts.size(); i++) {
            SharedWizardPart part = parts.get(i);
            questions.addAll(getQuestions(part));   
        }
        return questions;
    }
}
