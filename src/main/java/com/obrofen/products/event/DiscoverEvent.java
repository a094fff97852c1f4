/*
 * Event recording that a device address was discovered; it holds only the MAC address string and
 * the instant it was created.
 */
package com.obrofen.products.event;

import org.joda.time.Instant;

public class DiscoverEvent implements TimestampedEvent{
    /**
     * Set once, when the event is created.
     */
    private final Instant timestamp = Instant.now();
    private final String macAddress;

    public DiscoverEvent(String macAddress) {
        this.macAddress = macAddress;
    }


    @Override
    public String getAddress() {
        return this.macAddress;
    }

    @Override
    public Instant getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "BleDiscoverEvent{" +
                "macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
