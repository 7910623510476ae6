// Stand-in for React Native's WritableArray: an array that native code fills for the JavaScript
// side.
package com.facebook.react.bridge;

public class WritableArray extends ReadableArray {
    public void pushString(String value) {
        values.add(value);
    }
}
