/*
 * Fills a HashMap through chained and calls; build returns a read-only view of that same map, not
 * a copy.
 */
package com.syberex.ui.shared;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class MapBuilder<K, V> {
    private Map<K, V> map = new HashMap<K, V>();
    public MapBuilder(K key, V value) { and(key, value); }
    public MapBuilder<K, V> and(K key, V value) {
        map.put(key, value);
        return this;
    }
    public Map<K, V> build() { return Collections.unmodifiableMap(map); }
}
