/*
 * Immutable event that carries the identity strings read from one device: its manufacturer, model,
 * hardware revision and firmware revision.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Device information read from the device.
 */
public class DeviceInfoEvent extends EventBase implements DeviceEvent {
    private final String address;
    private final String manufacturer;
    private final String model;
    private final String hardwareRevision;
    private final String firmwareRevision;

    /**
     * The four strings are stored exactly as passed, null included, with no parsing or trimming.
     */
    public DeviceInfoEvent(String address, String manufacturer, String model, String hardwareRevision, String firmwareRevision) {
        // 104 places this event in the 1xx device range.
        super(104);
        this.address = address;
        this.manufacturer = manufacturer;
        this.model = model;
        this.hardwareRevision = hardwareRevision;
        this.firmwareRevision = firmwareRevision;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    /**
     * The firmware revision is returned as raw text; nothing here compares or parses versions.
     */
    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    @Override
    public String toString() {
        // Null fields appear as the word null in the output.
        return "DeviceInfoEvent{address=" + address + ", manufacturer=" + manufacturer + ", model=" + model + ", hardwareRevision=" + hardwareRevision + ", firmwareRevision=" + firmwareRevision + '}';
    }
}
