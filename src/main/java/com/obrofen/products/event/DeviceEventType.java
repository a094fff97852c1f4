/*
 * Kinds of device event, each with a Chinese display label.
 */
package com.obrofen.products.event;

/**
 * 设备行为
 */
public enum DeviceEventType {
    CONNECTED("已连接"),
    DISCONNECTED("已断开"),
    DISCOVERED("发现"),
    BATTERY("电池电量"),
    RSSI("RSSI"),
    DEVICE_INFO("设备信息")
    ;
    private String displayValue;

    DeviceEventType(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * Looks up by ordinal: an index outside 0 to 5 throws, and a null argument fails on unboxing.
     */
    public static DeviceEventType valueOf(Integer ordinal) {
        return values()[ordinal];
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
