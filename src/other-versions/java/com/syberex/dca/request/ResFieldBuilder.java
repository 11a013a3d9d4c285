/*
 * Lays out fixed-width response fields end to end: each append starts the new field at the
 * previous field's end index, so the append order is the position order, beginning at 0. The
 * version argument is ignored.
 */
package com.syberex.dca.request;

public class ResFieldBuilder extends FieldBuilder {

    @Override
    public FieldBuilder append(String name, int length) {
        return append(name, length, DCAVersion.VERSION_1_0);
    }

    @Override
    public FieldBuilder append(String name, int length, DCAVersion version) {
        // Example: appending lengths 5 and then 20 gives starts of 0 and 5 and ends of 5 and 25.
        int start = getLastFieldEndIndex();
        ResField f = new ResField(name, length, start, start + length);
        fields.add(f);
        return this;
    }

    protected int getLastFieldEndIndex() {
        if (fields.size() == 0) {
            return 0;
        } else {
            return ((ResField) fields.get(fields.size() - 1)).getEndIndex();
        }
    }
    public int getTotalLength(){
        int totalLen =0;
        for(int i =0; i< fields.size(); i++) {
            totalLen +=   fields.get(i).getLength();
        }
        return totalLen;
    }

}
