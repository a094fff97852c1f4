/*
 * Request to unbind a device, type code 307, naming only the user id; no device address is
 * carried, and the id is stored as given, null included.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Unbind device request event.
 *
 */

public class UnbindDeviceRequestEvent extends EventBase implements RequestEvent {
    private final String userId;

    public UnbindDeviceRequestEvent(String userId) {
        super(EVENT_TYPE_UNBIND_DEVICE_REQUEST);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UnbindDeviceRequestEvent{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
