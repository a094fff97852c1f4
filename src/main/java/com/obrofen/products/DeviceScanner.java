/*
 * Singleton that runs a filtered BLE scan for one DeviceType. It looks up the type's DeviceMatcher
 * and wraps it in ScanFilterAdapter, so only matching advertising records pass. It also wraps the
 * caller's listener in ScanCallbackAdapter, then hands both to BleManager.connectWithFilter for
 * scanPeriod.
 */
package com.obrofen.products;

import com.obrofen.android.ble.BleManager;
import com.obrofen.android.ble.RecordFilter;
import com.obrofen.android.ble.callback.ScanCallback;

public class DeviceScanner {

    private static final DeviceScanner INSTANCE = new DeviceScanner();

    private DeviceScanner() {
    }

    public static DeviceScanner getInstance() {
        return INSTANCE;
    }

    /**
     * @param deviceType 设备类型
     * @param scanCallback
     * @param scanPeriod
     * @return true if started successfully.
     */
    public boolean startScan(final DeviceType deviceType, final DeviceScanListener scanCallback,
                             long scanPeriod) {

        DeviceMatcher sdf = DeviceRegistry.getInstance().getDeviceFactory(deviceType);
        // If no matcher is registered for the type, no scan is started and false is returned.
        if (null == sdf) {
            return false;
        }
        final RecordFilter filter = new ScanFilterAdapter(this, sdf);
        final ScanCallback scanCallbackAdapter = new ScanCallbackAdapter(this, scanCallback, deviceType);
        return BleManager.getInstance().connectWithFilter(filter,
                scanCallbackAdapter, scanPeriod);
    }


    public void stopScan() {
        // Stopping goes through the shared BleManager instance; no handle is kept for each scan.
        BleManager.getInstance().resetScan();
    }
}
