// Stand-in for the web view library's view manager (React Native side): it makes the web view, takes
// the navigation commands and hands the view's messages and events to the JavaScript side.
package com.reactnativecommunity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class RNCWebViewManager extends ViewManager<WebView> {
    public static final int COMMAND_GO_BACK = 1;
    public static final int COMMAND_GO_FORWARD = 2;
    public static final int COMMAND_RELOAD = 3;

    @Override
    public String getName() {
        return "RNCWebView";
    }

    protected RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        return new RNCWebView(reactContext);
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        RNCWebView webView = createRNCWebViewInstance(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        view.setWebViewClient(new RNCWebViewClient());
    }

    /**
     * Only three commands are here; the library's map also has stopLoading, postMessage,
     * injectJavaScript and loadUrl, among others.
     */
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commands = MapBuilder.newHashMap();
        commands.put("goBack", COMMAND_GO_BACK);
        commands.put("goForward", COMMAND_GO_FORWARD);
        commands.put("reload", COMMAND_RELOAD);
        return commands;
    }

    public void receiveCommand(WebView root, int commandId, ReadableArray args) {
        switch (commandId) {
            case COMMAND_GO_BACK:
                root.goBack();
                break;
            case COMMAND_GO_FORWARD:
                root.goForward();
                break;
            case COMMAND_RELOAD:
                root.reload();
                break;
        }
    }

    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of("topMessage", MapBuilder.of("registrationName", "onMessage"));
    }

    /** Hands the event to the event emitter of the view's React context. */
    protected void dispatchEvent(WebView webView, Event event) {
        // Here the event is dispatched straight to the RCTEventEmitter module; the library hands
        // it to React Native's event dispatcher instead.
        event.dispatch(((ReactContext) webView.getContext()).getJSModule(RCTEventEmitter.class));
    }

    public static class RNCWebView extends WebView {
        /** Whether messaging between the page and the JavaScript side is on. */
        protected boolean messagingEnabled;

        public RNCWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }

        public void setMessagingEnabled(boolean enabled) {
            messagingEnabled = enabled;
            // No JavaScript interface is added to the page here. The library adds its bridge
            // object under ReactNativeWebView when messaging is on, so here onMessage runs only
            // when called directly.
            linkBridge();
        }

        /** Links the page to the bridge: the page's postMessage goes to the bridge. */
        public void linkBridge() {
            if (messagingEnabled) {
                evaluateJavascript("window.postMessage = function (data) { ReactNativeWebView.postMessage(String(data)); };", null);
            }
        }

        /** A message from the page, sent to the JavaScript side as the view's message event. */
        public void onMessage(String message) {
            WritableMap event = Arguments.createMap();
            event.putString("data", message);
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topMessage", event);
        }
    }

    public static class RNCWebViewClient extends WebViewClient {
        /** http(s) loads stay in the view. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This returns false for every URL, whatever its scheme. The library's client can
            // instead ask the JavaScript side through onShouldStartLoadWithRequest.
            return false;
        }
    }
}
