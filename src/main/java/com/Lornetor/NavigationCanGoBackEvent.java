/*
 * Carries the canGoBack map from CustomWebViewManager to JS as a direct event on the web view's
 * tag.
 */
package com.Lornetor;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class NavigationCanGoBackEvent extends Event<NavigationCanGoBackEvent> {
  private WritableMap data;

  public NavigationCanGoBackEvent(int viewId, WritableMap data) {
    super(viewId);
    this.data = data;
  }

  @Override
  public String getEventName() {
    // This must match the key registered in CustomWebViewManager's event constants, or JS never
    // receives the event.
    return "navigationCanGoBack";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    init(getViewTag());
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
  }
}
