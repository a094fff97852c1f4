/*
 * Immutable event holding one signal strength reading, an int rssi, for a device address at a
 * given time.
 */
package com.obrofen.ecg.sdk.event;

/**
 * RSSI value event.
 *
 */

public class RssiValueEvent extends EventBase implements DeviceEvent {

    private final String address;
    private final long   time;
    private final int    rssi;

    public RssiValueEvent(String address, long time, int rssi) {
        // Uses the literal type code 103 rather than a named constant.
        super(103);
        this.address = address;
        this.time = time;
        this.rssi = rssi;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // The prefix writes RSSI in capitals, unlike the class name, so a log search for the class
        // name will not match.
        return "RSSIValueEvent{" +
                "address='" + address + '\'' +
                ", time=" + time +
                ", rssi=" + rssi +
                '}';
    }
}
