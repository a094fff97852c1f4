/*
 * Numeric helpers: big-endian byte decoding, zero-padded formatting used by DateTimeUtils, random
 * int arrays with or without repeats, and reading single digits out of a separated list string.
 */
package com.obrofen.ecg.sdk.util;

import java.util.Random;

public class NumberUtils {
    /**
     * Four or more bytes are read big-endian from the first four, so {0, 0, 1, 2} gives 258. Two
     * bytes go through ByteConverter as a sign-extended short, one byte is sign-extended, and
     * lengths 0 or 3 throw IllegalArgumentException.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length >= 4) {
            return ((bytes[0] << 24) + ((bytes[1] & 0xff) << 16) + ((bytes[2] & 0xff) << 8) + (bytes[3] & 0xff));
        }
        if (bytes.length == 2) {
            return ByteConverter.bytesToShort(bytes);
        }
        if (bytes.length == 1) {
            return bytes[0];
        }

        throw new IllegalArgumentException();
    }

    /**
     * Zero-pads to at least length characters, so padInt(7, 2) gives 07; longer numbers are not
     * cut.
     */
    public static String padInt(int number, int length) {
        return String.format("%0" + length + "d", number);
    }

    public static String padLong(long number, int length) {
        return String.format("%0" + length + "d", number);
    }

    /**
     * A negative max draws from the whole int range; otherwise values fall in 0 to max - 1, and a
     * max of 0 makes nextInt throw.
     */
    public static int[] randomArray(int size, int max, boolean repeat) {
        ArgumentChecks.checkMinimum(size, 1, "size");
        Random random = new Random();
        int[] array = new int[size];

        if (repeat) {
            if (max < 0) {
                // generate unbounded repeat array
                for (int i = 0; i < array.length; i++) {
                    array[i] = random.nextInt();
                }
                return array;
            }
            // generate bounded repeat array
            for (int i = 0; i < array.length; i++) {
                array[i] = random.nextInt(max);
            }
            return array;
        }

        // For unique arrays each draw is retried until it differs from every earlier entry,
        // checked linearly. In the bounded case size must not exceed max, or the loop never ends.
        if (max < 0) {
            // generate unbounded unique array
            for (int i = 0; i < size; ) {
                int n = random.nextInt();
                // check duplication
                boolean contain = false;
                for (int j = 0; j < i; j++) {
                    if (array[j] == n) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    array[i] = n;
                    i++;
                }
            }
            return array;
        }

        // generate bounded unique array
        for (int i = 0; i < size; ) {
            int n = random.nextInt(max);
            // check duplication
            boolean contain = false;
            for (int j = 0; j < i; j++) {
                if (array[j] == n) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                array[i] = n;
                i++;
            }
        }
        return array;
    }

    /**
     * Reads the character at every odd index as a digit, so "[1,2,3]" (length 7) yields {1, 2, 3}.
     * Each entry must be exactly one digit with one character between entries; a non-digit at
     * those positions throws NumberFormatException.
     */
    public static int[] parseDigits(String formatString) {
        char[] chars = formatString.toCharArray();
        int[] array = new int[(chars.length - 1) / 2];
        int ai = 0;
        for (int i = 1; i < chars.length - 1; ) {
            array[ai] = Integer.valueOf(new String(chars, i, 1));
            i += 2;
            ai++;
        }
        return array;
    }

}
