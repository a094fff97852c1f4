/*
 * Response to a start scan request: the four status and error values go unchanged to
 * ResponseEventBase with type code 404, and toString prints the inherited fields.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Start scan response event.
 *
 */

public class StartScanResponseEvent extends ResponseEventBase {
    public StartScanResponseEvent(int status, String message, int errorCode, String errorMessage) {
        super(ResponseEvent.EVENT_TYPE_START_SCAN_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "StartScanResponseEvent{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
