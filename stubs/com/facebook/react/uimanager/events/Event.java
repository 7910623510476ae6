// Stand-in for React Native's Event: an event of one view, dispatched to the JavaScript side.
package com.facebook.react.uimanager.events;

public abstract class Event<T extends Event> {
    private int viewTag;

    protected Event(int viewTag) {
        init(viewTag);
    }

    /** (Re)initializes the event for the given view. */
    protected void init(int viewTag) {
        this.viewTag = viewTag;
    }

    /** The view's tag. */
    public final int getViewTag() {
        return viewTag;
    }

    /** The event's name. */
    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
