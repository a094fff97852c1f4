/*
 * Holds device-information strings and raw byte arrays. Package classes assign the fields
 * directly, and null means the value was never set. Getters return the stored objects, and
 * toString lists only the fields that are not null.
 */
package com.obrofen.android.ble;

public class DeviceInformation {

    String manufacturer;
    String modelNumber;
    String serialNumber;
    String hardwareRevision;
    String firmwareRevision;
    String softwareRevision;
    /**
     * The byte-array getters return these same arrays, not copies, so a caller that changes one
     * also changes this object.
     */
    byte[] ieee11073;
    byte[] systemId;
    byte[] pnpId;
	
    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public byte[] getIeee11073() {
        return ieee11073;
    }

    public byte[] getSystemId() {
        return systemId;
    }

    public byte[] getPnpId() {
        return pnpId;
    }
	
    @Override
    public String toString() {
        // Each present field is appended followed by ", ", and the last separator is removed
        // afterwards. With only manufacturer "X" set, the result is
        // DeviceInformation{manufacturer='X'}.
        final StringBuffer sb = new StringBuffer("DeviceInformation{");
        if (manufacturer != null) {
            sb.append("manufacturer='").append(manufacturer).append("', ");
        }
        if (modelNumber != null) {
            sb.append("modelNumber='").append(modelNumber).append("', ");
        }
        if (serialNumber != null) {
            sb.append("serialNumber='").append(serialNumber).append("', ");
        }
        if (hardwareRevision != null) {
            sb.append("hardwareRevision='").append(hardwareRevision).append("', ");
        }
        if (firmwareRevision != null) {
            sb.append("firmwareRevision='").append(firmwareRevision).append("', ");
        }
        if (softwareRevision != null) {
            sb.append("softwareRevision='").append(softwareRevision).append("', ");
        }
        if (ieee11073 != null) {
            sb.append("ieee11073=");
            sb.append('[');
            // Bytes print as signed decimals, so 0xFF appears as -1.
            for(int i = 0; i < ieee11073.length; ++i)
                sb.append(i == 0?"":", ").append(ieee11073[i]);
            sb.append(']').append(", ");
        }
        if (systemId != null) {
            sb.append("systemId=");
            sb.append('[');
            for(int i = 0; i < systemId.length; ++i)
                sb.append(i == 0?"":", ").append(systemId[i]);
            sb.append(']').append(", ");
        }
        if (pnpId != null) {
            sb.append("pnpId=");
            sb.append('[');
            for(int i = 0; i < pnpId.length; ++i)
                sb.append(i == 0?"":", ").append(pnpId[i]);
            sb.append(']').append(", ");
        }
        // Drop the trailing separator
        if (sb.substring(sb.length()-2).equals(", ")) {
            // When every field is null the buffer ends with "{", nothing is cut, and the result is
            // DeviceInformation{}.
            sb.setLength(sb.length() - 2);
        }
        sb.append('}');
        return sb.toString();
    }

}
