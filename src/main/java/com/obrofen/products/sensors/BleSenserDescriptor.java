/*
 * Descriptor for BLE sensors: the technology is fixed to BLE and final, and subclasses decide
 * whether an advertisement belongs to their sensor.
 */
package com.obrofen.products.sensors;

import com.obrofen.android.ble.ScanRecord;
import com.obrofen.products.Technology;

public abstract class BleSenserDescriptor implements SenserDescriptor {
    abstract public boolean matchesAdvertisement(ScanRecord advertisement);

    public final Technology getTechnology() {
        return Technology.BLE;
    }
}
