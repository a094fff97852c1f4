/*
 * Type codes 501 to 503 for scan started, stopped and result events.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Scan event.
 *
 */
public interface ScanEvent extends SdkEvent {
    int EVENT_TYPE_SCAN_STARTED = 501;
    int EVENT_TYPE_SCAN_STOPPED = 502;
    int EVENT_TYPE_SCAN_RESULT  = 503;
}
