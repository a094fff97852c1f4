/*
 * Request event with no parameters asking a scan to stop, carrying only type code 305.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Stop scan request event.
 *
 */

public class StopScanRequestEvent extends EventBase implements RequestEvent {
    public StopScanRequestEvent() {
        super(EVENT_TYPE_STOP_SCAN_REQUEST);
    }

    @Override
    public String toString() {
        return "StopScanRequestEvent{}";
    }
}
