/*
 * Sets up the React Native host for the navigation library, creates the shared
 * LocalStorageSettings, gives each secondary process its own WebView data directory, and registers
 * orientation lifecycle callbacks. The host adds the app's own packages after the autolinked ones,
 * including WebViewPackage, whose view manager backs the stock WebView component.
 */
package com.Lornetor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.reactnativeultimateconfig.UltimateConfigModule;

import java.util.List;

import org.wonday.orientation.OrientationActivityLifecycle;

public class MainApplication extends com.reactnativenavigation.NavigationApplication {
    /**
     * Set in onCreate and null before then. Notification code reads it through
     * getLocalStorageSettings.
     */
    private LocalStorageSettings localStorageSettings;
    private final ReactNativeHost reactNativeHost =
        new NavigationReactNativeHost(this) {
            @Override
            protected JSIModulePackage getJSIModulePackage() {
                return new com.swmansion.reanimated.ReanimatedJSIModulePackage();
            }

            @Override
            public boolean getUseDeveloperSupport() {
                // Developer support is off for every build type.
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                @SuppressWarnings("UnnecessaryLocalVariable")
                List<ReactPackage> packages = new PackageList(this).getPackages();
                // Packages added manually
                packages.add(new d.d.a.c_2());
                packages.add(new AppPackage());
                packages.add(new AppExtraPackage());
                packages.add(new WebViewPackage());
                return packages;
            }

            @Override
            protected String getJSMainModuleName() {
                // "index" is the JS entry module name.
                return "index";
            }
        };

    public LocalStorageSettings getLocalStorageSettings() {
        return this.localStorageSettings;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BuildConfig is registered early, so the config module has it before any JS runs.
        UltimateConfigModule.setBuildConfig(BuildConfig.class);

        this.localStorageSettings = new LocalStorageSettings(this.getApplicationContext());

        initFlipper(this, getReactNativeHost().getReactInstanceManager());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Use a separate WebView data directory for each non-default process.
            String processName = getCurrentProcessName(this);

            // The main process keeps the default directory. Any other process, such as
            // "com.Lornetor:remote", uses its process name as the suffix, because from Android P
            // one WebView data directory cannot be shared by several processes.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance());

    }

    private String getCurrentProcessName(Context context) {
        // The package's main process name is returned when there is no context or when no running
        // process matches this pid.
        if (context == null)
            return "com.Lornetor";

        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return "com.Lornetor";
    }

    private static void initFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
