/*
 * Read-only holder of one quantity, set when the object is created.
 */
package com.syberex.ui.dial;

class QtyLastValue {

    private int quantity;

    public QtyLastValue(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }
}
