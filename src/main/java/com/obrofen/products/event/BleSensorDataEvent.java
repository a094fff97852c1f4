/*
 * Device event carrying either one sensor's start or stop, or a batch of its readings, tagged
 * STARTED, DATA or STOPPED.
 */
package com.obrofen.products.event;

import com.obrofen.products.Device;
import com.obrofen.products.sensors.ISenserData;
import com.obrofen.products.sensors.Sensor;

import java.util.Arrays;

public class BleSensorDataEvent extends  DeviceEventBase{

    /**
     * 事件标志
     */
    public enum Type {
        STARTED,    //开始
        DATA,       //数据
        STOPPED     //停止
    }

    private final Type type;
    private final Sensor sensor;
    private final ISenserData[] datas;

    /**
     * Shorthand for a DATA event.
     */
    public BleSensorDataEvent(Device device, Sensor sensor, ISenserData[] datas) {
        this(Type.DATA, device, sensor, datas);
    }

    public BleSensorDataEvent(Type type, Device device, Sensor sensor, ISenserData[] datas) {
        super(device);
        this.type = type;
        this.sensor = sensor;
        // The array is stored as given, without copying; STOPPED events from the connection
        // listener pass null here.
        this.datas = datas;
    }

    public Type getType() {
        return type;
    }

    public Sensor getSensor() {
        return sensor;
    }

    public ISenserData[] getDatas() {
        return datas;
    }

    @Override
    public String toString() {
        // Leaves out the type; a null data array prints as null.
        return "BleSensorDataEvent{" +
                super.toString() +
                ", sensor=" + sensor +
                ", datas=" + Arrays.toString(datas) +
                '}';
    }
}
