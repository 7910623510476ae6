// Stand-in for the navigation library's Application: it keeps the running instance, whose React
// Native host the library's screens use.
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class NavigationApplication extends Application {
    /** The running application. */
    public static NavigationApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The React Native host. */
    public abstract ReactNativeHost getReactNativeHost();
}
