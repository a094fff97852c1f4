/*
 * Immutable event that names a device together with the vendor and version of firmware offered for
 * it.
 */
package com.obrofen.ecg.sdk.event;

/**
 * The platform offers a newer firmware for the device.
 */
public class DfuAvailableEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final String vendor;
    private final String version;

    /**
     * Vendor and version are kept as passed, null included, and no version comparison happens
     * here.
     */
    public DfuAvailableEvent(String address, String vendor, String version) {
        // 108 places this event in the 1xx device range.
        super(108);
        this.address = address;
        this.vendor = vendor;
        this.version = version;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "DfuAvailableEvent{address=" + address + ", vendor=" + vendor + ", version=" + version + '}';
    }
}
