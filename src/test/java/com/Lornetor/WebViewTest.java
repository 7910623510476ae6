/*
 * Robolectric tests of the custom web view that WebViewPackage registers. Before each test the
 * registered manager creates the view in a themed context around a plain activity. The tests check
 * that enabling messaging adds two JavaScript bridges that forward postMessage and submitFromWeb
 * to JavaScript as topMessage events. They also check that the can-go-back command answers with an
 * event, and that the view's client keeps web loads while sending other schemes, intent URLs and
 * store fallbacks to activities.
 */
package com.Lornetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private Activity activity;
    private ReactContext reactContext;
    private CustomWebViewManager manager;
    private CustomWebViewManager.CustomWebView view;

    /** The view as the host makes it: the manager that WebViewPackage registered, in an activity's themed context. */
    @Before
    public void makeView() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext = com.reactnativenavigation.NavigationApplication.instance.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // The loop keeps the last matching manager; if none matches, manager stays null and
        // createView below fails.
        for (ViewManager viewManager : com.reactnativenavigation.NavigationApplication.instance.getReactNativeHost().getReactInstanceManager().getViewManagers()) {
            if (viewManager instanceof CustomWebViewManager) {
                manager = (CustomWebViewManager) viewManager;
            }
        }
        // The themed context carries the activity, so activities the client starts show up on that
        // activity's shadow.
        view = (CustomWebViewManager.CustomWebView) manager.createView(new ThemedReactContext((com.facebook.react.bridge.ReactApplicationContext) reactContext, activity));
    }

    private List<Object> lastSentToJS() {
        List<List<Object>> sent = reactContext.getSentToJS();
        return sent.get(sent.size() - 1);
    }

    private void call(Object bridge, String method, String data) throws Exception {
        // Looked up by name with one String parameter, the same way the page calls it.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, data);
        // Each call must post a receiveEvent with topMessage whose data equals what was passed.
        List<Object> event = lastSentToJS();
        assertEquals("receiveEvent", event.get(0));
        assertEquals("topMessage", event.get(2));
        assertEquals(data, ((WritableMap) event.get(3)).toHashMap().get("data"));
    }

    @Test
    public void messagingExposesBothBridgesToThePage() throws Exception {
        ShadowWebView shadow = shadowOf(view);
        // Enabling messaging registers a bridge under each of the two names.
        view.setMessagingEnabled(true);
        for (String name : new String[] {"ctandroid", "ReactNativeWebView"}) {
            Object bridge = shadow.getJavascriptInterface(name);
            call(bridge, "postMessage", "posted via " + name);
            call(bridge, "submitFromWeb", "submitted via " + name);
        }
        view.setMessagingEnabled(false);
        assertNull(shadow.getJavascriptInterface("ctandroid"));
        assertNull(shadow.getJavascriptInterface("ReactNativeWebView"));
    }

    @Test
    public void navigationCanGoBackCommandAnswersTheJavaScriptSide() {
        Map<String, Integer> commands = manager.getCommandsMap();
        assertEquals(Integer.valueOf(101), commands.get("getNavigationCanGoBack"));
        // This command accepts null arguments.
        manager.receiveCommand(view, commands.get("getNavigationCanGoBack"), null);
        List<Object> event = lastSentToJS();
        assertEquals("navigationCanGoBack", event.get(2));
        // A new view has no history, so canGoBack is false.
        assertEquals(false, ((WritableMap) event.get(3)).toHashMap().get("canGoBack"));
        // The direct event must be exported under onNavigationCanGoBack so JavaScript can register
        // a handler for it.
        Map exported = manager.getExportedCustomDirectEventTypeConstants();
        assertEquals("onNavigationCanGoBack", ((Map) exported.get("navigationCanGoBack")).get("registrationName"));
    }

    private Intent override(String url, boolean expected) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The URL is the assertion message, so a failing case names itself.
        assertEquals(url, expected, client.shouldOverrideUrlLoading(view, url));
        // Returns the activity the client started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void clientKeepsWebLoadsAndHandsOtherSchemesToApps() {
        // Web schemes, about: and javascript: stay in the view and start nothing.
        assertNull(override("about:blank", false));
        assertNull(override("http://example.com", false));
        assertNull(override("https://example.com", false));
        assertNull(override("javascript:void(0)", false));
        // tel: is opened unchanged as a view intent.
        assertView("tel:123", override("tel:123", true));
        // An intent URL is parsed, and its scheme is put back in front of the rest of the link.
        assertView("myapp://pay?x=1", override("intent://pay?x=1#Intent;scheme=myapp;end", true));
        // An intent URL that fails to parse is not overridden and starts nothing.
        assertNull(override("intent:#Intent;S.broken;end", false));
    }

    @Test
    public void clientOpensStorePagesWhenNoAppTakesTheLink() {
        // With checkActivities(true), starting an intent that resolves to nothing throws, so only
        // links with a resolving store page can start an activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        // Each store page resolves to the same fake activity, while the app links themselves
        // resolve to nothing.
        for (String id : new String[] {"kvp.jjy.MispAndroid320", "com.kftc.bankpay.android", "com.bank.app"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)), store);
        }
        // Two custom schemes each map to a fixed store page when their app is missing.
        assertView("market://details?id=kvp.jjy.MispAndroid320", override("ispmobile://pay", true));
        assertView("market://details?id=com.kftc.bankpay.android", override("kftc-bankpay://pay", true));
        // For intent URLs the store page is built from the package named in the URL, with or
        // without a scheme.
        assertView("market://details?id=com.bank.app", override("intent://pay#Intent;scheme=bankapp;package=com.bank.app;end", true));
        assertView("market://details?id=com.bank.app", override("intent:#Intent;package=com.bank.app;end", true));
        // An unknown scheme with no app and no store mapping is not overridden.
        assertNull(override("unknown://pay", false));
    }
}
