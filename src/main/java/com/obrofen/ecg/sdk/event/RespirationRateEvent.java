/*
 * Immutable event carrying one respiration rate reading for a device address, with its time; the
 * constructor fixes all three values, and they are only read back through getters and toString.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Respiration rate event.
 *
 */

public class RespirationRateEvent extends EventBase implements DataEvent {

    private final String address;
    private final long   time;
    private final float  respirationRate;

    public RespirationRateEvent(String address, long time, float respirationRate) {
        // Passes the literal type code 205 to EventBase, not a named constant.
        super(205);
        this.address = address;
        this.time = time;
        this.respirationRate = respirationRate;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public float getRespirationRate() {
        return respirationRate;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "RespirationRateEvent{" +
                "address='" + address + '\'' +
                ", time=" + time +
                ", respirationRate=" + respirationRate +
                '}';
    }
}
