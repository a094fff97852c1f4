/*
 * Ties a sensor id and a device id to SenserType.OBROFEN_ECG through the AbstractSenser
 * constructor. EPOCH_OFFSET_MS and BASE_TIME are both defined as TIME_BASE, so changing that one
 * constant moves all three together.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.products.sensors.AbstractSenser;
import com.obrofen.products.sensors.SenserType;

/**
 * The ECG sensor of an Obrofen device, and the device's time base: the sensor counts seconds
 * from the Unix epoch (TIME_BASE = EPOCH_OFFSET_MS = BASE_TIME = 0 ms).
 */
public class EcgConstants extends AbstractSenser {
    public static final long TIME_BASE = 0L;
    public static final long EPOCH_OFFSET_MS = TIME_BASE;
    public static final long BASE_TIME = TIME_BASE;

    public EcgConstants(String sensorId, String deviceId) {
        super(SenserType.OBROFEN_ECG, sensorId, deviceId);
    }
}
