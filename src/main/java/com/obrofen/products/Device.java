/*
 * Data holder for a device: its type, ids, name, MAC address, vendor, target and group ids, sensor
 * list, a connected flag and the raw BLE advertising bytes. Equality and hashing use only
 * deviceId, name, vendor, sensors, macAddress and targetId. Type, groupId, connected and
 * scanRecord therefore never affect them, so two devices that differ only in connection state
 * compare equal.
 */
package com.obrofen.products;

import android.text.TextUtils;

import com.obrofen.products.sensors.Sensor;

import java.util.List;

public class Device {

    private DeviceType type;
    private String deviceId;
    private String name;

    private String macAddress;

    private String vendor;

    private String targetId;
    /**
     * 设备组ID
     */
    private String groupId;
    /**
     * 该设备支持的所有传感器列表
     */
    private List<Sensor> sensors;
    private boolean connected = false;
    // BLE device's advertising packet
    private byte[] scanRecord;

    public Device() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSensors(List<Sensor> sensors) {
        this.sensors = sensors;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * The array is stored as given, and getScanRecord returns that same array, so the caller and
     * this object share its contents.
     */
    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public DeviceType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendor() {
        return vendor;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Device)) return false;

        Device entity = (Device) o;

        // Each compared field of this instance is dereferenced directly, so equals throws
        // NullPointerException if any of the six is null here. A null field on the other device
        // only makes it return false.
        if (!deviceId.equals(entity.deviceId)) return false;
        if (!name.equals(entity.name)) return false;
        if (!vendor.equals(entity.vendor)) return false;
        if (!sensors.equals(entity.sensors)) return false;
        if (!macAddress.equals(entity.macAddress)) return false;
        return targetId.equals(entity.targetId);

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals in the usual way, multiplying by 31 at each step.
        // For example, with two fields a and b the result is 31 * a.hashCode() + b.hashCode().
        // Like equals, it throws if any field is null.
        int result = deviceId.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + macAddress.hashCode();
        result = 31 * result + vendor.hashCode();
        result = 31 * result + targetId.hashCode();
        result = 31 * result + sensors.hashCode();
        return result;
    }

    public List<Sensor> getSensors() {
        return sensors;
    }


    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        // The sensor list is rendered by joining the toString of each Sensor with ", ".
        return "Device{" +
                "device_id='" + deviceId + '\'' +
                ", device_name='" + name + '\'' +
                ", mac_address='" + macAddress + '\'' +
                ", device_vendor='" + vendor + '\'' +
                ", target_id='" + targetId + '\'' +
                ", group_id='" + groupId + '\'' +
                ", mSenserList=[" + TextUtils.join(", ", sensors) + "]" +
                '}';
    }
}
