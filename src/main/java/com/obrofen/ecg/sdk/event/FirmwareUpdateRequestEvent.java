/*
 * Immutable request event that carries only the user id whose bound device the firmware update
 * concerns.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Starts the firmware update of the bound device when the platform offers one.
 */
public class FirmwareUpdateRequestEvent extends EventBase implements RequestEvent {
    private final String userId;

    /**
     * The user id is kept as passed; nothing here checks that it is non-null.
     */
    public FirmwareUpdateRequestEvent(String userId) {
        // The type constant is inherited unqualified from the implemented interfaces.
        super(EVENT_TYPE_FIRMWARE_UPDATE_REQUEST);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateRequestEvent{userId=" + userId + '}';
    }
}
