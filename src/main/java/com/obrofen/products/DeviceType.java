/*
 * Enum of supported device types, each built with the SenserTypes it measures; OBROFEN_ECG carries
 * exactly one.
 */
package com.obrofen.products;

import com.obrofen.products.sensors.SenserType;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of Device Type
 *
 */
public enum DeviceType {
    /**
     * From ObroFen.
     */
    OBROFEN_ECG(SenserType.OBROFEN_ECG);

    /**
     * Filled in varargs order by the constructor. getSenserTypes returns this same mutable list to
     * every caller.
     */
    private final List<SenserType> mSenserTypes = new ArrayList<>();

    DeviceType(SenserType... senserTypes) {
        int count = senserTypes.length;
        for (int i = 0; i < count; ++i) {
            mSenserTypes.add(senserTypes[i]);
        }
    }

    public List<SenserType> getSenserTypes() {
        return mSenserTypes;
    }
}
