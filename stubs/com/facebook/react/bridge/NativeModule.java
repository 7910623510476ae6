// Stand-in for React Native's NativeModule: a native module that the JavaScript side (not here)
// calls.
package com.facebook.react.bridge;

/**
 * This interface is empty, while React Native's declares getName among other methods.
 */
public interface NativeModule {
}
