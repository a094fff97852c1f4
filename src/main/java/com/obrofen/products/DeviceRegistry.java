/*
 * Singleton registry of BLE sensor descriptors and device matchers, both fixed at construction.
 * matchSensors maps an advertisement to at most one descriptor per sensor type and caches the
 * result by the advertisement bytes, and getSenserTypes builds on it. identifyDevice returns the
 * type of the first device matcher that accepts an advertisement.
 */
package com.obrofen.products;

import android.util.LruCache;

import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.ScanRecord;
import com.obrofen.products.sensors.BleSenserDescriptor;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.synwingecg.EcgDeviceSpec;
import com.obrofen.products.sensors.synwingecg.ObrofenEcgSensor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备工厂
 */
public class DeviceRegistry {
    /**
     * Built eagerly at class initialisation, so the constructor runs once.
     */
    private static final DeviceRegistry instance = new DeviceRegistry();     //单例模式

    /**
     * List order decides which descriptor wins when several of one type match.
     */
    private final List<BleSenserDescriptor> sensorFactories = new ArrayList<>();     //传感器列表

    /**
     * A second matcher with the same type would replace the first but keep its place in iteration
     * order.
     */
    private final Map<DeviceType, DeviceMatcher> deviceFactories = new LinkedHashMap<>();    //设备列表

    /**
     * Holds up to 16 advertisement results; beyond that the least recently used entry is dropped.
     */
    private final LruCache<ByteBuffer, Map<SenserType, BleSenserDescriptor>> parseCache = new LruCache<>(16);   //缓存

    /**
     * 单例模式，初始化
     */
    private DeviceRegistry() {
        sensorFactories.add(ObrofenEcgSensor.getInstance());

        DeviceMatcher[] matchers = {EcgDeviceSpec.getInstance()};
        for (DeviceMatcher matcher : matchers)
            deviceFactories.put(matcher.getDeviceType(), matcher);
    }

    /**
     * 获取单例
     * @return 单例
     */
    public static DeviceRegistry getInstance() {
        return instance;
    }

    /**
     * 获取设备匹配器
     * @param deviceType 设备标签
     * @return 返回设备匹配器
     */
    public DeviceMatcher getDeviceFactory(DeviceType deviceType) {
        return deviceFactories.get(deviceType);
    }

    /**
     * 获取指定类型的传感器描述器
     * @param senserType 传感器类型
     * @return 返回该类型的传感器描述器
     */
    public List<BleSenserDescriptor> getSenserDescriptors(SenserType senserType) {
        // Linear scan in list order; returns an empty list, never null, when no descriptor has the
        // type.
        List<BleSenserDescriptor> descriptors = new ArrayList<>(2);
        for (BleSenserDescriptor descriptor : sensorFactories) {
            if (descriptor.getSenserType() == senserType) {
                descriptors.add(descriptor);
            }
        }
        return descriptors;
    }

    /**
     * 获取广播包中匹配的传感器中返回传感器描述器
     * @param advertisement Ble广播包
     * @return 返回设备的传感器
     */
    public Map<SenserType, BleSenserDescriptor> matchSensors(ScanRecord advertisement) {
        // Retrieve from cache
        // 从缓存中加载
        ByteBuffer macBuffer = ByteBuffer.wrap(advertisement.getBytes());
        // ByteBuffer equality and hashing use the remaining bytes, so any advertisement with
        // identical bytes hits the same entry.
        Map<SenserType, BleSenserDescriptor> selectedDescriptors = parseCache.get(macBuffer);
        if (selectedDescriptors == null) {
            selectedDescriptors = new LinkedHashMap<>();

            // Select the first sensor with matched type and advertisement
            // 返回广播包匹配的第一个传感器
            for (BleSenserDescriptor sensorFactory : sensorFactories) {
                // Keeps the first matching descriptor per type: if two share a type and the first
                // rejects the advertisement, the second can still be chosen.
                if (selectedDescriptors.containsKey(sensorFactory.getSenserType())) {
                    continue;
                }
                if (sensorFactory.matchesAdvertisement(advertisement)) {
                    selectedDescriptors.put(sensorFactory.getSenserType(), sensorFactory);
                }
            }

            // Empty results are cached too, and later hits return this same map instance.
            parseCache.put(macBuffer, selectedDescriptors);
        }
        return selectedDescriptors;
    }

    /**
     * 根据蓝牙设备获取传感器列表
     * @param device 蓝牙设备
     * @return 返回设备的传感器列表
     */
    public Set<SenserType> getSenserTypes(BleDevice device) {
        // Returns the key view of the cached map.
        return matchSensors(device.getLastAdvertisement()).keySet();
    }

    /**
     * 使用广播包查找设备
     * @param adv 广播包
     * @return 匹配的设备
     */
    public DeviceType identifyDevice(ScanRecord adv) {
        // Checks matchers in insertion order; returns null when none accepts.
        for (DeviceMatcher factory : deviceFactories.values()) {
            if (factory.matches(adv)) {
                return factory.getDeviceType();
            }
        }
        return null;
    }
}
