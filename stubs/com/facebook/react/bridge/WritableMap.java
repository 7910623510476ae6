// Stand-in for React Native's WritableMap: a map that native code fills for the JavaScript side.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        values.put(key, value.toArrayList());
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }
}
