package com.obrofen.products;

/**
 * Wifi(Wireless Fidelity) <p>
 * BLE(Bluetooth Low energy) <p>
 * NFC(Near Field Communication)
 *
 */

public enum Technology {
    /**
     * Declared order fixes each ordinal, so add new constants at the end.
     */
    BLE,
    BT_Classic,
    ZigBee,

    Wifi,
    NFC;
}
