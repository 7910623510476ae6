// Stand-in for the web view library's native module (file uploads and downloads, not used here):
// it holds its context only.
package com.reactnativecommunity.webview;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class RNCWebViewModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public RNCWebViewModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
