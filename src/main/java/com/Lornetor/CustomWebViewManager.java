/*
 * Replaces the community WebView view manager under the same React name, so JS code using the
 * stock component gets a custom web view, a URL-loading client that opens external apps, and one
 * extra command. The "getNavigationCanGoBack" command arrives through receiveCommand, which reads
 * the view's back history and reports it later as a direct event that JS receives through
 * onNavigationCanGoBack. URLs that are not web URLs become intents for other apps, with a store
 * page as the fallback when no app can handle them. When messaging is on, the page reaches
 * onMessage through a bridge object exposed under two JS interface names.
 */
package com.Lornetor;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativecommunity.webview.RNCWebViewManager;

import java.net.URISyntaxException;
import java.util.Map;

@ReactModule(name = CustomWebViewManager.REACT_CLASS)
public class CustomWebViewManager extends RNCWebViewManager {
    /**
     * This matches the library's own manager name, so this class backs the stock component rather
     * than adding a new one.
     */
    protected static final String REACT_CLASS = "RNCWebView";
    protected static final String JAVASCRIPT_INTERFACE = "ctandroid";
    protected static final String ORIGINAL_JAVASCRIPT_INTERFACE = "ReactNativeWebView";

    /**
     * This must not equal any id in the base map, because receiveCommand passes every id to the
     * base class before handling this one.
     */
    public static final int COMMAND_GET_NAVIGATION_CAN_GO_BACK = 101;

    @Override
    protected RNCWebViewManager.RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        return new CustomWebView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandMaps = super.getCommandsMap();
        // JS sends the command by this string name, and it maps to 101; the base commands stay in
        // the map.
        commandMaps.put("getNavigationCanGoBack", COMMAND_GET_NAVIGATION_CAN_GO_BACK);

        return commandMaps;
    }


    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        Map events = super.getExportedCustomDirectEventTypeConstants();
        // Falls back to an empty map so that adding the new event cannot throw when the base
        // returns null.
        if (events == null) {
            events = MapBuilder.newHashMap();
        }
        // The key must match NavigationCanGoBackEvent.getEventName(), and the value names the JS
        // prop that receives the event.
        events.put("navigationCanGoBack", MapBuilder.of("registrationName", "onNavigationCanGoBack"));
        return events;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView webView) {
        // super is not called, so this client is the only one this method installs. It keeps
        // reactContext so that it can start activities.
        webView.setWebViewClient(new CustomWebViewClient(reactContext, webView));
    }


    @Override
    public void receiveCommand(WebView root, int commandId, ReadableArray args) {
        // Every command goes to the base manager first. Only 101 then gets extra handling here.
        super.receiveCommand(root, commandId, args);

        switch (commandId) {
            case COMMAND_GET_NAVIGATION_CAN_GO_BACK:
                WritableMap data = Arguments.createMap();
                // The answer is not returned to the caller. It is sent as an event, so JS
                // receives, for example, {canGoBack: true} on the view's onNavigationCanGoBack
                // handler after one navigation.
                data.putBoolean("canGoBack", root.canGoBack());
                dispatchEvent(root, new NavigationCanGoBackEvent(root.getId(), data));
                break;

        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    protected static class CustomWebViewClient extends RNCWebViewManager.RNCWebViewClient {
        private ThemedReactContext reactContext;
        private WebView webView;

        public CustomWebViewClient(ThemedReactContext reactContext, WebView webView) {
            this.reactContext = reactContext;
            this.webView = webView;
        }

        // Opens the store page of a known payment app whose scheme could not be handled.
        protected boolean handlePaymentScheme(String scheme) {
            // Schemes match without regard to case, and a null scheme matches neither. A true
            // result means a store page was opened and the caller should stop the load.
            if ("ispmobile".equalsIgnoreCase(scheme)) {
                // ISP
                reactContext.startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=kvp.jjy.MispAndroid320")
                    )
                );
                return true;
            }
            if ("kftc-bankpay".equalsIgnoreCase(scheme)) {
                reactContext.startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.kftc.bankpay.android")
                    )
                );
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A blank page loads inside the web view.
            if (url.equals("about:blank")) {
                return false;
            }

            // Web and javascript: URLs get the base client's handling.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Other schemes are handed to an external app.
            Intent intent = null;

            try {
                // This accepts both intent: URIs and plain custom-scheme URIs. On this first
                // attempt only the parsed data URI is forwarded, in a new ACTION_VIEW intent.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                final Uri uri = intent.getData();

                this.reactContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            } catch (URISyntaxException ex) {
                // Unparseable URLs are left to the base client.
                return super.shouldOverrideUrlLoading(view, url);
            } catch (android.content.ActivityNotFoundException e) {
                // intent is assigned before startActivity, so it is null only if parsing did not
                // finish.
                if (intent == null) {
                    return false;
                }

                if (handlePaymentScheme(intent.getScheme())) {
                    return true;
                }

                String packageName = intent.getPackage();

                if (packageName != null) {
                    this.reactContext.startActivity(
                        new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                        )
                    );
                    return true;
                }
            }

            // This is reached when no app was found and there is no package to open in the store.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    protected static class CustomWebView extends RNCWebViewManager.RNCWebView {

        public CustomWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }

        /**
         * A factory method, so a subclass can supply a different bridge.
         */
        protected JavascriptBridge createJavascriptBridge(RNCWebViewManager.RNCWebView webView) {
            return new JavascriptBridge(webView);
        }

        @Override
        public void setMessagingEnabled(boolean enabled) {
            // Skipping unchanged values stops the interfaces from being added again and linkBridge
            // from running twice.
            if (this.messagingEnabled == enabled) {
                return;
            }

            this.messagingEnabled = enabled;

            // The bridge is exposed under both the app's and the library's interface names.
            if (enabled) {
                // Two separate bridge objects both point to this view, so a message sent under
                // either name reaches the same onMessage.
                addJavascriptInterface(this.createJavascriptBridge(this), JAVASCRIPT_INTERFACE);
                addJavascriptInterface(this.createJavascriptBridge(this), ORIGINAL_JAVASCRIPT_INTERFACE);
                // This runs only after both names are registered.
                linkBridge();
            } else {
                removeJavascriptInterface(JAVASCRIPT_INTERFACE);
                removeJavascriptInterface(ORIGINAL_JAVASCRIPT_INTERFACE);
            }
        }

        protected class JavascriptBridge {
            RNCWebViewManager.RNCWebView delegate;

            JavascriptBridge(RNCWebViewManager.RNCWebView webView) {
                delegate = webView;
            }

            @JavascriptInterface
            public void postMessage(String data) {
                this.delegate.onMessage(data);
            }

            @JavascriptInterface
            public void submitFromWeb(String data) {
                this.delegate.onMessage(data);
            }
        }
    }
}
