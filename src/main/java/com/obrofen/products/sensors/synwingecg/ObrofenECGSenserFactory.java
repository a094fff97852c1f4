/*
 * Factory the sensor framework calls to get this package's sensor, an EcgConstants built from a
 * name and id, and blank EcgSenserData objects.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.products.sensors.ISenserData;
import com.obrofen.products.sensors.Sensor;
import com.obrofen.products.sensors.SenserFactory;

public class ObrofenECGSenserFactory implements SenserFactory {
    @Override
    public Sensor createSenser(String name, String id) {
        return new EcgConstants(name, id);
    }

    @Override
    public ISenserData createSenserData() {
        return new EcgSenserData();
    }
}
