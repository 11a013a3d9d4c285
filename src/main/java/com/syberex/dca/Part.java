/*
 * Subclass of DCAPart that passes each constructor straight to the matching superclass constructor
 * and overrides equals.
 */
package com.syberex.dca;

public class Part extends DCAPart {

    public Part() {
        super();
    }

    public Part(Product prod, Part cross) {
        super(prod, cross);
    }
    
    public Part(Product prod) {
        super(prod);
    }
    
    public Part(String tecDocID) {
        super(tecDocID);
    }

    public Part(String partNumber, String manufacturerID, int stockCode) {
        super(partNumber, manufacturerID, stockCode);
    }

    public Part(String tecDocID, int tecDocType) {
        super(tecDocID, tecDocType);
    }

	/**
	 * Equality is by identity only, so two Parts built from the same data are unequal.
	 */
	public boolean equals(Object o) {
		if (o == this) {
	        return true;
	    }
		return false;
	}
	
}
