/*
 * Event with no data that marks the start of a scan; its only content is type code 501.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Scan started event.
 *
 */

public class ScanStartedEvent extends EventBase implements ScanEvent {
    public ScanStartedEvent() {
        super(EVENT_TYPE_SCAN_STARTED);
    }

    @Override
    public String toString() {
        return "ScanStartedEvent{}";
    }
}
