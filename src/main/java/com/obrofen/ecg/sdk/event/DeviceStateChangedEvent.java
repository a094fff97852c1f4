/*
 * Immutable event that records a device moving from one measuring state to another at a given
 * time.
 */
package com.obrofen.ecg.sdk.event;

/**
 * The device changed its measuring state.
 */
public class DeviceStateChangedEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final long time;
    private final int newState;
    private final int oldState;

    /**
     * Note the order of the arguments: the new state comes before the old one.
     */
    public DeviceStateChangedEvent(String address, long time, int newState, int oldState) {
        // 101 places this event in the 1xx device range.
        super(101);
        this.address = address;
        this.time = time;
        this.newState = newState;
        this.oldState = oldState;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    /**
     * States are plain ints; this class neither names them nor checks that newState differs from
     * oldState.
     */
    public int getNewState() {
        return newState;
    }

    public int getOldState() {
        return oldState;
    }

    @Override
    public String toString() {
        return "DeviceStateChangedEvent{address=" + address + ", time=" + time + ", newState=" + newState + ", oldState=" + oldState + '}';
    }
}
