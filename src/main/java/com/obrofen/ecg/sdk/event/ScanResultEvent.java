/*
 * Immutable event for one device found by a scan, holding its address, name, vendor and device
 * type id as strings; it carries type code 503 and, unlike the data events, has no time field.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Scan result event.
 *
 */

public class ScanResultEvent extends EventBase implements ScanEvent {
    private final String address;
    private final String name;
    private final String vendor;
    private final String deviceTypeId;

    public ScanResultEvent(String address, String name, String vendor, String deviceTypeId) {
        super(EVENT_TYPE_SCAN_RESULT);
        this.address = address;
        this.name = name;
        this.vendor = vendor;
        this.deviceTypeId = deviceTypeId;
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    @Override
    public String toString() {
        return "ScanResultEvent{" +
                "address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", vendor='" + vendor + '\'' +
                ", deviceTypeId='" + deviceTypeId + '\'' +
                '}';
    }
}
