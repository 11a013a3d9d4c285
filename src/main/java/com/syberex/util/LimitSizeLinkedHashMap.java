package com.syberex.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most allowSize entries in insertion order; a put past the limit drops the oldest.
 */
public class LimitSizeLinkedHashMap<K,V> extends LinkedHashMap<K, V> {


    private int allowSize;

    public LimitSizeLinkedHashMap(int allowSize) {
        this.allowSize = allowSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {

        return size() > allowSize;  // evict the eldest entry once the limit is exceeded

    }


}
