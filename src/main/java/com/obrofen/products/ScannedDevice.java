/*
 * Immutable record of one scan result: address, name, device type and vendor, all set once by the
 * constructor.
 */
package com.obrofen.products;

public class ScannedDevice {
    public final String address;

    public final String name;

    public final DeviceType type;

    public final String vendor;

    public ScannedDevice(String address, String name, DeviceType type, String vendor) {
        this.address = address;
        this.name = name;
        this.type = type;
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        // String fields are quoted; the type is printed bare.
        return "ScannedDevice{" +
                "address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", vendor='" + vendor + '\'' +
                '}';
    }
}
