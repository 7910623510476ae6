// Stand-in for React Native's ReactNativeHost: the app's settings for its React instance, which it
// makes on first use from them.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSIModulePackage;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSMainModuleName(), getUseDeveloperSupport(), getJSIModulePackage());
        }
        return reactInstanceManager;
    }

    /** The JSI module package, if any. */
    protected JSIModulePackage getJSIModulePackage() {
        return null;
    }

    /** The JavaScript bundle's main module. */
    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** The packages whose modules and view managers the instance gets. */
    protected abstract List<ReactPackage> getPackages();

    /** Whether developer support is on. */
    public abstract boolean getUseDeveloperSupport();
}
