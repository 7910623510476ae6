// Stand-in for React Native's ReadableArray: an array passed between the JavaScript side and
// native code.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableArray {
    protected final ArrayList<Object> values = new ArrayList<>();

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(values);
    }
}
