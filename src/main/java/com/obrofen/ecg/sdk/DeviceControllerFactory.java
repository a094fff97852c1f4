package com.obrofen.ecg.sdk;

import android.content.Context;

import com.obrofen.products.Device;
import com.obrofen.products.DeviceController;
import com.obrofen.products.sensors.Sensor;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.synwingecg.ObrofenECGCallback;
import com.obrofen.products.sensors.synwingecg.ObrofenEcgAdapter;

import java.util.HashSet;
import java.util.Set;

class DeviceControllerFactory {

    /**
     * Returns an ECG adapter if any sensor on the device has type OBROFEN_ECG. Otherwise it
     * returns null, which callers log as a failure.
     */
    public static DeviceController createController(Context context, ObrofenECGCallback callback, Device device) {
        Set<SenserType> sensorTypes = new HashSet<>();
        for (Sensor sensor : device.getSensors()) {
            sensorTypes.add(sensor.getType());
        }

        if (sensorTypes.contains(SenserType.OBROFEN_ECG)) {
            return new ObrofenEcgAdapter(context, device, callback);
        }

        return null;
    }
}
