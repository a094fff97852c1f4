/*
 * Immutable event that reports one device's battery level at a given time, with its type code
 * fixed at construction.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Battery level of the device, in percent.
 */
public class BatteryLevelEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final long time;
    private final int level;

    public BatteryLevelEvent(String address, long time, int level) {
        // 102 falls in the 1xx device range; the level is stored unchecked, so nothing here holds
        // it between 0 and 100.
        super(102);
        this.address = address;
        this.time = time;
        this.level = level;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "BatteryLevelEvent{address=" + address + ", time=" + time + ", level=" + level + '}';
    }
}
