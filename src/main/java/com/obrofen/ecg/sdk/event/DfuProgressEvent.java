/*
 * Immutable event that gives one device's firmware upload progress as a single percent value.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Firmware upload progress in percent.
 */
public class DfuProgressEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final int percent;

    /**
     * The percent value is stored unchecked, so nothing here holds it between 0 and 100.
     */
    public DfuProgressEvent(String address, int percent) {
        // 107 places this event in the 1xx device range.
        super(107);
        this.address = address;
        this.percent = percent;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public int getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return "DfuProgressEvent{address=" + address + ", percent=" + percent + '}';
    }
}
