/*
 * Guards an int argument against a lower bound; the bound itself passes, and checkMinimum(0, 1,
 * "count") throws "count must be at least 1, was 0".
 */
package com.obrofen.ecg.sdk.util;

class ArgumentChecks {
    static void checkMinimum(int value, int minimum, String name) {
        if (value < minimum) {
            throw new IllegalArgumentException(name + " must be at least " + minimum + ", was " + value);
        }
    }
}
