/*
 * Device event tagged with a DeviceEventType and an optional untyped payload, such as a battery
 * level, an RSSI value or device information.
 */
package com.obrofen.products.event;

import com.obrofen.products.Device;

/**
 * 设备事件
 */
public class DeviceEvent extends DeviceEventBase {
    private final DeviceEventType type;

    private final Object data;

    public DeviceEvent(Device device, DeviceEventType type) {
        // No payload, so data stays null.
        this(device, type, null);
    }

    public DeviceEvent(Device device, DeviceEventType type, Object data) {
        super(device);
        this.type = type;
        this.data = data;
    }

    public DeviceEventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        // The payload is not printed.
        return "BleDeviceEvent{" +
                super.toString() +
                ", type=" + type +
                '}';
    }
}
