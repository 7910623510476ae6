// Stand-in for React Native's autolinked PackageList, which the host's build generates from the
// JavaScript side's native dependencies; none of them is here, so the list starts empty.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new mutable list, so that the app can add its own packages. */
    public List<ReactPackage> getPackages() {
        // This list is empty, while the generated list always starts with React Native's
        // MainReactPackage.
        return new ArrayList<>();
    }
}
