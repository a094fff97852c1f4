/*
 * Response event for a bind or unbind request, whose status, message and error fields all live in
 * ResponseEventBase.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Answer to BindDeviceRequestEvent (and to UnbindDeviceRequestEvent).
 */
public class BindDeviceResponseEvent extends ResponseEventBase {
    public BindDeviceResponseEvent(int status, String message, int errorCode, String errorMessage) {
        // Only the type constant tells this response apart from the other ResponseEventBase
        // subclasses.
        super(ResponseEvent.EVENT_TYPE_BIND_DEVICE_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "BindDeviceResponseEvent{status=" + status + ", message='" + message + "', errorCode=" + errorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
