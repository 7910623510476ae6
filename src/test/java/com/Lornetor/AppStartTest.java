/*
 * Robolectric tests of app startup and of the noisy-audio receiver. The first test checks the
 * application's storage settings, the last four packages of the host's instance manager, its main
 * module name and its developer-support flag. It then launches the manifest's launcher activity
 * and checks that the orientation lifecycle reports the app in the foreground. The second test
 * registers a counting listener and checks that only a becoming-noisy broadcast received while
 * registered is passed on.
 */
package com.Lornetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wonday.orientation.OrientationActivityLifecycle;

import java.util.List;

import app.audio.AudioNoisyListener;
import app.audio.AudioNoisyReceiver;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The app as the device starts it: its application from the manifest, then its launcher activity. */
    @Test
    public void startsTheApplicationAndTheLauncherActivity() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getLocalStorageSettings());

        ReactInstanceManager host = com.reactnativenavigation.NavigationApplication.instance.getReactNativeHost().getReactInstanceManager();
        List<ReactPackage> packages = host.getPackages();
        int n = packages.size();
        // The packages are checked from the end of the list, so packages added before them do not
        // affect the test.
        assertTrue(packages.get(n - 4) instanceof d.d.a.c_2);
        assertTrue(packages.get(n - 3) instanceof AppPackage);
        assertTrue(packages.get(n - 2) instanceof AppExtraPackage);
        assertTrue(packages.get(n - 1) instanceof WebViewPackage);
        assertEquals("index", host.getJSMainModuleName());
        assertFalse(host.getUseDeveloperSupport());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the launch intent rather than being named, so the test
        // follows the manifest.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it is checked.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();
        assertTrue(OrientationActivityLifecycle.getInstance().isForeground());
        System.out.println("Started " + app.getClass().getName() + " with packages " + packages
            + "; launcher " + activity.getClass().getName() + " is " + (activity.isFinishing() ? "finishing" : "up"));
    }

    @Test
    public void audioNoisyReceiverHandsOnOnlyBecomingNoisyWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener change the count.
        int[] calls = {0};
        AudioNoisyReceiver receiver = new AudioNoisyReceiver(context);
        receiver.register(new AudioNoisyListener() {
            @Override
            public void onAudioBecomingNoisy() {
                calls[0]++;
            }
        });
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The broadcast is delivered on the main looper, which must be run idle before the count
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);

        // Calling onReceive directly with another action shows the receiver checks the action
        // itself.
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(1, calls[0]);

        receiver.unregister();
        // A second unregister must not throw.
        receiver.unregister();
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Even a direct onReceive after unregistering must not reach the listener.
        receiver.onReceive(context, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(1, calls[0]);
    }
}
