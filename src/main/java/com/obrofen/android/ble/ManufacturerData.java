package com.obrofen.android.ble;

/**
 * This is a utility class to wrap the manufacturer-specific data from a BLE advertisement and
 * provide parsing capabilities.
 */
public class ManufacturerData {
    /**
     * Data bytes.
     */
    protected final byte[] data;
    /**
     * Company ID code.
     */
    protected final int companyId;

    /**
     * Instantiate a new {@code ManufacturerData}
     * @param data the full bytes of the manufacturer data field.
     */
    protected ManufacturerData(byte[] data) {
        this.data = data;
        // Requires at least 2 bytes. The ID is read little-endian: bytes 0x4C 0x00 give 0x004C.
        this.companyId = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
    }

    /**
     * Get the full manufacturer data bytes.
     * @return the full manufacturer data bytes.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Return the company ID code.
     * @return the company ID code.
     */
    public int getCompanyId() {
        return companyId;
    }

    public String getName() {
        // This is the name for data that no registered parser handled.
        return "Generic";
    }
}
