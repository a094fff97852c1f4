/*
 * Response event for a firmware update request, with status, message and error fields held in
 * ResponseEventBase.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Answer to FirmwareUpdateRequestEvent when no device is bound.
 */
public class FirmwareUpdateResponseEvent extends ResponseEventBase {
    public FirmwareUpdateResponseEvent(int status, String message, int errorCode, String errorMessage) {
        // Only this type constant tells this response apart from the other responses that share
        // the same base class.
        super(ResponseEvent.EVENT_TYPE_FIRMWARE_UPDATE_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "FirmwareUpdateResponseEvent{status=" + status + ", message='" + message + "', errorCode=" + errorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
