/*
 * Lists four scan states: undetected, detected reliably, detected unreliably, and connected.
 */
package com.obrofen.android.ble;

public enum ScanState {

    UNDETECTED,
    DETECTED_RELIABLE,
    DETECTED_UNRELIABLE,
    CONNECTED;
	
}
