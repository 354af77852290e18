/*
 * Names the adapter's event types; login is the only one.
 */
package com.lantelin.sdk.android;

public class OneGameSDKEvent {
    public enum EventType {
        AND_EVENT_LOGIN
    }
}
