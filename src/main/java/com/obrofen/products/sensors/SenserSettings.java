package com.obrofen.products.sensors;

/**
 * Configuration options for a sensor.
 * 用于配置传感器
 */
public interface SenserSettings {
}
