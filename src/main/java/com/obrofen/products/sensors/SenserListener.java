/*
 * Callbacks through which a sensor handler reports start, data batches and stop, plus access to an
 * integer-keyed configuration map.
 */
package com.obrofen.products.sensors;

import java.util.Map;

/**
 * 传感器监听器
 */
public interface SenserListener {
    void onSenserStarted(Sensor sensor);
    void onSenserData(Sensor sensor, ISenserData[] data);
    void onSenserStopped(Sensor sensor);
    Map<Integer, Object> getConfig();
}
