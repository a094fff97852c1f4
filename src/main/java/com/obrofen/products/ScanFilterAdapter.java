/*
 * RecordFilter that lets a BLE scan keep only the advertising records that the wrapped
 * DeviceMatcher recognizes, by delegating accept to matcher.matches.
 */
package com.obrofen.products;

import com.obrofen.android.ble.RecordFilter;
import com.obrofen.android.ble.ScanRecord;

class ScanFilterAdapter implements RecordFilter {
    final DeviceScanner scanner;
    final DeviceMatcher matcher;

    ScanFilterAdapter(DeviceScanner scanner, DeviceMatcher matcher) {
        this.scanner = scanner;
        this.matcher = matcher;
    }

    @Override
    public boolean accept(ScanRecord scanRecord) {
        return this.matcher.matches(scanRecord);
    }
}
