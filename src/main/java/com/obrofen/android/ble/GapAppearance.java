/*
 * Maps 16-bit GAP appearance values to constants. valueOf(int) fills a SparseArray from all
 * constants on its first call and then looks up the given value.
 */
package com.obrofen.android.ble;

import android.util.SparseArray;

public enum GapAppearance {

    UNKNOWN(0x0000),
    GENERIC_PHONE(0x0040),
    GENERIC_COMPUTER(0x0080),
    GENERIC_WATCH(0x00C0),
    WATCH_SPORTS(0x00C1),
    GENERIC_CLOCK(0x0100),
    GENERIC_DISPLAY(0x0140),
    GENERIC_RC(0x0180),
    GENERIC_EYE_GALSSES(0x01C0),
    GENERIC_TAG(0x0200),
    GENERIC_KEYRING(0x0240),
    GENERIC_MEDIA_PLAYER(0x0280),
    GENERIC_BARCODE_SCANNER(0x02C0),
    GENERIC_THERMOMETER(0x0300),
    GENERIC_THERMO_EAR(0x0301),
    GENERIC_HR_SENSOR(0x0340),
    GENERIC_HRS_BELT(0x0341),
    GENERIC_BLOOD_PRESSURE(0x0380),
    GENERIC_BP_ARM(0x0381),
    GENERIC_BP_WRIST(0x0382),
    GENERIC_HID(0x03C0),
    HID_KEYBOARD(0x03C1),
    HID_MOUSE(0x03C2),
    HID_JOYSTIC(0x03C3),
    HID_GAMEPAD(0x03C4),
    HID_DIGITIZER_TYABLET(0x03C5),
    HID_DIGITAL_CARDREADER(0x03C6),
    HID_DIGITAL_PEN(0x03C7),
    HID_BARCODE_SCANNER(0x03C8);


    private static final SparseArray<GapAppearance> lookup = new SparseArray<GapAppearance>();
    private final int value;

    private GapAppearance(int value) {
        this.value = value;
    }

    public static GapAppearance valueOf(int i){
        // Fill the lookup table on first use
        if (lookup.size() == 0){
            for (GapAppearance flag : values()) {
                lookup.put(flag.value, flag);
            }
        }
        // Only exact values match: 0x00C2 returns null even though WATCH_SPORTS is 0x00C1, and
        // ScanRecord then stores null as the appearance.
        return lookup.get(i);
    }
	
}
