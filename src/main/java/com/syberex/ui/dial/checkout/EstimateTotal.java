/*
 * Holds subtotal, freight, core and optional tax entries, and keeps total derived from them. Total
 * is computed by the three-argument constructor and again by setTaxtList.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.dca.request.SOR0018;

import java.util.List;

/**
 * The data object for estimate total panel.
 */
public class EstimateTotal {

    private double subTotal;

    private double freight;

    private double core;

    private double total;

    private List taxList;

    /**
     * Default constructor.
     *  
     */
    public EstimateTotal() {
        super();
    }
    /**
     * Costructor.
     * 
     * @param subTotal
     * @param freight
     * @param core
     */
    public EstimateTotal(double subTotal, double freight, double core) {
        super();
        this.subTotal = subTotal;
        this.freight = freight;
        this.core = core;
        updateTotal();
    }

    /**
     * Recomputes total from scratch each time, so repeated calls never count a tax twice. Example:
     * 100 + 10 + 5 = 115, and tax entries of 6.00 and 2.25 give 123.25. A null list adds no tax,
     * and every entry must be an SOR0018.
     */
    private void updateTotal() {
        total = subTotal + freight + core;
        if(taxList != null){
            for(int i = 0; i < taxList.size(); i++){
                SOR0018 dca  = (SOR0018)taxList.get(i);
                double tax =  dca.getDoubleValue("EstimatedTaxAmount", 2);              
                total = total  + tax;
            }
        }
    }

    /**
     * @return the subTotal
     */
    public double getSubTotal() {
        return subTotal;
    }

    /**
     * @return the freight
     */
    public double getFreight() {
        return freight;
    }

    /**
     * @return the core
     */
    public double getCore() {
        return core;
    }

    /**
     * @return the total
     */
    public double getTotal() {
        return total;
    }

    /**
     * Replacing the list refreshes total at once; later changes made inside the same list are not
     * reflected until this is called again.
     */
    public void setTaxtList(List taxList) {
        this.taxList = taxList;      
        updateTotal();
    }

    public List getTaxtList(){
        return taxList;
    }
    
}
