// Stand-in for React Native's ThemedReactContext: the context of the views the host makes, themed
// by their activity; what it sends to the JavaScript side joins its application context's.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext.getSentToJS());
    }
}
