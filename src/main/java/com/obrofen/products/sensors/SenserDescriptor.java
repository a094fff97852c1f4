/*
 * Describes one sensor type and technology, and builds a handler for a sensor given the listener
 * that receives its output.
 */
package com.obrofen.products.sensors;

import com.obrofen.products.Technology;

/**
 * 传感器描述器，用于创建传感器处理器
 */
public interface SenserDescriptor {
    SenserType getSenserType();

    Technology getTechnology();

    SenserTag createHandler(Sensor sensor, SenserListener listener);
}
