package com.syberex.ui.fw.action;

/**
 * Base class for the application specific privilege classes.
 */
public class Privilege {
    public final static Privilege NONE  = new Privilege("NONE");

    private String name;

    protected Privilege(String name) {
        this.name = name;
    }

    /**
     * @return Returns the name.
     */
    public final String getName() {
        return this.name;
    }
}
