/*
 * Immutable request event that carries what a bind needs: the device address, the user id, and the
 * device's name, vendor and type id.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Binds a scanned device to the logged-in user.
 */
public class BindDeviceRequestEvent extends EventBase implements RequestEvent {
    private final String address;
    private final String userId;
    private final String name;
    private final String vendor;
    private final String deviceTypeId;

    /**
     * Every value is kept as passed, null included; no field is checked here.
     */
    public BindDeviceRequestEvent(String address, String userId, String name, String vendor, String deviceTypeId) {
        // The code constant is used unqualified, so it is inherited from the implemented
        // interfaces rather than defined in this class.
        super(EVENT_TYPE_BIND_DEVICE_REQUEST);
        this.address = address;
        this.userId = userId;
        this.name = name;
        this.vendor = vendor;
        this.deviceTypeId = deviceTypeId;
    }

    public String getAddress() {
        return address;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    @Override
    public String toString() {
        // Lists every field, so the log output shows the full request.
        return "BindDeviceRequestEvent{address=" + address + ", userId=" + userId + ", name=" + name + ", vendor=" + vendor + ", deviceTypeId=" + deviceTypeId + '}';
    }
}
