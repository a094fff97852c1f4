/*
 * Creates sensors for a sensor ID and device ID pair, and creates sensor data objects.
 */
package com.obrofen.products.sensors;

/**
 * 传感器工厂接口
 */
public interface SenserFactory {
    Sensor createSenser(String sensorId, String deviceId);
    ISenserData createSenserData();
}
