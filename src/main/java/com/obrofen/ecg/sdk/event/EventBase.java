/*
 * Shared base that stores the event type code once, so getType in every subclass returns the
 * constant passed to its constructor.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Base of the SDK's events: carries the type code.
 */
public abstract class EventBase implements SdkEvent {
    private final int type;

    public EventBase(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
