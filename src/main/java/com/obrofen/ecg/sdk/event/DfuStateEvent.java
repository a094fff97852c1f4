/*
 * Immutable event that gives one device's firmware update state as an int code.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Firmware update state: 0 connecting, 1 uploading, 2 validating, 3 completed, 4 error, 5 aborted.
 */
public class DfuStateEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final int state;

    /**
     * The state is stored unchecked, so a value outside the codes listed above passes through
     * unchanged.
     */
    public DfuStateEvent(String address, int state) {
        // 106 places this event in the 1xx device range.
        super(106);
        this.address = address;
        this.state = state;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "DfuStateEvent{address=" + address + ", state=" + state + '}';
    }
}
