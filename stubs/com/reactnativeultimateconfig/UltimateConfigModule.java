// Stand-in for the config library's module: it keeps the app's BuildConfig class, whose fields the
// library hands to the JavaScript side (not here).
package com.reactnativeultimateconfig;

public class UltimateConfigModule {
    private static Class<?> buildConfig;

    public static void setBuildConfig(Class<?> buildConfigClass) {
        buildConfig = buildConfigClass;
    }
}
