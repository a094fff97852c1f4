/*
 * Keeps one DeviceController per device MAC address and reconciles that set against incoming
 * device lists, stopping or disconnecting controllers that drop out. The constructor registers an
 * EcgScanListener with BleManager, and that listener looks up controllers here by address to
 * connect them when their device is seen. Controllers come from DeviceControllerFactory, which may
 * return null, in which case the device stays unmanaged. hasDisconnectedDevice tells the periodic
 * scan task whether scanning is still needed.
 */
package com.obrofen.ecg.sdk;

import android.content.Context;
import android.util.Log;

import com.obrofen.android.ble.BleManager;
import com.obrofen.android.ble.callback.ScanCallback;
import com.obrofen.products.Device;
import com.obrofen.products.DeviceController;
import com.obrofen.products.sensors.synwingecg.ObrofenECGCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

class EcgDeviceManager {
    static final String TAG = EcgDeviceManager.class.getSimpleName();

    private final Context context;

    /**
     * A concurrent sorted map, so iterating its values does not throw
     * ConcurrentModificationException if another thread changes it meanwhile.
     */
    private Map<String, DeviceController> deviceMap = new ConcurrentSkipListMap<>();

    private final ScanCallback scanListener = new EcgScanListener(this);

    private final ObrofenECGCallback callback;

    EcgDeviceManager(Context context, ObrofenECGCallback callback) {
        this.context = context;
        this.callback = callback;
        BleManager.getInstance().connect(scanListener);
    }

    // Returns the controller that was already managed for this device, or null if none existed.
    private DeviceController getOrCreateController(Device device) {
        // A known address whose Device object no longer equals the stored one gets a fresh
        // controller, and if the old one was connected the connection moves to the new one. The
        // old controller is still returned, so setDevices keeps it out of its removal set.
        DeviceController oldController = deviceMap.get(device.getMacAddress());

        if (oldController != null) {
            if (!device.equals(oldController.getDevice())) {
                // use new device adapter
                DeviceController newController = DeviceControllerFactory.createController(context, callback, device);
                if (newController != null) {
                    Log.d(TAG, "Replacing ManagedDevice for " + device.getName() + "[" + device.getMacAddress() + "]");
                    Log.d(TAG, "existing device:" + oldController.getDevice() + ", new device:" + device);

                    deviceMap.put(device.getMacAddress(), newController);

                    if (oldController.isConnected()) {
                        oldController.disconnect();
                        newController.connect();
                    }
                } else {
                    Log.e(TAG, "Fail to create DeviceAdapter for " + device);
                }
            } else {
                Log.d(TAG, "Re-using existing device:" + oldController.getDevice().getName()
                           + "[" + oldController.getDevice().getMacAddress() + "]");
            }

            return oldController;
        }

        DeviceController newController = DeviceControllerFactory.createController(context, callback, device);
        Log.d(TAG, "Creating new DeviceController for " + device.getName() + "[" + device.getMacAddress() + "]");
        if (newController != null) {
            deviceMap.put(device.getMacAddress(), newController);
        } else {
            Log.e(TAG, "Fail to create DeviceAdapter for " + device);
        }

        // A brand-new address returns null, so setDevices has nothing to take out of its set of
        // old controllers.
        return null;
    }

    DeviceController getDeviceController(String macAddress) {
        return deviceMap.get(macAddress);
    }

    void clearDevices() {
        // Removing through the iterator before stop() means the map never lists a controller once
        // its stop() call has begun.
        Iterator<DeviceController> iterator = deviceMap.values().iterator();
        while (iterator.hasNext()) {
            DeviceController deviceController = iterator.next();
            iterator.remove();
            deviceController.stop();
        }
    }

    void removeDevice(Device device) {
        // Unlike setDevices, which only disconnects dropped controllers, removal here calls
        // stop().
        DeviceController controller = deviceMap.remove(device.getMacAddress());
        if (controller != null) {
            controller.stop();
        }
    }

    void setDevices(Collection<Device> devices) {
        for (Device device : devices) {
            Log.d(TAG, "setManagedDevices(): setting device: " + device.getName() + "[" + device.getMacAddress() + "]");
        }

        Log.d(TAG, "setManagedDevices()");
        // check if old devices need to be removed
        Set<DeviceController> oldControllers = new HashSet<>(deviceMap.values());

        for (Device newDevice : devices) {
            DeviceController oldController = getOrCreateController(newDevice);
            if (oldController != null) {
                oldControllers.remove(oldController);
            }
        }

        for (DeviceController controller : oldControllers) {
            Log.d(TAG, "setManagedDevices(): removing device: " + controller.getDevice().getName() + "[" + controller.getDevice().getMacAddress() + "]");
        }

        // Removal goes by value through the map's values view, and the controllers are
        // disconnected only after they have left the map.
        deviceMap.values().removeAll(oldControllers);

        for (DeviceController controller : oldControllers) {
            controller.disconnect();
        }
    }

    void addDevice(Device device) {
        getOrCreateController(device);
    }

    /**
     * Returns false for an empty map, so with no managed devices the scan poll stops scanning.
     */
    boolean hasDisconnectedDevice() {
        for (DeviceController controller : deviceMap.values()) {
            if (!controller.isConnected()) {
                return true;
            }
        }

        return false;
    }
}
