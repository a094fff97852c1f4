/*
 * Converts a big-endian byte array to a short using its first two bytes, so {1, 2} gives 258; a
 * single byte is sign-extended and an empty array gives 0.
 */
package com.obrofen.ecg.sdk.util;

public class ByteConverter {
    public static short bytesToShort(byte[] bytes) {
        short s = 0;
        if (bytes.length >= 2) {
            s = (short) ((bytes[0] << 8) + (bytes[1] & 0xff));
        } else if (bytes.length == 1) {
            s = (short) bytes[0];
        }
        return s;
    }
}
