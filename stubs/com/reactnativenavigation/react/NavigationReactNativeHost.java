// Stand-in for the navigation library's React Native host: the host that its Application hands out.
package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class NavigationReactNativeHost extends ReactNativeHost {
    public NavigationReactNativeHost(Application application) {
        super(application);
    }
}
