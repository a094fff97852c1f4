/*
 * Unchecked exception that carries only a message string.
 */
package com.obrofen.android.ble;

public class BleException extends RuntimeException {
    public BleException(String s) {
        super(s);
    }
}
