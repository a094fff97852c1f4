/*
 * Base DeviceController that wraps one Device in a ManagedDevice and forwards each controller call
 * to it. The controller passes itself as the ManagedDevice's event listener. The
 * DeviceEventListener callbacks for sensor data, device events and discovery events stay
 * unimplemented here, so subclasses receive and handle those events.
 */
package com.obrofen.products;

import com.obrofen.android.ble.BleManager;
import com.obrofen.products.sensors.SenserType;

import java.util.Map;
import java.util.Set;

public abstract class BaseDeviceController implements DeviceController {

    protected final ManagedDevice managedDevice;

    public BaseDeviceController(Device device) {
        // The ManagedDevice constructor reads device.getSensors() to build its sensor sessions, so
        // the device's sensor list must be set before a controller is created.
        managedDevice = new ManagedDevice(BleManager.getInstance(), device,
                this);
    }

    @Override
    public ManagedDevice getManagedDevice() {
        return this.managedDevice;
    }

    @Override
    public boolean sendCommand(SenserType sensorType, byte[] data) {
        return managedDevice.sendCommand(sensorType, data);
    }

    @Override
    public Device getDevice() {
        return this.managedDevice.getDevice();
    }

    @Override
    public Set<SenserType> getSensorTypes() {
        return this.managedDevice.getSensorTypes();
    }

    @Override
    public boolean isConnected() {
        return this.managedDevice.isConnected();
    }

    @Override
    public void connect() {
        // connect2 looks the device up by MAC address and starts a connection only when it is
        // neither connected nor connecting.
        this.managedDevice.connect2();
    }

    @Override
    public void disconnect() {
        this.managedDevice.disconnect();
    }

    @Override
    public void stop() {
        this.managedDevice.stop();
    }

    @Override
    public Map<Integer, Object> getExtras() {
        // Returns the ManagedDevice's own extras map, so changes made through it are seen by the
        // device.
        return this.managedDevice.getConfig();
    }
}
