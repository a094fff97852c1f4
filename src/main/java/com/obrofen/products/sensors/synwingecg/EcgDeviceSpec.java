package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.ble.GattNames;
import com.obrofen.android.ble.ScanRecord;
import com.obrofen.products.DeviceMatcher;
import com.obrofen.products.DeviceType;

/**
 * Single shared matcher: a scan record belongs to this device type when it advertises the
 * OBROFEN_SERVICE_B service UUID.
 */
public class EcgDeviceSpec implements DeviceMatcher {
    private final static EcgDeviceSpec INSTANCE = new EcgDeviceSpec();

    private EcgDeviceSpec() {
    }

    public static EcgDeviceSpec getInstance() {
        return INSTANCE;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.OBROFEN_ECG;
    }

    @Override
    public boolean matches(ScanRecord scanRecord) {
        return scanRecord.hasServiceUuid(GattNames.ServiceUuids.ECG_SERVICE);
    }
}
