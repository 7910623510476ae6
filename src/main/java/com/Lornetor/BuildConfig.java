package com.Lornetor;

/**
 * The build's settings, handed to UltimateConfigModule, which passes them on to the JavaScript
 * side.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.Lornetor";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
