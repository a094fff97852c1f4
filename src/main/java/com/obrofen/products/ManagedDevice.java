package com.obrofen.products;

import android.util.Log;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.DeviceRegistry;
import com.obrofen.android.ble.BleManager;
import com.obrofen.android.ble.callback.DeviceCallback;
import com.obrofen.products.event.BleSensorDataEvent;
import com.obrofen.products.sensors.ISenserData;
import com.obrofen.products.sensors.SenserDriver;
import com.obrofen.products.sensors.SenserListener;
import com.obrofen.products.sensors.SenserSettings;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.Sensor;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A managed device is a physical sensor device with one or more onboard
 * sensors. This class manages the connection to a physical device and
 * forwards sensor data from the device to its listener.
 */
public class ManagedDevice implements SenserListener {

    static final String TAG = ManagedDevice.class.getSimpleName();

    private static final long CONNECT_TIMEOUT = 15000;

    /**
     * One session per sensor type, kept in the order of the device's sensor list.
     */
    final Map<SenserType, SensorSession> sensorSessions = new LinkedHashMap<>();
    boolean paused = false;
    // flag of disposed
    boolean closed = false;
    /**
     * configured properties.
     */
    private final Map<Integer, Object> extras = new HashMap<>();
    /**
     * reconnect delay
     */
    long reconnectDelay = 0L;
    /**
     * ble connection.
     */
    BleConnection connection = null;
    final DeviceCallback connectionCallback = new DeviceConnectionListener(this);
    /**
     * Unmodifiable view built once in the constructor. It keeps the first-seen order of types.
     */
    final Set<SenserType> sensorTypes;
    final Device device;
    final BleManager bleManager;
    final DeviceEventListener listener;

    /**
     * Instantiates a new managed device.
     *
     * @param bleManager the manager
     * @param device     the device
     * @param listener   the event listener
     */
    public ManagedDevice(BleManager bleManager, Device device,
                         DeviceEventListener listener) {
        this.bleManager = bleManager;
        this.device = device;
        this.listener = listener;

        // device.getSensors() must be non-null. If two sensors share a type, the set keeps one
        // entry and the later sensor's session replaces the earlier one.
        final Set<SenserType> sensorTypes = new LinkedHashSet<>();
        for (Sensor sensor : device.getSensors()) {
            final SenserType type = sensor.getType();
            sensorTypes.add(type);
            this.sensorSessions.put(type, new SensorSession(sensor));
        }
        this.sensorTypes = Collections.unmodifiableSet(sensorTypes);
    }

    /**
     * Get device.
     *
     * @return the device
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Get sensor by type.
     *
     * @param sensorType
     * @return settings
     */
    public SenserSettings getSensor(SenserType sensorType) {
        // Null when the type has no session or no driver has been attached yet.
        SensorSession session = this.sensorSessions.get(sensorType);
        return (session != null && session.driver != null) ? session.driver
                .getSettings() : null;
    }

    /**
     * Set reconnect delay.
     *
     * @param autoReconnectDelay
     */
    public void setReconnectDelay(long autoReconnectDelay) {
        // Only stored here, and zero by default.
        this.reconnectDelay = autoReconnectDelay;
    }

    /**
     * Callback of sensor start.
     */
    @Override
    public void onSenserStarted(Sensor sensor) {
        // STARTED events carry no data array.
        listener.onSensorData(new BleSensorDataEvent(
                BleSensorDataEvent.Type.STARTED, device, sensor, null));
    }

    /**
     * Callback of sensor data arrived.
     */
    @Override
    public void onSenserData(Sensor sensor, ISenserData[] datas) {
        listener.onSensorData(new BleSensorDataEvent(device, sensor, datas));
    }

    /**
     * send command to device.
     *
     * @param sensorType
     * @param data
     * @return whether the command was accepted
     */
    public boolean sendCommand(SenserType sensorType, byte[] data) {
        final SensorSession session = this.sensorSessions.get(sensorType);

        // Checks run in order, so the packet reaches the driver only when a session, a driver and
        // a live connection all exist. For example, an unknown type returns false without touching
        // the connection.
        return null != session && null != session.driver && null != this.connection
                && this.connection.isConnected()
                && session.driver.acceptsPacket(data);
    }

    /**
     * The types of sensors on this device.
     *
     * @return
     */
    public Set<SenserType> getSensorTypes() {
        return sensorTypes;
    }

    /**
     * Callback of sensor stopped.
     */
    @Override
    public void onSenserStopped(Sensor sensor) {
        // STOPPED events, like STARTED, carry null data.
        listener.onSensorData(new BleSensorDataEvent(
                BleSensorDataEvent.Type.STOPPED, device, sensor, null));
    }

    /**
     * Is current connected?
     *
     * @return
     */
    public boolean isConnected() {
        // The state is read from the BLE registry by MAC address, not from the connection field or
        // Device's connected flag.
        BleDevice bleDevice = DeviceRegistry.getInstance().getDevice(
                this.device.getMacAddress());
        return bleDevice != null && bleDevice.isConnected();
    }

    /**
     * Connects to the device unless it is already connected or connecting.
     */
    public void connect2() {
        // Precondition: the registry already holds a device for this MAC.
        BleDevice bleDevice = DeviceRegistry.getInstance().getDevice(
                this.device.getMacAddress());
        if (!bleDevice.isConnected() && !bleDevice.isConnecting()) {
            Log.d(TAG, "connect(): Connecting " + bleDevice.getName() + "["
                    + bleDevice.getAddress() + "]");
            // The connection callback is handed over before the plain connect call.
            bleDevice.addListener(this.connectionCallback);
            bleDevice.connect();
        }
    }

    /**
     * Disconnect from device.
     */
    public void disconnect() {
        BleDevice bleDevice = DeviceRegistry.getInstance().getDevice(
                this.device.getMacAddress());
        // A missing or already disconnected device is left alone, so repeated calls have no
        // further effect.
        if (bleDevice != null && bleDevice.isConnected()) {
            bleDevice.disconnect();
        }
    }

    /**
     * Marks this device closed and disconnects from it.
     */
    public void stop() {
        // Marked closed before disconnecting, so the flag is already set by the time the
        // disconnect begins.
        this.closed = true;
        disconnect();
    }


    @Override
    public Map<Integer, Object> getConfig() {
        // Returns the map itself, so entries callers add or remove change this device's config.
        return extras;
    }

    @Override
    public String toString() {
        return "ManagedDevice{" +
                "device=" + device +
                ", sensorTypes=" + sensorTypes +
                '}';
    }

    /**
     * Collection of a sensor and its driver.
     */
    static class SensorSession {

        final Sensor sensor;
        /**
         * Starts null, and every use in this class checks it first.
         */
        SenserDriver driver;

        public SensorSession(Sensor sensor) {
            this.sensor = sensor;
        }

    }
}
