/*
 * Lists where a list price comes from, each with a code equal to its name and a short label.
 * getLongListName appends "List Price", so WPC gives "Suggested List Price".
 */
package com.syberex.ui.shared.framecatalog.dataobject;

/**
 * List Price Origins
 */

public enum ListPriceOrigin {
    DLR("DLR", "Dealer"), MFG("MFG", "Manufacturer"), WPC("WPC", "Suggested");

    private static final String LIST_PRICE = "List Price";
    private String code;
    private String listName;

    ListPriceOrigin(String code, String listName) {

        this.code = code;
        this.listName = listName;
    }

    public String getCode() {
        return code;
    }

    public String getListName() {
        return this.listName;
    }

    public String getLongListName() {
        return this.listName + " " + LIST_PRICE;
    }
}
