package com.obrofen.ecg.sdk.event;

/**
 * Reset device list event.
 *
 */

public class ResetDeviceListEvent {
}
