/*
 * Event carrying how many new ECG samples arrived; LiveEcgChart sums these counts to decide when
 * to redraw.
 */
package com.obrofen.ecg.sdk;

public class LiveEcgSignalUpdatedEvent {

    private final int sampleCount;

    public LiveEcgSignalUpdatedEvent(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    @Override
    public String toString() {
        return "LiveEcgSignalUpdatedEvent{" +
               "newSampleCount=" + sampleCount +
               '}';
    }
}
