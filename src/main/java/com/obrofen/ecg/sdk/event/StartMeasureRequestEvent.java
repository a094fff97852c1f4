/*
 * Request event with no parameters asking for a measurement to start; it carries only type code
 * 309.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Start measure request event.
 *
 */

public class StartMeasureRequestEvent extends EventBase implements RequestEvent {
    public StartMeasureRequestEvent() {
        super(EVENT_TYPE_START_MEASURE_REQUEST);
    }

    @Override
    public String toString() {
        return "StartMeasureRequestEvent{}";
    }
}
