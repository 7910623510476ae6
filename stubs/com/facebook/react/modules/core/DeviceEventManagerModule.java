// Stand-in for React Native's DeviceEventManagerModule: holds the JavaScript module through which
// native code emits device events to the JavaScript side.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    /**
     * Here the emitter does not extend JavaScriptModule, as React Native's does.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
