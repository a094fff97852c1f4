/*
 * Contract for a sensor: its type, its IDs and an enabled switch.
 */
package com.obrofen.products.sensors;

/**
 * 传感器抽象
 */

public interface Sensor {
    SenserType getType();
    void setEnabled(boolean enabled);
    String getSensorId();
    String getDeviceId();
    boolean isEnabled();
}
