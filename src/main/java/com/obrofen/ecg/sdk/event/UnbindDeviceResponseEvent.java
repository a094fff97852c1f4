/*
 * Response to an unbind device request: status, message, error code and error message go to
 * ResponseEventBase with type code 407, and toString prints those inherited fields.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Unbind device response event.
 *
 */

public class UnbindDeviceResponseEvent extends ResponseEventBase {
    public UnbindDeviceResponseEvent(int status, String message, int errorCode, String errorMessage) {
        super(ResponseEvent.EVENT_TYPE_UNBIND_DEVICE_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "UnbindDeviceResponseEvent{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
