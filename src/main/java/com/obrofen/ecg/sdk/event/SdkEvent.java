package com.obrofen.ecg.sdk.event;

/**
 * Base SDK event.
 *
 */

public interface SdkEvent {
    /**
     * Get the type of the event.
     */
    int getType();
}
