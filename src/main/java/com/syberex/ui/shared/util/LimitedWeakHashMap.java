package com.syberex.ui.shared.util;

import java.util.WeakHashMap;

/**
 * Weak Limited Map of Objects with a max size. If size is greater than max size and we have an entry that does not exist, we will skip the put call.
 */
public class LimitedWeakHashMap<K, V> extends WeakHashMap<K, V> {


    /*
     * Constants
     */

    private final static int MIN_SIZE = 0;
    public final static int DEFAULT_SIZE = 100;

    /*
     * Members
     */
    private int maxSize = 0;


    /**
     * Constructor
     *
     * @param maxSize int
     */
    public LimitedWeakHashMap(int maxSize) {
        // Logic test
        if (maxSize > MIN_SIZE) {
            // Set the max size
            this.maxSize = maxSize;
        } // End if

    } // End of LimitedWeakHashMap()


    @Override
    public V put(K key, V value) {

        // Boolean
        boolean okToPut = true;

        // Logic test
        if (size() >= this.maxSize && !containsKey(key)) {

            // Set flag
            okToPut = false;

        } // End if

        // Return _object
        return ((okToPut) ? super.put(key, value) : null);

    } // End of put()


} // End of Class
