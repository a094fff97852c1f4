/*
 * Marks events about one device's own state, each naming the device by address.
 */
package com.obrofen.ecg.sdk.event;

/**
 * An event about one device (type codes 1xx).
 */
public interface DeviceEvent extends SdkEvent {
    String getAddress();
}
