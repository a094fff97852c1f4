package com.obrofen.products.sensors;

import com.obrofen.android.ble.BleConnection;

/**
 * 数据检索接口，提供与传感器连接和传输数据的机制。
 */
public interface SenserDriver extends SenserTag {
    /**
     * DeviceConnectionListener always calls acceptsConnection on a driver before start.
     */
    int DEFAULT_RATE = 20;

    /**
     * 获取设置
     */
    SenserSettings getSettings();

    /**
     * 远程连接
     */
    boolean acceptsConnection(BleConnection bleConnection);

    /**
     * Optionally accept an inbound packet.
     *
     * @param bytes A packet of data collected by the device.
     * @return true if the packet is accepted by the handler.
     */
    boolean acceptsPacket(byte[] bytes);

    /**
     * 连接上设备之后开启传感器
     */
    void start();

    /**
     * Stop data collection.
     * 连接上设备后关闭传感器
     */
    void stop();
}
