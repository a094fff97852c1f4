/*
 * Maps advertising-data type codes to constants with readable descriptions. valueOf(int) looks up
 * the constant for a raw type byte and returns null for any code not listed. ScanRecord treats
 * that null as an error. The int overload sits beside the inherited valueOf(String), which still
 * resolves by constant name.
 */
package com.obrofen.android.ble;

import android.util.SparseArray;

public enum GapAdType {

    FLAGS(0x01, "Flags"),
    INCOMPLETE_16BIT_UUIDS(0x02, "Incomplete List of 16-bit Service Class UUIDs"),
    COMPLETE_16BIT_UUIDS(0x03, "Complete List of 16-bit Service Class UUIDs"),
    INCOMPLETE_32BIT_UUIDS(0x04, "Incomplete List of 32-bit Service Class UUIDs"),
    COMPLETE_32BIT_UUIDS(0x05, "Complete List of 32-bit Service Class UUIDs"),
    INCOMPLETE_128BIT_UUIDS(0x06, "Incomplete List of 128-bit Service Class UUIDs"),
    COMPLETE_128BIT_UUIDS(0x07, "Complete List of 128-bit Service Class UUIDs"),
    SHORTENED_LOCAL_NAME(0x08, "Shortened Local Name"),
    COMPLETE_LOCAL_NAME(0x09, "Complete Local Name"),
    TX_POWER_LEVEL(0x0A, "Tx Power Level"),
    CLASS_OF_DEVICE(0x0D, "Class of Device"),
    SIMPLE_PAIRING_HASH_C(0x0E, "Simple Pairing Hash C"),
    SIMPLE_PAIRING_RANDOMIZER_R(0x0F, "Simple Pairing Randomizer R"),
    SECURITY_MANAGER_TK_VALUE(0x10, "Security Manager TK Value"),
    SECURITY_MANAGER_OUT_OF_BAND_FLAGS(0x11, "Security Manager Out of Band Flags"),
    SLAVE_CONNECTION_INTERVAL_RANGE(0x12, "Slave Connection Interval Range"),
    SERVICE_SOLICITATION_16BIT_UUIDS(0x14, "List of 16-bit Service Solicitation UUIDs"),
    /**
     * The constants are not in code order, but lookup is by code, so only ordinal() depends on
     * this order.
     */
    SERVICE_SOLICITATION_32BIT_UUIDS(0x1F, "List of 32-bit Service Solicitation UUIDs"),
    SERVICE_SOLICITATION_128BIT_UUIDS(0x15, "List of 128-bit Service Solicitation UUIDs"),
    SERVICE_DATA_16BIT_UUID(0x16, "Service Data - 16-bit UUID"),
    SERVICE_DATA_32BIT_UUID(0x20, "Service Data - 32-bit UUID"),
    SERVICE_DATA_128BIT_UUID(0x21, "Service Data - 128-bit UUID"),
    PUBLIC_TARGET_ADDRESS(0x17, "Public Target Address"),
    RANDOM_TARGET_ADDRESS(0x18, "Random Target Address"),
    APPEARANCE(0x19, "Appearance"),
    ADVERTISING_INTERVAL(0x1A, "Advertising Interval"),
    LE_BLUETOOTH_DEVICE_ADDRESS(0x1B, " LE Bluetooth Device Address"),
    LE_ROLE(0x1C, " LE Role"),
    SIMPLE_PAIRING_HASH_C256(0x1D, " Simple Pairing Hash C-256"),
    SIMPLE_PAIRING_RANDOMIZER_R256(0x1E, " Simple Pairing Randomizer R-256"),
    MANUFACTURER_SPECIFIC_DATA(0xFF, "Manufacturer Specific Data");

    /**
     * Keyed by type code. It stays empty until the first valueOf call fills it with all 31 codes,
     * which are distinct.
     */
    private static final SparseArray<GapAdType> lookup = new SparseArray<GapAdType>();
    private final int value;
    private final String description;

    private GapAdType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public static GapAdType valueOf(int i){
        // Fill the lookup table on first use
        if (lookup.size() == 0){
            for (GapAdType flag : values()) {
                lookup.put(flag.value, flag);
            }
        }
        // Example: 0x09 gives COMPLETE_LOCAL_NAME. 0x0B gives null because SparseArray.get returns
        // null for a missing key.
        return lookup.get(i);
    }

    /**
     * Package-private raw code, used as the lookup key.
     */
    int value(){ return value;}

    public String description(){ return description; }
}
