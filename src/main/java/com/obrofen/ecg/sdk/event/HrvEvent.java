/*
 * Immutable event that pairs a device address and time with one set of HRV results.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Heart rate variability results.
 */
public class HrvEvent extends EventBase implements DataEvent {
    private final String address;
    private final long time;
    private final com.obrofen.ecg.sdk.HrvData hrvData;

    /**
     * hrvData is held by reference, so changes made to that object later are visible through this
     * event.
     */
    public HrvEvent(String address, long time, com.obrofen.ecg.sdk.HrvData hrvData) {
        // 204 places this event in the 2xx measurement range.
        super(204);
        this.address = address;
        this.time = time;
        this.hrvData = hrvData;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public com.obrofen.ecg.sdk.HrvData getHrvData() {
        return hrvData;
    }

    @Override
    public String toString() {
        return "HrvEvent{address=" + address + ", time=" + time + ", hrvData=" + hrvData + '}';
    }
}
