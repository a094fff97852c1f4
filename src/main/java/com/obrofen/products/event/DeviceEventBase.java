/*
 * Base for events tied to a device; it stamps each event with the instant it was built and takes
 * its address from the device's MAC.
 */
package com.obrofen.products.event;

import com.obrofen.products.Device;

import org.joda.time.Instant;

/**
 * 设备事件基类，引用了设备和时间戳
 */
public abstract class DeviceEventBase implements TimestampedEvent {
    /**
     * Captured when the object is created, not when the event is delivered.
     */
    protected final Instant timestamp = Instant.now();
    protected final Device device;

    public DeviceEventBase(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public String getAddress() {
        // Needs a non-null device, as toString does.
        return device.getMacAddress();
    }

    @Override
    public Instant getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "BleDeviceEventBase{" +
                "device=" + device.getName() +
                "["+device.getMacAddress()+"]"+
                "timestamp=" + timestamp +
                '}';
    }
}
