/*
 * Packs and unpacks ints, longs and UUIDs to and from byte arrays in both byte orders. It also
 * hashes bytes with SHA-1, formats bytes as lowercase hex, and posts Android Handler messages.
 * Several writers have a reader that restores their value: writeLittleEndianInt with
 * readLittleEndianInt, uuidToBytes with bytesToUuid, and uuidToBigEndianBytes with
 * bytesToUuidLittleEndian. longToLittleEndianBytes and the big-endian to...Bytes helpers allocate
 * a fresh array and delegate to the matching write method at offset 0. No method checks bounds, so
 * short arrays surface as ArrayIndexOutOfBoundsException.
 */
package com.obrofen.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class ByteUtils {
    /**
     * Lowercase digits indexed by nibble value 0 to 15, used by toHexString.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Reads length bytes from b[start] as an unsigned little-endian number, with b[start] least
     * significant. It walks from the last byte down, shifting the total left 8 bits before adding
     * each byte, so {0x78, 0x56, 0x34, 0x12} gives 0x12345678. Fewer than 4 bytes are
     * zero-extended, more than 4 push the highest bytes off the top, and length 0 returns 0.
     */
    public static int readLittleEndianInt(byte[] b, int start, int length) {
        int value = 0;
        int i = start + length - 1;

        while (i >= start) {
            value = value << 8;
            // The & 0xFF mask stops a negative byte from sign-extending over bits already placed;
            // without it 0xFF would become -1 and set every bit.
            value = value | b[i] & 0xFF;

            i -= 1;
        }

        return value;
    }

    /**
     * Reads 16 bytes from b[0] as a big-endian UUID: bytes 0 to 7 become the most significant bits
     * and bytes 8 to 15 the least, which reverses uuidToBytes and writeUuid.
     */
    public static UUID bytesToUuid(byte[] b) {
        long highBits = 0;
        long lowBits = 0;

        // One pass builds both halves, byte i feeding the high long and byte i + 8 the low one.
        for (int i = 0; i < 8; i += 1) {
            highBits = highBits << 8;
            highBits = highBits | b[i] & 0xFF;

            lowBits = lowBits << 8;
            lowBits = lowBits | b[i + 8] & 0xFF;
        }

        return new UUID(highBits, lowBits);
    }

    /**
     * Same as bytesToUuid(byte[]) but starting at b[start], so it needs start + 16 bytes.
     */
    public static UUID bytesToUuid(byte[] b, int start) {
        long highBits = 0;
        long lowBits = 0;
        int end = start + 8;

        for (int i = start; i < end; i += 1) {
            highBits = highBits << 8;
            highBits = highBits | b[i] & 0xFF;

            lowBits = lowBits << 8;
            lowBits = lowBits | b[i + 8] & 0xFF;
        }

        return new UUID(highBits, lowBits);
    }

    /**
     * Splits n into 4 bytes, least significant first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12},
     * and readLittleEndianInt(bs, 0, 4) restores it.
     */
    public static byte[] intToLittleEndianBytes(int n) {
        byte[] bs = new byte[4];

        for (int i = 0; i < 4; i += 1) {
            bs[i] = (byte) (n & 0xFF);
            // Arithmetic shift is harmless here because each step keeps only the low 8 bits.
            n = n >> 8;
        }

        return bs;
    }

    public static byte[] longToLittleEndianBytes(long n) {
        byte[] bs = new byte[8];
        writeLittleEndianLong(n, bs, 0);
        return bs;
    }

    /**
     * Overwrites b[start..start+3] with n, least significant byte first.
     */
    public static void writeLittleEndianInt(int n, byte[] b, int start) {
        int end = start + 4;

        for (int i = start; i < end; i += 1) {
            b[i] = (byte) (n & 0xFF);
            n = n >> 8;
        }
    }

    /**
     * Long form of writeLittleEndianInt over 8 bytes; readLittleEndianLong(b, start, 8) reads it
     * back.
     */
    public static void writeLittleEndianLong(long n, byte[] b, int start) {
        int end = start + 8;

        for (int i = start; i < end; i += 1) {
            b[i] = (byte) (n & 0xFF);
            n = n >> 8;
        }
    }

    /**
     * Hashes the UTF-8 encoding of s to a 20-byte SHA-1 digest; the checked encoding exception is
     * rethrown unchecked.
     */
    public static byte[] sha1Utf8(String s) {
        try {
            return sha1(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    // Writes the most significant bits to b[start..start+7] and the least
    // significant bits to b[start+8..start+15], highest byte first.
    public static void writeUuid(UUID uuid, byte[] b, int start) {
        long highBits = uuid.getMostSignificantBits();
        long lowBits = uuid.getLeastSignificantBits();

        // Filling each half from its last slot backwards puts the lowest byte at the highest
        // index, which gives the big-endian layout.
        for (int i = 7; i >= 0; i -= 1) {
            b[start + i] = (byte) (highBits & 0xFF);
            highBits >>= 8;
            b[start + i + 8] = (byte) (lowBits & 0xFF);
            lowBits >>= 8;
        }
    }

    /**
     * Allocating form of writeUuid(uuid, result, 0), with the same layout that bytesToUuid reads.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        long dataLong = uuid.getMostSignificantBits();
        long dataLong2 = uuid.getLeastSignificantBits();

        byte[] result = new byte[16];

        for (int k = 7; k >= 0; --k) {
            result[k] = (byte) (dataLong & 0xFF);
            dataLong >>= 8;
            result[k + 8] = (byte) (dataLong2 & 0xFF);
            dataLong2 >>= 8;
        }
        return result;

    }

    /**
     * Signed form of readLittleEndianInt: the top byte is widened with its sign and the lower
     * bytes are masked in below it. For {0x34, 0xFF} with length 2, the start value is -1;
     * shifting gives 0xFFFFFF00, and or-ing 0x34 gives -204, where the unsigned read gives 65332.
     * length must be at least 1.
     */
    public static int readSignedLittleEndianInt(byte[] b, int start, int length) {
        int value = b[start + length - 1];
        int i = start + length - 2;

        while (i >= start) {
            value = value << 8;
            value = value | b[i] & 0xFF;

            i -= 1;
        }

        return value;
    }

    /**
     * Reads 16 bytes as one little-endian 128-bit number: bytes 0 to 7 hold the least significant
     * bits and bytes 8 to 15 the most. It is the inverse of writeUuidBigEndian.
     */
    public static UUID bytesToUuidLittleEndian(byte[] b) {
        long highBits = 0;
        long lowBits = 0;

        for (int i = 7; i >= 0; i -= 1) {
            highBits = highBits << 8;
            highBits = highBits | b[i] & 0xFF;

            lowBits = lowBits << 8;
            lowBits = lowBits | b[i + 8] & 0xFF;
        }

        // The locals are named by array position, not significance, so they swap here: the long
        // read from bytes 8 to 15 becomes the most significant bits.
        return new UUID(lowBits, highBits);
    }

    /**
     * Offset form of bytesToUuidLittleEndian, reading b[start..start+15].
     */
    public static UUID bytesToUuidLittleEndian(byte[] b, int start) {
        long highBits = 0;
        long lowBits = 0;
        int end = start + 8;

        for (int i = end - 1; i >= start; i -= 1) {
            highBits = highBits << 8;
            highBits = highBits | b[i] & 0xFF;

            lowBits = lowBits << 8;
            lowBits = lowBits | b[i + 8] & 0xFF;
        }

        return new UUID(lowBits, highBits);
    }

    /**
     * Writes n most significant byte first by filling from the last slot backwards: 0x12345678
     * gives {0x12, 0x34, 0x56, 0x78}.
     */
    public static void writeBigEndianInt(int n, byte[] b, int start) {
        int end = start + 4;

        for (int i = end - 1; i >= start; i -= 1) {
            b[i] = (byte) (n & 0xFF);
            n = n >> 8;
        }
    }

    /**
     * Writes n big-endian over b[start..start+7], the same way writeBigEndianInt does.
     */
    public static void writeBigEndianLong(long n, byte[] b, int start) {
        int end = start + 8;

        for (int i = end - 1; i >= start; i -= 1) {
            b[i] = (byte) (n & 0xFF);
            n = n >> 8;
        }
    }

    /**
     * Writes the least significant bits to b[start..start+7] and the most significant bits to
     * b[start+8..start+15], each least significant byte first. The 16 bytes therefore hold the
     * UUID as one little-endian 128-bit value.
     */
    public static void writeUuidBigEndian(UUID uuid, byte[] b, int start) {
        long highBits = uuid.getMostSignificantBits();
        long lowBits = uuid.getLeastSignificantBits();

        for (int i = 0; i < 8; i += 1) {
            b[start] = (byte) (lowBits & 0xFF);
            lowBits >>= 8;
            b[start + 8] = (byte) (highBits & 0xFF);
            highBits >>= 8;

            // start is a local copy, so advancing it moves both write positions without affecting
            // the caller.
            start += 1;
        }
    }

    public static byte[] intToBigEndianBytes(int n) {
        byte[] bs = new byte[4];
        writeBigEndianInt(n, bs, 0);
        return bs;
    }

    public static byte[] longToBigEndianBytes(long n) {
        byte[] bs = new byte[8];
        writeBigEndianLong(n, bs, 0);
        return bs;
    }

    public static byte[] uuidToBigEndianBytes(UUID uuid) {
        byte[] bs = new byte[16];
        writeUuidBigEndian(uuid, bs, 0);
        return bs;
    }

    /**
     * Same byte order as readLittleEndianInt, with b[start] least significant. length can go up to 8
     * before bytes are shifted out.
     */
    public static long readLittleEndianLong(byte[] b, int start, int length) {
        long value = 0;
        int i = start + length - 1;

        while (i >= start) {
            value = value << 8;
            value = value | b[i] & 0xFF;

            i -= 1;
        }

        return value;
    }

    /**
     * Formats the whole array; an empty array gives an empty string.
     */
    public static String toHexString(byte b[]) {
        return toHexString(b, 0, b.length);
    }

    public static long readSignedLittleEndianLong(byte[] b, int start, int length) {
        // The top byte is sign-extended as in readSignedLittleEndianInt, here at long width.
        long value = b[start + length - 1];
        int i = start + length - 2;

        while (i >= start) {
            value = value << 8;
            value = value | b[i] & 0xFF;

            i -= 1;
        }

        return value;
    }

    /**
     * Creates a new MessageDigest on each call, so calls share no digest state; a missing
     * algorithm is rethrown unchecked.
     */
    public static byte[] sha1(byte[] b) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        return digest.digest(b);
    }

    /**
     * Formats length bytes from b[start] as lowercase hex, two characters per byte: {0x0A, 0xFF}
     * gives "0aff".
     */
    public static String toHexString(byte b[], int start, int length) {
        StringBuilder sb = new StringBuilder();

        int end = start + length;

        for (int i = start; i < end; i++) {
            // start advances with i, so b[start] is the current byte. The byte widens with its
            // sign before >>> 4, so the & 0xF keeps only the high nibble: 0xFF becomes 0xFFFFFFFF,
            // then 0x0FFFFFFF, then 15.
            int highDigit = b[start] >>> 4 & 0xF;
            int lowDigit = b[start] & 0xF;
            sb.append(HEX_DIGITS[highDigit]).append(HEX_DIGITS[lowDigit]);

            start += 1;
        }

        return sb.toString();
    }

    public static void sendEmptyMessage(final Handler handler, final int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessage(final Handler handler, final int what, final int arg1) {
        // Message.obtain takes a pooled message targeted at handler, and sendToTarget delivers it
        // there; arg2 is 0.
        final Message message = Message.obtain(handler, what, arg1, 0);
        message.sendToTarget();
    }

    public static void sendMessage(final Handler handler, final int what, final int arg1,
            final int arg2) {
        final Message message = Message.obtain(handler, what, arg1, arg2);
        message.sendToTarget();
    }

    public static void sendMessage(final Handler handler, final int what, final int arg1,
            final int arg2, final Object object) {
        Message message = Message.obtain(handler, what, arg1, arg2, object);
        message.sendToTarget();
    }

    public static void sendMessage(final Handler handler, final int what, final int arg1,
            final Object object) {
        // Matches the four-argument overload with arg2 fixed at 0.
        final Message message = Message.obtain(handler, what, arg1, 0, object);
        message.sendToTarget();
    }

    public static void sendMessage(final Handler handler, final int what, final Object object) {
        final Message message = Message.obtain(handler, what, object);
        message.sendToTarget();
    }

    /**
     * Reads data as alternating keys and values, so ("name", "a", "id", 3) stores a String and an
     * int in the Bundle. Keys must be Strings and the count must be even, or a cast or data[i + 1]
     * throws before sending. With no data, no Bundle is attached.
     */
    public static void sendMessageWithData(final Handler handler, final int what,
                                           Object... data) {
        final Message message = Message.obtain(handler, what);
        if (data.length > 0) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < data.length; i = i + 2) {
                String key = (String) data[i];
                Object value = data[i + 1];
                // String, Integer, byte[], Boolean and Byte are all Serializable, so they are
                // tested first to get typed Bundle entries. A value matching no branch, null
                // included, is silently dropped.
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof byte[]) {
                    bundle.putByteArray(key, (byte[]) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Byte) {
                    bundle.putByte(key, (byte) value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                }
            }
            message.setData(bundle);
        }
        message.sendToTarget();
    }
}
