/*
 * Event with no data that marks the end of a scan; it carries only type code 502.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Scan stopped event.
 *
 */

public class ScanStoppedEvent extends EventBase implements ScanEvent {
    public ScanStoppedEvent() {
        super(EVENT_TYPE_SCAN_STOPPED);
    }

    @Override
    public String toString() {
        return "ScanStoppedEvent{}";
    }
}
