/*
 * Immutable event that records when a device was put on or taken off external power.
 */
package com.obrofen.ecg.sdk.event;

/**
 * The device was put on or taken off external power.
 */
public class ExtPowerStateEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final long time;
    private final boolean on;

    /**
     * on is true for the device being put on external power and false for it being taken off.
     */
    public ExtPowerStateEvent(String address, long time, boolean on) {
        // 105 places this event in the 1xx device range.
        super(105);
        this.address = address;
        this.time = time;
        this.on = on;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public boolean isOn() {
        return on;
    }

    @Override
    public String toString() {
        return "ExtPowerStateEvent{address=" + address + ", time=" + time + ", on=" + on + '}';
    }
}
