/*
 * Robolectric tests of how the main activity takes shares from other apps and passes them to
 * JavaScript. share builds the activity with an intent, delivers the intent the activity started
 * on itself, and grants the storage permissions it then asks for. It then returns the payload of
 * the last emit named external. The tests cover text, one image and several images, intents that
 * must not ask for permission, configuration broadcasts and a custom permission listener.
 */
package com.Lornetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {
    /**
     * One result per entry in STORAGE; zero is PackageManager.PERMISSION_GRANTED.
     */
    private static final int[] GRANTED = {0, 0};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static List<List<Object>> sentToJS() {
        // Each entry is one recorded call, and the assertions read its items from index 0.
        return com.reactnativenavigation.NavigationApplication.instance.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getSentToJS();
    }

    /** Shares into the app as the device does: the activity starts, re-sends the share to itself, then gets the permission result. */
    private static HashMap<String, Object> share(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // The activity starts itself with the share again, and that intent is then delivered back
        // to it as a new intent.
        Intent resent = shadowOf(activity).getNextStartedActivity();
        controller.newIntent(resent);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, STORAGE, GRANTED);
        // The last recorded call must be emit of external, with the event map as its third item.
        List<Object> emitted = sentToJS().get(sentToJS().size() - 1);
        assertEquals(Arrays.asList("emit", "external"), emitted.subList(0, 2));
        return ((WritableMap) emitted.get(2)).toHashMap();
    }

    @Test
    public void sharedTextReachesTheJavaScriptSide() {
        HashMap<String, Object> event = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello"));
        assertEquals(Intent.ACTION_SEND, event.get("action"));
        assertEquals("text/plain", event.get("type"));
        assertEquals("hello", event.get("text"));
    }

    @Test
    public void sharedImagesArriveAsPathsOrUris() {
        HashMap<String, Object> one = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/DCIM/a.jpg")));
        // A file URI is reduced to its path.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), one.get("files"));

        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("file:///sdcard/DCIM/b.jpg"), Uri.parse("content://nobody/images/2")));
        HashMap<String, Object> two = share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        assertEquals(Intent.ACTION_SEND_MULTIPLE, two.get("action"));
        // In a multiple share each file URI becomes a path while a content URI is kept whole, and
        // the order is kept.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "content://nobody/images/2"), two.get("files"));
    }

    @Test
    public void onlyAShareWithATypeAsksForPermissions() {
        // A view intent and a send intent without a type.
        for (Intent intent : new Intent[] {new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")), new Intent(Intent.ACTION_SEND)}) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            // Neither intent makes the activity start itself again.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.newIntent(intent);
            // Even when delivered as a new intent, neither asks for permissions.
            assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        }
    }

    @Test
    public void broadcastsConfigurationChangesAndHandsOnPermissionResults() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Configuration configuration = new Configuration();
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(configuration);
        // The change is broadcast with the action onConfigurationChanged and the configuration
        // under newConfig.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("onConfigurationChanged", broadcast.getAction());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ((Configuration) broadcast.getParcelableExtra("newConfig")).orientation);

        Object[] heard = new Object[3];
        activity.setPermissionListener((requestCode, permissions, grantResults) -> {
            heard[0] = requestCode;
            heard[1] = permissions;
            heard[2] = grantResults;
            return true;
        });
        // Request code 7 differs from the share's code, so results are passed on whatever their
        // code.
        activity.onRequestPermissionsResult(7, STORAGE, GRANTED);
        assertEquals(7, heard[0]);
        // assertSame shows the listener gets the same array, not a copy.
        assertSame(STORAGE, heard[1]);
        assertArrayEquals(GRANTED, (int[]) heard[2]);
    }
}
