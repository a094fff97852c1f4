package com.obrofen.products;

import com.obrofen.android.ble.ScanRecord;

/**
 * 元数据, 描述了设备的类型以及待扫描设备的广播包数据的过滤方法.
 */
public interface DeviceMatcher {

    /**
     * 设备类型标识.
     *
     * @return 设备类型
     */
    public DeviceType getDeviceType();

    /**
     * 检查广播包中是否包含所需的设备信息.
     *
     * @param scanRecord 广播包数据
     * @return 是否存在设备相关信息
     */
    public boolean matches(ScanRecord scanRecord);
}
