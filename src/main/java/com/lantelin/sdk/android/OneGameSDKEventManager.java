/*
 * A singleton that hands the adapter's events to the one listener the game registered. A new
 * setListener replaces the previous listener. Every event is logged, and with no listener set the
 * event goes no further.
 */
package com.lantelin.sdk.android;

/** Hands the adapter's events (such as NotifyLogin) to the listener that the game registered. */
public class OneGameSDKEventManager {
    public interface Listener {
        void onEvent(OneGameSDKEvent.EventType type, String eventName, String data, String platform);
    }

    private static final OneGameSDKEventManager instance = new OneGameSDKEventManager();
    /**
     * Null until setListener is called.
     */
    private Listener listener;

    public static OneGameSDKEventManager Instance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void SendEvent(OneGameSDKEvent.EventType type, String eventName, String data, String platform) {
        OneGameSDKLogger.d("event " + type + " " + eventName + " (" + platform + "): " + data);
        // With no listener the event is only logged.
        if (listener != null) {
            listener.onEvent(type, eventName, data, platform);
        }
    }
}
