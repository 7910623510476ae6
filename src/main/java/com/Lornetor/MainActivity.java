/*
 * Hosts the navigation root, shows a splash screen during startup, and forwards share intents to
 * JS. When a share intent arrives while the app is running, it is saved, storage permissions are
 * requested with code 100, and when the result comes back the saved intent is parsed and emitted
 * to JS as an "external" event. Configuration changes are rebroadcast as an intent that carries
 * the new Configuration.
 */
package com.Lornetor;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.reactnativenavigation.NavigationActivity;
import com.reactnativenavigation.NavigationApplication;

public class MainActivity extends NavigationActivity implements OnImagePickerPermissionsCallback {
    private com.facebook.react.modules.core.PermissionListener permissionListener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The broadcast lets receivers registered for this action react without being an activity.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the splash appears before React starts.
        org.devio.rn.splashscreen.SplashScreen.show(this);
        super.onCreate(savedInstanceState);

        if (isShareIntent(getIntent())) {
            startActivity(getIntent());
        }
    }

    @Override
    public void setPermissionListener(com.facebook.react.modules.core.PermissionListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The listener set through setPermissionListener gets the result first. It stays set until
        // it is replaced.
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 100 is the code used in onNewIntent. The event is emitted whether or not the permissions
        // were granted.
        if (requestCode == 100) {
            emitExternalIntent(sharedIntent);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override configuration is not applied on API 21 to 25.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP && sdkVersion <= android.os.Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    private Intent sharedIntent;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stored as a copy so that it is still available when the asynchronous permission result
        // returns. Every new intent overwrites it, whether or not it is a share.
        sharedIntent = new Intent(intent);
        if (isShareIntent(intent)) {
            this.requestPermissions(new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 100);
        }

        // After this, getIntent() returns the new intent instead of the launch intent.
        setIntent(intent);
    }

    private boolean isShareIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (action == null || type == null) {
            return false;
        }

        // For example, ACTION_SEND with "video/mp4" is true, while ACTION_SEND_MULTIPLE with
        // "video/mp4" is false, because multi-item shares match only images.
        return (
            (
                Intent.ACTION_SEND.equals(action) &&
                (
                    "text/plain".equals(type) ||
                    type.startsWith("image/") ||
                    type.startsWith("video/")
                )
            ) ||
            (
                Intent.ACTION_SEND_MULTIPLE.equals(action) &&
                type.startsWith("image/")
            )
        );
    }

    private void emitExternalIntent(Intent intent) {
        try {
            // Any failure here, such as a null React context before startup, is caught and
            // printed, so the event is dropped instead of crashing the app.
            NavigationApplication.instance.getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("external", com.Lornetor.util.FileViewerHelper.parseIntent(this, intent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
