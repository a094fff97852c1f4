/*
 * Request to start a scan, type code 304, carrying one scan period fixed at construction; no range
 * check is made, so any long, zero or negative, is kept.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Start scan request event.
 *
 */

public class StartScanRequestEvent extends EventBase implements RequestEvent {

    private final long scanPeriod;

    public StartScanRequestEvent(long scanPeriod) {
        super(EVENT_TYPE_START_SCAN_REQUEST);
        this.scanPeriod = scanPeriod;
    }

    public long getScanPeriod() {
        return scanPeriod;
    }

    @Override
    public String toString() {
        return "StartScanRequestEvent{" +
                "scanPeriod=" + scanPeriod +
                '}';
    }
}
