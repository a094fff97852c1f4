/*
 * Request event with no parameters asking for a measurement to stop; it carries only type code
 * 310.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Stop measure request event.
 *
 */

public class StopMeasureRequestEvent extends EventBase implements RequestEvent {
    public StopMeasureRequestEvent() {
        super(EVENT_TYPE_STOP_MEASURE_REQUEST);
    }

    @Override
    public String toString() {
        return "StopMeasureRequestEvent{}";
    }
}
