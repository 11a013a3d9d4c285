/*
 * Holds three integer sort keys for one view entry and supplies comparators over them: one per
 * key, plus a composite that chains them so part type decides first and later keys only break
 * ties. Instances are filled either through the setters after the public constructor or, within
 * this class, through the private three-key constructor that main uses to build its demo list.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the three sort keys of a view entry. ViewSortOrderComparator orders by part type, then
 * catalog, then product.
 */
public class ViewSortOrder {

    /**
     * All three keys start at the int default of 0 until the setters are called.
     */
    public ViewSortOrder(){
    }
    
    /**
     * Arguments are taken in comparison order (part type, catalog, product), which differs from
     * the field declaration order below.
     */
    private ViewSortOrder(final int partTypeIndex, final int catalogIndex, final int productIndex){
        this.partTypeIndex = partTypeIndex;
        this.catalogIndex = catalogIndex;
        this.productIndex = productIndex;
    }

    private int catalogIndex;
    
    private int partTypeIndex;
    
    private int productIndex;

    public int getCatalogIndex() {
        return catalogIndex;
    }

    public void setCatalogIndex(int catalogIndex) {
        this.catalogIndex = catalogIndex;
    }

    public int getPartTypeIndex() {
        return partTypeIndex;
    }

    public void setPartTypeIndex(int partTypeIndex) {
        this.partTypeIndex = partTypeIndex;
    }

    public int getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(int productIndex) {
        this.productIndex = productIndex;
    }
    
    /**
     * Keys are printed in comparison order, not declaration order. For example, part type 0,
     * catalog 1 and product 2 print as "0 1 2".
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(partTypeIndex).append(" ").append(catalogIndex).append(" ").append(productIndex);
        return sb.toString();
    }


    public static class ViewSortOrderComparator  implements Comparator<ViewSortOrder>{

        /**
         * These key comparators hold no state, so each composite instance reuses them for every
         * comparison instead of creating new ones.
         */
        private PartTypeIndexComparator partType = new PartTypeIndexComparator();
        private CatalogIndexComparator catalog = new CatalogIndexComparator();
        private ProductIndexComparator product = new ProductIndexComparator();
        
        @Override
        public int compare(ViewSortOrder o1, ViewSortOrder o2) {
            // Later keys only break ties. For (0,1,2) against (0,2,1) the part types tie, catalog
            // 1 < 2 decides, and product is never compared.
            int comp = partType.compare(o1, o2);
            if(comp == 0){
                comp = catalog.compare(o1 , o2);
                if(comp == 0){
                    comp = product.compare(o1, o2);
                }
            }
            return comp;
        }
        
    }
    
    public static class PartTypeIndexComparator implements Comparator<ViewSortOrder>{

        @Override
        public int compare(ViewSortOrder o1, ViewSortOrder o2) {
            // The sign of the difference gives the order. For example, part types 1 and 5 give 1 -
            // 5 = -4, so the first entry sorts earlier.
            return o1.getPartTypeIndex() - o2.getPartTypeIndex();
        }
        
    }
    
    public static class CatalogIndexComparator implements Comparator<ViewSortOrder>{

        @Override
        public int compare(ViewSortOrder o1, ViewSortOrder o2) {
            // Catalog is consulted only when part types are equal. Catalogs 2 and 0 give 2, so the
            // first entry sorts later.
            return o1.getCatalogIndex() - o2.getCatalogIndex();
        }
        
    }
    
    public static class ProductIndexComparator implements Comparator<ViewSortOrder>{

        @Override
        public int compare(ViewSortOrder o1, ViewSortOrder o2) {
            // Product is the last key. If it also returns 0, the composite reports the entries as
            // equal.
            return o1.getProductIndex() - o2.getProductIndex();
        }
        
    }
    
    /**
     * Prints the list before and after sorting. Afterwards "0 0 0" comes first and "5 5 5" comes
     * last.
     */
    public static void main(String args[]){
        List<ViewSortOrder> sortList = new ArrayList<ViewSortOrder>();
        sortList.add(new ViewSortOrder(5,5,5));
        sortList.add(new ViewSortOrder(1,1,1));
        sortList.add(new ViewSortOrder(1,1,2));
        sortList.add(new ViewSortOrder(1,0,1));
        sortList.add(new ViewSortOrder(1,0,2));
        sortList.add(new ViewSortOrder(0,0,1));
        sortList.add(new ViewSortOrder(0,0,2));
        sortList.add(new ViewSortOrder(0,1,1));
        sortList.add(new ViewSortOrder(0,1,2));
        sortList.add(new ViewSortOrder(0,2,1));
        sortList.add(new ViewSortOrder(0,2,2));
        sortList.add(new ViewSortOrder(0,0,0));
        System.out.println(sortList);
        // Collections.sort is stable, so entries that compare equal keep their insertion order.
        // Here every triple is distinct. For example, (1,0,2) lands before (1,1,1) because both
        // part types are 1 and catalog 0 < 1 decides.
        Collections.sort(sortList, new ViewSortOrderComparator());
        System.out.println(sortList);
        
    }
    
}
