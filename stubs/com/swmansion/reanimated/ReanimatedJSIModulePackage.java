// Stand-in for the animation library's JSI module package: its modules run on the JavaScript side
// (not here).
package com.swmansion.reanimated;

import com.facebook.react.bridge.JSIModulePackage;

public class ReanimatedJSIModulePackage implements JSIModulePackage {
}
