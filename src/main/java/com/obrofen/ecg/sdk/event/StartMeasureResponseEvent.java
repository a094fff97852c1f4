/*
 * Response to a start measure request: status, message, error code and error message pass straight
 * to ResponseEventBase with type code 409, and toString reads those inherited fields back.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Start measure response event.
 *
 */

public class StartMeasureResponseEvent extends ResponseEventBase {
    public StartMeasureResponseEvent(int status, String message, int errorCode, String errorMessage) {
        super(ResponseEvent.EVENT_TYPE_START_MEASURE_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "StartMeasureResponseEvent{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
