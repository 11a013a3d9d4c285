/*
 * Holds one order line's identifiers and quantity, plus a diff value. The diff starts equal to
 * that quantity. subtractQuantity later replaces it with the compared line's quantity minus this
 * one. When there is no compared line, it becomes minus this quantity instead. createLine builds
 * an instance from an OrderLine.
 */
package com.syberex.ui.dial;

/**
 * Quantity difference for an order line.
 */
class OrderLineDiff {
    private String lineId;
    private String warehouseId;
    private String productId;
    private String brandId;
    private int    quantity;
    private int    diff;


    public OrderLineDiff(String lineId, String warehouseId, String productId, String brandId, int quantity) {
        this.lineId = lineId;
        this.warehouseId = warehouseId;
        this.productId = productId;
        this.brandId = brandId;
        this.quantity = quantity;
        // Until subtractQuantity is called, the diff reads as the full quantity, so an unmatched
        // new line reports all of it.
        diff = this.quantity;
    }

    public int getDiffQuanity() {
        return diff;
    }

    public String getLineId() {
        return lineId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getProductId() {
        return productId;
    }

    public String getBrandId() {
        return brandId;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only lineId feeds the hash, which keeps it consistent with equals: objects that compare
        // equal always share a lineId.
        result = prime * result + ((lineId == null) ? 0 : lineId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OrderLineDiff other = (OrderLineDiff) obj;
        // Two instances are equal when their lineIds match; when lineId is non-null, their
        // warehouseIds must match as well.
        if (lineId == null) {
            if (other.lineId != null)
                return false;
        } else {
            if (!lineId.equals(other.lineId))
                return false;
            if (!warehouseId.equals(other.warehouseId))
                return false;
        }
        return true;
    }

    public void subtractQuantity(OrderLineDiff comparedOrderLineDiff) {
        if (comparedOrderLineDiff == null) {
            // No counterpart means the whole quantity is gone: quantity 5 gives diff -5.
            diff = -1 * quantity;
        }
        else {
            // We must need to reversed the sign for the diff
            int diffQty = comparedOrderLineDiff.getQuantity();
            int diffDiffQty = quantity - diffQty;
            // The result is compared minus own: own 5, compared 8 gives -(5-8) = 3.
            diff = (-1 * diffDiffQty);
        }

    }

    @Override
    public String toString() {
        // Prints diff rather than quantity, with each field followed by a space.
        StringBuffer sb = new StringBuffer();
        sb.append(lineId).append(" ");
        sb.append(warehouseId).append(" ");
        sb.append(productId).append(" ");
        sb.append(brandId).append(" ");
        sb.append(diff).append(" ");
        return sb.toString();
    }

    /**
     * ol is dereferenced immediately, so it must be non-null; its quantity on order becomes both
     * quantity and the initial diff.
     */
    public static OrderLineDiff createLine(OrderLine ol) {
        String lineId = ol.getLineStr();
        String warehouseId = ol.getWhse();
        String productId = ol.getProduct();
        String brandId = ol.getBrand();
        int quantity = ol.getQtyOnOrder();
        return new OrderLineDiff(lineId, warehouseId, productId, brandId, quantity);
    }
}
