/*
 * Defines GATT UUID constants grouped into characteristics, services and the client configuration
 * descriptor, plus two int limits. Labels for a subset of the characteristic UUIDs are loaded into
 * a static map once, at class initialization, and getCharacteristicName reads that map, falling
 * back to "N/A". The other two helpers turn GATT status codes and bond states into readable
 * strings, with a numeric fallback for any value they do not list.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GattNames {

    /**
     * Lookups compare these by value. Those ending -0000-1000-8000-00805f9b34fb are 16-bit numbers
     * placed on the Bluetooth base UUID, and the rest are full 128-bit values. UUID.fromString
     * reads hex digits in either case, so "00002A29-..." below equals "00002a29-...".
     */
    public static class CharacteristicUuids{
        /**
         * Of these three, only HEART_RATE_MEASUREMENT has a label in CHARACTERISTIC_NAMES, so the
         * other two come back from getCharacteristicName as "N/A".
         */
        public static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
        public static final UUID APPEARANCE = UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");
        public static final UUID BODY_SENSOR_LOCATION = UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb");

        public static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

        /**
         * All four have labels in CHARACTERISTIC_NAMES.
         */
        public static final UUID IMEC_ACC = UUID.fromString("0000ffa3-0000-1000-8000-00805f9b34fb");
        public static final UUID IMEC_ECG = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
        public static final UUID IMEC_R_PEAK = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
        public static final UUID IMEC_ECG_MODE = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");

        /**
         * A full 128-bit UUID that is not on the base UUID, and it has a label in
         * CHARACTERISTIC_NAMES.
         */
        public static final UUID AUTH_CHAP = UUID.fromString("c5277c16-d9fd-4e6d-9f9e-db813cbecef6");

        /**
         * None of these six has an entry in CHARACTERISTIC_NAMES, so getCharacteristicName returns
         * "N/A" for each. Each constant name ends with the UUID's first group.
         */
        public static final UUID VENDOR_CHAR_8082CAA8 = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
        /**
         * The mixed-case "5eC3" group parses to the same UUID as "5ec3".
         */
        public static final UUID VENDOR_CHAR_724249F0 = UUID.fromString("724249f0-5eC3-4b5f-8804-42345af08651");
        public static final UUID VENDOR_CHAR_6C53DB25 = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
        public static final UUID VENDOR_CHAR_9D84B9A3 = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
        public static final UUID VENDOR_CHAR_457871E8 = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
        public static final UUID VENDOR_CHAR_5F78DF94 = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");


        /**
         * These nine are written in upper-case hex, and none has a label in CHARACTERISTIC_NAMES,
         * so each is reported as "N/A".
         */
        public static final UUID MANUFACTURER_NAME = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb");
        public static final UUID MODEL_NUMBER = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
        public static final UUID SERIAL_NUMBER = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
        public static final UUID HARDWARE_REVISION = UUID.fromString("00002A27-0000-1000-8000-00805f9b34fb");
        public static final UUID FIRMWARE_REVISION = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
        public static final UUID SOFTWARE_REVISION = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
        public static final UUID SYSTEM_ID = UUID.fromString("00002A23-0000-1000-8000-00805f9b34fb");
        public static final UUID REGULATORY_CERT_LIST = UUID.fromString("00002A2A-0000-1000-8000-00805f9b34fb");
        public static final UUID PNP_ID = UUID.fromString("00002A50-0000-1000-8000-00805f9b34fb");

        /**
         * Five consecutive numbers, 2AA7 through 2AAB, each labelled in CHARACTERISTIC_NAMES.
         */
        public static final UUID CGM_MEASUREMENT = UUID.fromString("00002AA7-0000-1000-8000-00805f9b34fb");
        public static final UUID CGM_FEATURE = UUID.fromString("00002AA8-0000-1000-8000-00805f9b34fb");
        public static final UUID CGM_STATUS = UUID.fromString("00002AA9-0000-1000-8000-00805f9b34fb");
        public static final UUID CGM_SESSION_START_TIME = UUID.fromString("00002AAA-0000-1000-8000-00805f9b34fb");
        public static final UUID CGM_SESSION_RUN_TIME = UUID.fromString("00002AAB-0000-1000-8000-00805f9b34fb");

        /**
         * Four consecutive numbers, ff91 through ff94, each labelled in CHARACTERISTIC_NAMES.
         */
        public static final UUID SIM_ECG_RR_INTERVAL = UUID.fromString("0000ff91-0000-1000-8000-00805f9b34fb");
        public static final UUID SIM_ECG_EVENT = UUID.fromString("0000ff92-0000-1000-8000-00805f9b34fb");
        public static final UUID SIM_ECG_ACTIVITY = UUID.fromString("0000ff93-0000-1000-8000-00805f9b34fb");
        public static final UUID SIM_ECG_CLOCK = UUID.fromString("0000ff94-0000-1000-8000-00805f9b34fb");

        /**
         * TX and RX differ from UART_SERVICE only in the last digit of the first group, 2 and 3
         * against 1, and both are labelled in CHARACTERISTIC_NAMES.
         */
        public static final UUID IMEC_UART_TX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
        public static final UUID IMEC_UART_RX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

        /**
         * CTRL through STATUS count up from 8E9222B9 to 8E9222BD, one past ECG_SERVICE's 8E9222B8,
         * and share its other four groups. DEBUG puts FFFF in the last four digits of the first
         * group instead. All six are labelled.
         */
        public static final UUID ECG_CTRL = UUID.fromString("8E9222B9-0FFD-4F30-83DF-79D9BD168266");
        public static final UUID ECG_DATA = UUID.fromString("8E9222BA-0FFD-4F30-83DF-79D9BD168266");
        public static final UUID ECG_AUTH = UUID.fromString("8E9222BB-0FFD-4F30-83DF-79D9BD168266");
        public static final UUID ECG_RECORD = UUID.fromString("8E9222BC-0FFD-4F30-83DF-79D9BD168266");
        public static final UUID ECG_STATUS = UUID.fromString("8E9222BD-0FFD-4F30-83DF-79D9BD168266");
        public static final UUID ECG_DEBUG = UUID.fromString("8E92FFFF-0FFD-4F30-83DF-79D9BD168266");
    }

    /**
     * CHARACTERISTIC_NAMES holds none of these, so passing a service UUID to getCharacteristicName
     * returns "N/A".
     */
    public static class ServiceUuids {
        /**
         * Two full 128-bit values; ECG_SERVICE shares all but its first group with the ECG_*
         * characteristics.
         */
        public static final UUID VENDOR_SERVICE_8FDE88DF = UUID.fromString("8fde88df-31ca-4827-aeb0-76783a001779");
        public static final UUID ECG_SERVICE = UUID.fromString("8E9222B8-0FFD-4F30-83DF-79D9BD168266");

        public static final UUID VENDOR_SERVICE_FEF5 = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");

        /**
         * These 16-bit numbers all lie between 1800 and 181f on the base UUID, listed out of
         * numeric order.
         */
        public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        public static final UUID ALERT_NOTIFICATION_SERVICE = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb");
        public static final UUID BLOOD_PRESSURE_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
        public static final UUID CURRENT_TIME_SERVICE = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
        public static final UUID CYCLING_POWER_SERVICE = UUID.fromString("00001818-0000-1000-8000-00805f9b34fb");
        public static final UUID CYCLING_SPEED_CADENCE_SERVICE = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
        public static final UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        public static final UUID GENERIC_ACCESS_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
        public static final UUID GENERIC_ATTRIBUTE_SERVICE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
        public static final UUID GLUCOSE_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
        public static final UUID CGM_SERVICE = UUID.fromString("0000181f-0000-1000-8000-00805f9b34fb");
        public static final UUID HEALTH_THERMOMETER_SERVICE = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb");
        public static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
        public static final UUID HID_SERVICE = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
        public static final UUID IMMEDIATE_ALERT_SERVICE = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
        public static final UUID LINK_LOSS_SERVICE = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
        public static final UUID LOCATION_NAVIGATION_SERVICE = UUID.fromString("00001819-0000-1000-8000-00805f9b34fb");
        public static final UUID NEXT_DST_CHANGE_SERVICE = UUID.fromString("00001807-0000-1000-8000-00805f9b34fb");
        public static final UUID PHONE_ALERT_STATUS_SERVICE = UUID.fromString("0000180e-0000-1000-8000-00805f9b34fb");
        public static final UUID REFERENCE_TIME_UPDATE_SERVICE = UUID.fromString("00001806-0000-1000-8000-00805f9b34fb");
        public static final UUID RUNNING_SPEED_CADENCE_SERVICE = UUID.fromString("00001814-0000-1000-8000-00805f9b34fb");
        public static final UUID SCAN_PARAMETERS_SERVICE = UUID.fromString("00001813-0000-1000-8000-00805f9b34fb");
        public static final UUID TX_POWER_SERVICE = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");

        /**
         * Five 16-bit numbers, ffa0 to ffd0 and ff90; the characteristic numbers ffa3, ffb1, ffc1,
         * ffd1 and ff91 to ff94 lie just above them.
         */
        public static final UUID VENDOR_SERVICE_FFA0 = UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb");
        public static final UUID VENDOR_SERVICE_FFB0 = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
        public static final UUID VENDOR_SERVICE_FFC0 = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
        public static final UUID VENDOR_SERVICE_FFD0 = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
        public static final UUID VENDOR_SERVICE_FF90 = UUID.fromString("0000ff90-0000-1000-8000-00805f9b34fb");

        /**
         * Shares every group but the first with the UART TX and RX characteristics.
         */
        public static final UUID UART_SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    }

    /**
     * Holds base-UUID number 2902, which the Bluetooth standard assigns to the Client
     * Characteristic Configuration descriptor, the descriptor a client writes to switch
     * notifications or indications on or off.
     */
    public static class ClientConfig {
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Two plain int constants; no method in this class reads them.
     */
    public static class Limits {
        public static final int SMALL_LIMIT = 76;
        public static final int LARGE_LIMIT = 461;
    }

    /**
     * Filled once by the static block below during class initialization, which the JVM completes
     * before any static method here runs. After that, only getCharacteristicName reads it. Every
     * key is a distinct constant, so no put overwrites another.
     */
    private static Map<UUID, String> CHARACTERISTIC_NAMES = new HashMap<>();
    static {
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.IMEC_ECG, "IMEC ECG");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.IMEC_R_PEAK, "IMEC R-PEAK");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.IMEC_ACC, "IMEC ACC");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.IMEC_ECG_MODE, "IMEC ECG MODE");

        CHARACTERISTIC_NAMES.put(CharacteristicUuids.BATTERY_LEVEL, "BATTERY LEVEL");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.HEART_RATE_MEASUREMENT, "HEART RATE");

        CHARACTERISTIC_NAMES.put(CharacteristicUuids.AUTH_CHAP, "EXAMPLECO AUTH CHAP");

        CHARACTERISTIC_NAMES.put(CharacteristicUuids.CGM_MEASUREMENT, "CGM Measurement");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.CGM_FEATURE, "CGM Feature");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.CGM_STATUS, "CGM Status");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.CGM_SESSION_START_TIME, "CGM Session Start Time");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.CGM_SESSION_RUN_TIME, "CGM Session Run Time");

        CHARACTERISTIC_NAMES.put(CharacteristicUuids.SIM_ECG_RR_INTERVAL, "Exampleco SimECG RR Interval");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.SIM_ECG_EVENT, "Exampleco SimECG Event");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.SIM_ECG_ACTIVITY, "Exampleco SimECG Activity");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.SIM_ECG_CLOCK, "Exampleco SimECG Clock");

        CHARACTERISTIC_NAMES.put(CharacteristicUuids.IMEC_UART_TX, "IMEC ECG Gen3.5 UART-TX");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.IMEC_UART_RX, "IMEC ECG Gen3.5 UART-RX");

        CHARACTERISTIC_NAMES.put(CharacteristicUuids.ECG_CTRL, "ExamplecoECG CTRL");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.ECG_DATA, "ExamplecoECG DATA");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.ECG_AUTH, "ExamplecoECG AUTH");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.ECG_RECORD, "ExamplecoECG RECORD");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.ECG_STATUS, "ExamplecoECG STATUS");
        CHARACTERISTIC_NAMES.put(CharacteristicUuids.ECG_DEBUG, "ExamplecoECG DEBUG");
    }

    /**
     * Returns the name of the matching BluetoothGatt constant, and any other value, say 42,
     * becomes "UNKNOWN STATUS:42". Case labels must be distinct compile-time constants, so two
     * constants sharing a value would stop the switch compiling.
     */
    public static String gattStatusToString(int gattStatus) {
        final String statusString;
        switch (gattStatus) {
            case BluetoothGatt.GATT_SUCCESS:
                statusString = "GATT_SUCCESS";
                break;
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                statusString = "GATT_READ_NOT_PERMITTED";
                break;
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                statusString = "GATT_CONNECTION_CONGESTED";
                break;
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                statusString = "GATT_WRITE_NOT_PERMITTED";
                break;
            case BluetoothGatt.GATT_INVALID_OFFSET:
                statusString = "GATT_INVALID_OFFSET";
                break;
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                statusString = "GATT_REQUEST_NOT_SUPPORTED";
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                statusString = "GATT_INSUFFICIENT_AUTHENTICATION";
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                statusString = "GATT_INSUFFICIENT_ENCRYPTION";
                break;
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                statusString = "GATT_INVALID_ATTRIBUTE_LENGTH";
                break;
            case BluetoothGatt.GATT_FAILURE:
                statusString = "GATT_FAILURE";
                break;
            default:
                statusString = "UNKNOWN STATUS:" + gattStatus;
        }
        return statusString;
    }

    /**
     * A UUID without an entry, such as APPEARANCE or any service UUID, gives "N/A". A null
     * argument also gives "N/A", because HashMap.get accepts null and finds no null key.
     */
    public static String getCharacteristicName(UUID charUuid) {
        String val = CHARACTERISTIC_NAMES.get(charUuid);
        return val == null ? "N/A" : val;
    }

    /**
     * Names the three BluetoothDevice bond states, and any other value, for example -1, becomes
     * "UNKNOWN STATE:-1".
     */
    public static String bondStateToString(int bondState) {
        final String stateString;
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                stateString = "BOND_NONE";
                break;
            case BluetoothDevice.BOND_BONDING:
                stateString = "BOND_BONDING";
                break;
            case BluetoothDevice.BOND_BONDED:
                stateString = "BOND_BONDED";
                break;
            default:
                stateString = "UNKNOWN STATE:" + bondState;
        }
        return stateString;
    }
}
