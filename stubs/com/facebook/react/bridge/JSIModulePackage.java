// Stand-in for React Native's JSIModulePackage: a package of modules bound through the JavaScript
// interface, which runs on the JavaScript side (not here).
package com.facebook.react.bridge;

/**
 * No method is declared here, unlike React Native's interface, whose getJSIModules lists the
 * modules.
 */
public interface JSIModulePackage {
}
