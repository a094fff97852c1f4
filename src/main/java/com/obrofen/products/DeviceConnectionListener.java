/*
 * Turns BLE connection callbacks for one managed device into device and sensor events for the
 * owner's listener. A disconnect of an open anti-lost device is held back for 15 seconds as a
 * pending event on the main-thread handler, and a reconnect within that time cancels it, so
 * neither event is reported. Service discovery builds sensor drivers from the registry, hands them
 * the connection and starts them, either at once or after the owner's reconnect delay.
 */
package com.obrofen.products;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.DeviceInformation;
import com.obrofen.android.ble.callback.DeviceCallbackAdapter;
import com.obrofen.products.event.BleSensorDataEvent;
import com.obrofen.products.event.DeviceEvent;
import com.obrofen.products.event.DeviceEventType;
import com.obrofen.products.sensors.BleSenserDescriptor;
import com.obrofen.products.sensors.SenserDriver;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.Sensor;

class DeviceConnectionListener extends DeviceCallbackAdapter {
    /**
     * Bound to the main looper, so the pending-event firer and the delayed sensor starters run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    final ManagedDevice owner;
    /**
     * Disconnect event waiting to be fired; it is non-null only between a deferred disconnect and
     * either its firing or a reconnect.
     */
    DeviceEvent pendingEvent = null;
    /**
     * One shared instance, so removeCallbacks in onConnected cancels the exact post made by
     * processDisconnect.
     */
    private final Runnable pendingEventFirer = new PendingEventFirer(this);

    DeviceConnectionListener(ManagedDevice managedDevice) {
        super();
        this.owner = managedDevice;
    }

    /**
     * 读取设备信息
     * @param bleDevice  蓝牙设备
     * @param deviceInformation 设备信息
     */
    @Override
    public void onDeviceInformation(BleDevice bleDevice, DeviceInformation deviceInformation) {
        owner.listener.onDeviceEvent(new DeviceEvent(owner.device, DeviceEventType.DEVICE_INFO, deviceInformation));
    }

    /**
     * 断开连接
     */
    private void processDisconnect(BleConnection bleConnection) {
        owner.connection = null;
        // Stop all sensors
        for (Sensor sensor : owner.device.getSensors()) {
            sensor.setEnabled(false);
            owner.listener.onSensorData(new BleSensorDataEvent(BleSensorDataEvent.Type.STOPPED, owner.device, sensor, null));
        }

        // The event is deferred only when the owner is not closed, the device reports itself
        // disconnected and the anti-lost type is tracked; otherwise it fires now.
        DeviceEvent disconnectEvent = new DeviceEvent(owner.device, DeviceEventType.DISCONNECTED);
        // Fire disconnected event
        if (!owner.closed && !owner.device.isConnected() && owner.sensorTypes.contains(SenserType.BLE_ANTILOST)) {
            // Post pending event; it is cancelled if the device connects again in time
            pendingEvent = disconnectEvent;
            Log.d(ManagedDevice.TAG, "deviceListener.processDisconnect(): Post pending event " + pendingEvent);
            // Example: link lost at 0 s and back at 10 s gives no events; back at 20 s gives
            // DISCONNECTED at 15 s, then CONNECTED at 20 s. setReconnectDelay is also given 15000.
            handler.postDelayed(pendingEventFirer, 15000);
            // Set reconnect delay
            owner.setReconnectDelay(15000);
        } else {
            Log.d(ManagedDevice.TAG, "deviceListener.processDisconnect(): Fire event " + disconnectEvent);
            owner.listener.onDeviceEvent(disconnectEvent);
        }
        // Runs on both branches and detaches the owner's connection callback from the device.
        bleConnection.getDevice().removeListener(owner.connectionCallback);
    }

