// Stand-in for React Native's MapBuilder: makes the mutable maps that view managers export.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    /** A new empty map. */
    public static <K, V> Map<K, V> b() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = b();
        map.put(key, value);
        return map;
    }
}
