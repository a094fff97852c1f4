/*
 * Driver base that returns null for settings and rejects every inbound packet; subclasses supply
 * the rest.
 */
package com.obrofen.products.sensors;

/**
 * Sensor handler with common implementations.
 */
public abstract class BaseSenserDriver implements SenserDriver {
    @Override
    public SenserSettings getSettings() {
        return null;
    }

    @Override
    public boolean acceptsPacket(byte[] inData) {
        return false;
    }
}
