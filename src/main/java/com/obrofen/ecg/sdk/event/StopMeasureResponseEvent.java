/*
 * Response to a stop measure request: status, message, error code and error message go to
 * ResponseEventBase with type code 410, and toString prints those inherited fields.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Stop measure response event.
 *
 */

public class StopMeasureResponseEvent extends ResponseEventBase {
    public StopMeasureResponseEvent(int status, String message, int errorCode, String errorMessage) {
        super(ResponseEvent.EVENT_TYPE_STOP_MEASURE_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "StopMeasureResponseEvent{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
