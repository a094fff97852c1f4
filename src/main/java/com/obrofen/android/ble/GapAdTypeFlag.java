/*
 * Bit flags of the advertising Flags field. getFlags returns a new set with each constant whose
 * bit is set in the mask: 0x06 gives GENERAL_DISCOVERABLE and BREDR_NOT_SUPPORTED, and bits above
 * 0x10 are ignored.
 */
package com.obrofen.android.ble;

import java.util.HashSet;
import java.util.Set;

public enum GapAdTypeFlag {

    LIMITED_DISCOVERABLE(0x01),
    GENERAL_DISCOVERABLE(0x02),
    BREDR_NOT_SUPPORTED(0x04),
    LE_BREDR_CONTROLLER(0x08),
    LE_BREDR_HOST(0x10);

    private final int value;

    private GapAdTypeFlag(int value) {
        this.value = value;
    }

    public static Set<GapAdTypeFlag> getFlags(int mask) {
        Set<GapAdTypeFlag> flags = new HashSet<GapAdTypeFlag>();
        for(GapAdTypeFlag f : GapAdTypeFlag.values()) {
            if((f.value & mask) != 0) {
                flags.add(f);
            }
        }
        return flags;
    }

    public int value() {
        return value;
    }
}
