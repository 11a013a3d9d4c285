/*
 * Pairs an object name with field names; getAttrs returns the stored array itself, so a caller's
 * edits change it.
 */
package com.syberex.common.attr;

public class Attr {
    private String className;
    private String[] attrs;

    public Attr(String className, String ... attrs) {
        this.className = className;
        this.attrs = attrs;
    }

    public String getClassName() {
        return className;
    }

    public String[] getAttrs() {
        return attrs;
    }
}
