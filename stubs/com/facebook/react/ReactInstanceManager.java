// Stand-in for React Native's ReactInstanceManager: it makes the React context and asks every
// package for its native modules and view managers. The JavaScript side itself is not here.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final List<ReactPackage> packages;
    private final String jsMainModuleName;
    private final boolean useDeveloperSupport;
    private final JSIModulePackage jsiModulePackage;
    private final ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModuleName,
                         boolean useDeveloperSupport, JSIModulePackage jsiModulePackage) {
        this.packages = packages;
        this.jsMainModuleName = jsMainModuleName;
        this.useDeveloperSupport = useDeveloperSupport;
        this.jsiModulePackage = jsiModulePackage;
        // Here the context and every package's modules and view managers are made in the
        // constructor. React Native makes them only when the React context is created in the
        // background, and its getCurrentReactContext gives null until then.
        this.reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
    }

    /** The current React context. */
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }

    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }
}
