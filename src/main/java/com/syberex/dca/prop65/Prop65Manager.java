package com.syberex.dca.prop65;

/**
 * Enum used to handle proposition 65 warning decisions
 */
public enum Prop65Manager {
	INSTANCE;

	private static final String STATE_CA = "CA";
		
    /**
     * Decides whether prop65 warnings apply, based on whether the state is CA.
     * @param state
     * @return a boolean of whether or not prop65 warnings are necessary
     */
    public boolean isAcctAffectedByCAProp65( String state ){
        // Case-insensitive match on "CA" only. Null or any other value, including a full state
        // name, gives false.
        if ( STATE_CA.equalsIgnoreCase(state) ){
            return true;
        }
        return false;
    }

}
