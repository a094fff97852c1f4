/*
 * Receiver for three kinds of event: sensor data, device events and discovery events. Discovery
 * events arrive through onConnectionEvent.
 */
package com.obrofen.products;

import com.obrofen.products.event.BleSensorDataEvent;
import com.obrofen.products.event.DeviceEvent;
import com.obrofen.products.event.DiscoverEvent;

public interface DeviceEventListener {

    public void onSensorData(BleSensorDataEvent bleDataEvent);

    public void onDeviceEvent(DeviceEvent connEvent);

    public void onConnectionEvent(DiscoverEvent discoverEvent);
}
