/*
 * Contract for controlling one device: sending commands, connecting, disconnecting and stopping,
 * and reporting sensor types and extras. It also receives events through the DeviceEventListener
 * callbacks.
 */
package com.obrofen.products;

import com.obrofen.products.sensors.SenserType;

import java.util.Map;
import java.util.Set;

public interface DeviceController extends DeviceEventListener {

    public ManagedDevice getManagedDevice();

    public boolean sendCommand(SenserType sensorType, byte[] data);

    public Device getDevice();

    /**
     * the type of measure of the device
     */
    public Set<SenserType> getSensorTypes();

    public boolean isConnected();

    public void connect();

    public void disconnect();

    public void stop();

    public Map<Integer, Object> getExtras();

}
