/*
 * Turns indicator entities into Device objects for the SDK. Each device entity under a non-null
 * indicator becomes a Device with the caller's clientId as target. Its sensors come from the
 * resolved DeviceType's sensor types through SenserFactoryRegistry, each sensor with a fresh
 * random UUID and the entity's MAC. Devices whose type yields no sensors are dropped, and the
 * resulting list goes to the SDK singleton and is returned. The service helpers start the SDK
 * service only while its static isRunning flag is false.
 */
package com.obrofen.ecg.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.obrofen.ecg.sdk.ObrofenECGSDK;
import com.obrofen.ecg.sdk.ObrofenEcgSdkService;
import com.obrofen.ecg.sdk.model.DeviceEntity;
import com.obrofen.ecg.sdk.model.IndicatorEntity;
import com.obrofen.products.Device;
import com.obrofen.products.DeviceType;
import com.obrofen.products.sensors.SenserFactoryRegistry;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.Sensor;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceListFactory {
    private static String tag = DeviceListFactory.class.getSimpleName();

    public static List<Device> buildDevices(String clientId, List<IndicatorEntity> indicators) {
        List<Device> deviceList = new ArrayList<>();
        for (int indicatorIndex = 0; indicatorIndex < indicators.size(); indicatorIndex++) {
            IndicatorEntity indicatorEntity = indicators.get(indicatorIndex);
            // Null indicators, and indicators with a null or empty device list, are skipped rather
            // than failing.
            if (indicatorEntity == null)
                continue;
            List<DeviceEntity> aggregatedDeviceEntities = indicatorEntity.getDeviceList();
            if (aggregatedDeviceEntities == null || aggregatedDeviceEntities.size() <= 0)
                continue;

            for (DeviceEntity childDeviceEntity : aggregatedDeviceEntities) {
                // This scan only logs when an ECG sensor type is present; it changes nothing about
                // the device built below.
                if (childDeviceEntity != null && childDeviceEntity.getSensors() != null && !childDeviceEntity.getSensors().isEmpty()) {
                    for (SenserType senserType : childDeviceEntity.getSensors()) {
                        if (senserType == SenserType.OBROFEN_ECG) {
                            LogUtil.debug("ECG sensor type:" + senserType.name());
                            break;
                        }
                    }
                }
                Device device = new Device();
                // A blank device ID becomes an empty string.
                device.setDeviceId(StringUtils.isBlank(childDeviceEntity.deviceId) ? "" : childDeviceEntity.deviceId);
                device.setTargetId(clientId);
                // A blank type id defaults to OBROFEN_ECG. Any other value must exactly match an
                // enum constant name, or valueOf throws IllegalArgumentException.
                device.setType(StringUtils.isBlank(childDeviceEntity.deviceTypeId) ? DeviceType.OBROFEN_ECG : DeviceType.valueOf(childDeviceEntity.deviceTypeId));
                device.setVendor(childDeviceEntity.getVendor());
                device.setMacAddress(childDeviceEntity.getMac());
                // A blank name becomes "default".
                device.setName(StringUtils.isBlank(childDeviceEntity.getName()) ? "default" : childDeviceEntity.getName());
                List<Sensor> sensors = new ArrayList<>();
                // Sensor types come from the device's DeviceType, not from the entity's own sensor
                // list.
                List<SenserType> senserTypeList = device.getType().getSenserTypes();
                if (senserTypeList != null && senserTypeList.size() > 0) {
                    for (int senserTypeIndex = 0; senserTypeIndex < senserTypeList.size(); senserTypeIndex++) {
                        SenserType senserType = senserTypeList.get(senserTypeIndex);
                        sensors.add(SenserFactoryRegistry.getInstance().getFactory(senserType)
                                .createSenser(UUID.randomUUID().toString(), childDeviceEntity.getMac()));
                    }
                }
                // Only devices with at least one created sensor are kept.
                if (!sensors.isEmpty()) {
                    device.setSensors(sensors);
                    deviceList.add(device);
                }
            }
        }
        // The list goes to the SDK singleton before it is returned, even when it is empty.
        ObrofenECGSDK.getInstance().setDeviceList(deviceList);
        return deviceList;
    }

    /**
     * Being static synchronized, this and startServiceWithKey lock the class, so only one
     * check-and-start runs at a time; a request made while isRunning is true starts nothing.
     */
    public static synchronized void startService(Context context) {
        if (!ObrofenEcgSdkService.isRunning) {
            context.startService(new Intent(context, ObrofenEcgSdkService.class));
        }
    }

    public static synchronized void startServiceWithKey(Context context, String key) {
        if (!ObrofenEcgSdkService.isRunning) {
            context.startService(new Intent(context, ObrofenEcgSdkService.class));
        }
    }
}
