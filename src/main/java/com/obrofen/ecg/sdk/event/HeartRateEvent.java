/*
 * Immutable event that gives one device's heart rate at a given time.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Heart rate in beats per minute, from the last RR interval.
 */
public class HeartRateEvent extends EventBase implements DataEvent {
    private final String address;
    private final long time;
    private final int heartRate;

    /**
     * The rate is stored as a whole int, unchecked, with no range limit.
     */
    public HeartRateEvent(String address, long time, int heartRate) {
        // 201 places this event in the 2xx measurement range.
        super(201);
        this.address = address;
        this.time = time;
        this.heartRate = heartRate;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    @Override
    public String toString() {
        return "HeartRateEvent{address=" + address + ", time=" + time + ", heartRate=" + heartRate + '}';
    }
}
