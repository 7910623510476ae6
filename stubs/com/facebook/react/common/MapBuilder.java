// Stand-in for React Native's MapBuilder: makes the mutable maps that view managers export.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    /** A new empty map. */
    public static <K, V> Map<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = newHashMap();
        map.put(key, value);
        return map;
    }
}
