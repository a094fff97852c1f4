/*
 * Decodes little-endian integers, base-10 SFLOAT and FLOAT numbers and trailing strings from byte
 * arrays, and builds a UUID from a 32-bit value. Each public reader takes an array and a start
 * index and passes the bytes to a private helper. The signed readers first read the unsigned
 * value, then reinterpret its top bit as a sign.
 */
package com.obrofen.android.ble;

import java.util.UUID;

public class BleDataUtils {

    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    private static int unsignedValue(byte value) {
        // Masking removes sign extension, so (byte)0xF0 gives 240, not -16.
        return value & 0xFF;
    }	

    private static int unsignedShort(byte value1, byte value2) {
        // The first byte is the low byte: 0x34, 0x12 gives 0x1234 = 4660.
        return (unsignedValue(value1)) + ((unsignedValue(value2)) << 8);
    }	

    private static int unsignedInt(byte value1, byte value2, byte value3, byte value4) {
        return (unsignedValue(value1)) + ((unsignedValue(value2)) << 8) + ((unsignedValue(value3)) << 16) + ((unsignedValue(value4)) << 24);
    }	

    // Interprets the lowest 'length' bits as a two's complement value
    private static int signedFromBits(int bits, int length) {
        // The else branch returns bits unchanged, so any bits above length must already be clear,
        // which the callers ensure by masking. With length 12 and bits 0xFFF: 2048 - 2047 = 1, so
        // the result is -1. With bits 0x800 the result is -2048.
        if((bits & 1 << (length - 1)) != 0)
            return ((1 << (length - 1)) - ((1 << (length - 1)) - 1 & bits)) * -1;
        else
            return bits;
    }

    private static int bitsFromSigned(int signed, int length) {
        // Reverses signedFromBits: -1 with length 12 gives 2048 + (2047 & -1) = 4095 = 0xFFF.
        return signed < 0
            ? (1 << (length - 1)) + ((1 << (length - 1)) - 1 & signed)
            : signed;
    }	

    public static int readUnsignedByte(byte[] value, int index) {
        return unsignedValue(value[index]);
    }

    public static int readUnsignedShort(byte[] value, int index) {
        return unsignedShort(value[index], value[index + 1]);
    }

    public static int readUnsignedInt(byte[] value, int index) {
        return unsignedInt(value[index], value[index + 1], value[index + 2], value[index + 3]);
    }

    public static int readSignedByte(byte[] value, int index) {
        return signedFromBits(readUnsignedByte(value, index), Byte.SIZE);
    }

    public static int readSignedShort(byte[] value, int index) {
        return signedFromBits(readUnsignedShort(value, index), Short.SIZE);
    }

    public static int readSignedInt(byte[] value, int index) {
        return signedFromBits(readUnsignedInt(value, index), Integer.SIZE);
    }

    public static UUID uuidFromInt(int value) {
        // Pads to eight hex digits so the string fits UUID.fromString: 0x180D becomes "0000180D"
        // plus the suffix.
        return UUID.fromString(String.format("%08X", value) + BASE_UUID_SUFFIX);
    }		

    // 16-bit SFLOAT: 12-bit signed mantissa, 4-bit signed base-10 exponent
    private static float decodeSfloat(byte value1, byte value2) {
        // Example: bytes 0x72, 0xF1 give 0xF172, so the mantissa is 0x172 = 370 and the exponent
        // nibble 0xF is -1, giving 37.0.
        int mantissa = unsignedShort(value1, value2) & 0xFFF;
        mantissa = signedFromBits(mantissa, 12);
        int exponent = unsignedShort(value1, value2) >> 12;
        exponent = signedFromBits(exponent, 4);
        return (float) (mantissa * Math.pow(10, exponent));
    }

    public static float readSfloat(byte[] value, int index){
        return decodeSfloat(value[index], value[index+1]);
    }

    // 32-bit FLOAT: 24-bit signed mantissa, 8-bit signed base-10 exponent
    private static float decodeFloat32(byte value0, byte value1, byte value2, byte value3) {
        int mantissa = unsignedInt(value0, value1, value2, value3) & 0xFFFFFF;
        mantissa = signedFromBits(mantissa, 24);
        // The whole fourth byte is the exponent: 0x6E, 0x00, 0x00, 0xFE gives mantissa 110 and
        // exponent -2, which is 1.1.
        int exponent = signedFromBits(value3, 8);
        return (float) (mantissa * Math.pow(10, exponent));
    }

    public static float readFloat(byte[] value, int index){
        return decodeFloat32(value[index], value[index+1], value[index+2], value[index+3]);
    }		

    public static String readString(byte[] data, int index) {
        // If index equals the length, the result is an empty string. A negative index throws when
        // the copy loop reads before the array.
        if (index > data.length) {
            return null;
        }
        byte[] buff = new byte[(data.length - index)];
        for (int i = 0; i != data.length-index; i++) {
            buff[i] = data[index+i];
        }

        // Decodes with the platform default charset.
        return new String(buff);
    }
}