    /**
     * 连接完成
     */
    @Override
    public void onConnected(BleConnection bleConnection) {
        // A reconnect while a disconnect is pending cancels its delayed firing and reports
        // nothing; otherwise CONNECTED is fired.
        owner.connection = bleConnection;
        // Cancel pending event
        if (pendingEvent == null) {
            DeviceEvent connectEvent = new DeviceEvent(owner.device, DeviceEventType.CONNECTED);
            Log.d(ManagedDevice.TAG, "deviceListener.onConnect(): Fire event " + connectEvent);
            owner.listener.onDeviceEvent(connectEvent);
        } else {
            Log.d(ManagedDevice.TAG, "deviceListener.onConnect(): Cancel pending event " + pendingEvent);
            handler.removeCallbacks(pendingEventFirer);
            pendingEvent = null;
        }
    }

    /**
     * 断开完成
     */
    @Override
    public void onDisconnected(BleConnection bleConnection) {
        processDisconnect(bleConnection);
    }

    /**
     * 连接状态发生变化
     */
    @Override
    public void onConnectionStateChanged(BleConnection bleConnection, int newState) {
        // Any state change detaches the owner's connection callback; newState is not used.
        bleConnection.getDevice().removeListener(owner.connectionCallback);
    }

    /**
     * 为匹配的传感器创建驱动，交给连接并启动
     */
    @Override
    public void onServicesDiscovered(BleConnection bleConnection) {
        // Drivers are created only while paused is false, and setting it true afterward makes
        // later discoveries reuse the existing drivers.
        if (!owner.paused) {
            BleDevice device = bleConnection.getDevice();
            // Create drivers for the matched sensors once
            for (BleSenserDescriptor sensorFactory : DeviceRegistry.getInstance().matchSensors(device.getLastAdvertisement()).values()) {
                // Only tracked sensor types get a driver, and a session is expected in
                // sensorSessions for each such type.
                if (!owner.sensorTypes.contains(sensorFactory.getSenserType())) {
                    continue;
                }
                ManagedDevice.SensorSession sensorSession = owner.sensorSessions.get(sensorFactory.getSenserType());
                // The owner is passed as the driver's listener, and the handler is cast to
                // SenserDriver.
                sensorSession.driver = (SenserDriver) sensorFactory.createHandler(sensorSession.sensor, owner);
            }

            owner.paused = true;
        }

        // Hand the connection to all sensor drivers
        for (ManagedDevice.SensorSession sensorSession : owner.sensorSessions.values()) {
            // Every session that has a driver receives the connection before any driver starts,
            // including drivers from earlier discoveries.
            if (sensorSession.driver != null)
                sensorSession.driver.acceptsConnection(bleConnection);
        }

        // A zero delay starts the drivers now; any other value posts a starter that rechecks the
        // connection after that many milliseconds.
        if (owner.reconnectDelay == 0) {
            // Start sensor immediately
            for (ManagedDevice.SensorSession sensorSession : owner.sensorSessions.values()) {
                if (sensorSession.driver != null)
                    sensorSession.driver.start();
            }
        } else {
            // Start sensors after the delay
            handler.postDelayed(new ConnectedSensorStarter(this, bleConnection), owner.reconnectDelay);
        }
    }

    /**
     * 按断开连接处理
     */
    @Override
    public void onLinkLost(BleConnection bleConnection) {
        processDisconnect(bleConnection);
    }

    /**
     * 读取更新的电量
     */
    @Override
    public void onBatteryLevel(BleConnection bleConnection, int level) {
        DeviceEvent deviceEvent = new DeviceEvent(owner.device, DeviceEventType.BATTERY, level);
        owner.listener.onDeviceEvent(deviceEvent);
    }

    @Override
    public void onRssiRead(BleConnection device, int rssi) {
        // The RSSI reading travels as the event data, as the battery level does above.
        DeviceEvent deviceEvent = new DeviceEvent(owner.device, DeviceEventType.RSSI, rssi);
        owner.listener.onDeviceEvent(deviceEvent);
    }
}
