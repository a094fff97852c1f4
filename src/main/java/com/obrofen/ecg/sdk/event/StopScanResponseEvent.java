/*
 * Response to a stop scan request: the status and error values pass unchanged to ResponseEventBase
 * with type code 405, and toString prints the inherited fields.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Stop scan response event.
 *
 */

public class StopScanResponseEvent extends ResponseEventBase {
    public StopScanResponseEvent(int status, String message, int errorCode, String errorMessage) {
        super(ResponseEvent.EVENT_TYPE_STOP_SCAN_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "StopScanResponseEvent{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
