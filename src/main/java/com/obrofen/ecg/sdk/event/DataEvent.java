/*
 * Marks events tied to one device's measurements, each naming the device by address.
 */
package com.obrofen.ecg.sdk.event;

/**
 * A measurement from one device (type codes 2xx).
 */
public interface DataEvent extends SdkEvent {
    String getAddress();
}
