package com.syberex.dca;

/**
 * CategoryType enum for the different type of Categories
 * known to the application.
 * 
 *
 */
public enum CategoryType {

	/**
	 * getType returns these fixed codes rather than the ordinal, so reordering the constants keeps
	 * each code.
	 */
	Replacement( 1 ),
	Performance( 2 ), 
	GeneralPurpose( 3 ), 
	Diagram( 4 ), 
	Fluid( 5 ),
	Operations( 6 );

	private int type;

	CategoryType(int type) {
		this.type = type;
	}

	public int getType() {		
		return type;
	}

}
