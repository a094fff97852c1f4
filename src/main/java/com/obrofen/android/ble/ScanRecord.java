package com.obrofen.android.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.obrofen.android.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Parsed view of one advertisement payload. All parsing happens in the constructor, which throws
 * BleException for an unlisted AD type and IllegalArgumentException for a bad structure length.
 */
public class ScanRecord {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private final BluetoothDevice device;
    /**
     * Set at construction, so it is the parse time.
     */
    private final long timestamp = System.currentTimeMillis();
    private Set<GapAdTypeFlag> flags;
    private GapAppearance appearance;
    private Integer manufacturerId;
    private Integer txPowerLevel;
    private String shortLocalName;
    private String completeLocalName;
    private Integer minConnectionInterval;
    private Integer maxConnectionInterval;
    private final Set<UUID> serviceUuids = new HashSet<UUID>();
    private final Set<UUID> solicitationUuids = new HashSet<UUID>();
    private final Map<UUID, byte[]> serviceData = new HashMap<UUID, byte[]>();
    private ManufacturerData manufacturerData;
    private byte[] rawBytes;

    public ScanRecord(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.rawBytes = scanRecord;
        // The advertisement is a sequence of (length, AD type, data) structures
        ByteArrayInputStream bis = new ByteArrayInputStream(scanRecord);
        // A length byte of 0 ends parsing, so zero padding after the last structure is ignored. A
        // read of -1 means the array is exhausted. Reads past the end leave zeros in the target
        // buffers instead of failing.
        while(true) {
            int count = bis.read();
            if(count <= 0) {
                break;
            }
            int typeInt = bis.read();
            GapAdType type = GapAdType.valueOf(typeInt);
            // An unlisted type aborts the whole record. This includes -1 when the array ends right
            // after a length byte.
            if(type == null) {
                throw new BleException("Unknown AD Type value: " + typeInt);
            }
            // count now covers only the data bytes. A length byte of 3 on a 16-bit UUID list
            // leaves count 2.
            count--;
            byte[] data;
            switch(type) {
                case FLAGS: {
                    // All count bytes are read. A zero-length structure yields an empty set, not
                    // null.
                    flags = GapAdTypeFlag.getFlags(readLittleEndian(bis, count));
                    break;
                }
                case INCOMPLETE_16BIT_UUIDS:
                case COMPLETE_16BIT_UUIDS: {
                    // Each UUID takes 2 bytes. An odd count such as 5 goes 3, 1, then -1, and
                    // throws.
                    for(; count > 0; count -= 2) {
                        // The 16-bit value is placed into the base UUID, so 0x180D becomes
                        // 0000180D-0000-1000-8000-00805F9B34FB.
                        serviceUuids.add(BleDataUtils.uuidFromInt(readLittleEndian(bis, 2)));
                    }
                    if(count != 0) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    break;
                }
                case INCOMPLETE_32BIT_UUIDS:
                case COMPLETE_32BIT_UUIDS: {
                    // Each UUID takes 4 bytes, so any count that is not a multiple of 4 throws.
                    for(; count > 0; count -= 4) {
                        serviceUuids.add(BleDataUtils.uuidFromInt(readLittleEndian(bis, 4)));
                    }
                    if(count != 0) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    break;
                }
                case INCOMPLETE_128BIT_UUIDS:
                case COMPLETE_128BIT_UUIDS: {
                    // Only one 128-bit UUID is accepted per structure. Count 0 adds nothing, and
                    // any count other than 16 throws.
                    if(count > 0) {
                        if(count != 16) {
                            throw new IllegalArgumentException("Illegal length for " + type);
                        }
                        byte[] value = new byte[16];
                        bis.read(value, 0, value.length);
                        // The UUID bytes arrive least significant first.
                        serviceUuids.add(ByteUtils.bytesToUuidLittleEndian(value));
                    }
                    break;
                }
                // The solicitation lists follow the same 2-, 4- and 16-byte rules as the service
                // lists.
                case SERVICE_SOLICITATION_16BIT_UUIDS: {
                    for(; count > 0; count -= 2) {
                        solicitationUuids.add(BleDataUtils.uuidFromInt(readLittleEndian(bis, 2)));
                    }
                    if(count != 0) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    break;
                }
                case SERVICE_SOLICITATION_32BIT_UUIDS: {
                    for(; count > 0; count -= 4) {
                        solicitationUuids.add(BleDataUtils.uuidFromInt(readLittleEndian(bis, 4)));
                    }
                    if(count != 0) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    break;
                }
                case SERVICE_SOLICITATION_128BIT_UUIDS: {
                    if(count > 0) {
                        if(count != 16) {
                            throw new IllegalArgumentException("Illegal length for " + type);
                        }
                        byte[] value = new byte[16];
                        bis.read(value, 0, value.length);
                        solicitationUuids.add(ByteUtils.bytesToUuidLittleEndian(value));
                    }
                    break;
                }
                // The UUID comes first and the remaining bytes are the payload, which may be
                // empty. A repeated UUID replaces the earlier payload.
                case SERVICE_DATA_16BIT_UUID: {
                    if(count < 2) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    UUID serviceUuid = BleDataUtils.uuidFromInt(readLittleEndian(bis, 2));
                    count -= 2;
                    data = new byte[count];
                    bis.read(data, 0, data.length);
                    serviceData.put(serviceUuid, data);
                    break;
                }
                case SERVICE_DATA_32BIT_UUID: {
                    if(count < 4) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    UUID serviceUuid = BleDataUtils.uuidFromInt(readLittleEndian(bis, 4));
                    count -= 4;
                    data = new byte[count];
                    bis.read(data, 0, data.length);
                    serviceData.put(serviceUuid, data);
                    break;
                }
                case SERVICE_DATA_128BIT_UUID: {
                    // Same layout, with a 16-byte UUID in front of the payload.
                    if(count < 16) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    byte[] uuidBytes = new byte[16];
                    bis.read(uuidBytes, 0, uuidBytes.length);
                    UUID serviceUuid = ByteUtils.bytesToUuidLittleEndian(uuidBytes);
                    count -= 16;
                    data = new byte[count];
                    bis.read(data, 0, data.length);
                    serviceData.put(serviceUuid, data);
                    break;
                }
                case APPEARANCE: {
                    if(count != 2) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    // Codes without a GapAppearance constant leave appearance null, the same as
                    // when none is advertised.
                    appearance = GapAppearance.valueOf(readLittleEndian(bis, 2));
                    break;
                }
                case MANUFACTURER_SPECIFIC_DATA: {
                    // The first two bytes are a little-endian company ID, so 0x34 0x12 gives
                    // 0x1234.
                    if(count < 2) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    byte[] value = new byte[count];
                    bis.read(value, 0, value.length);
                    manufacturerId = (((int)value[1]&0xFF)<<8)|((int)value[0]&0xFF);
                    // The parser receives the whole array, ID bytes included. A later manufacturer
                    // structure overwrites both fields.
                    manufacturerData = ManufacturerDataParser.getInstance().parse(value);
                    break;
                }
                case TX_POWER_LEVEL: {
                    if(count != 1) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    // Stored as the signed byte value in dBm, -128 to 127.
                    txPowerLevel = (int) (byte) bis.read();
                    break;
                }
                case COMPLETE_LOCAL_NAME: {
                    // Decoded as UTF-8. An empty structure gives "", not null.
                    data = new byte[count];
                    bis.read(data, 0, data.length);
                    completeLocalName = new String(data, UTF8_CHARSET);
                    break;
                }
                case SHORTENED_LOCAL_NAME: {
                    data = new byte[count];
                    bis.read(data, 0, data.length);
                    shortLocalName = new String(data, UTF8_CHARSET);
                    break;
                }
                case SLAVE_CONNECTION_INTERVAL_RANGE: {
                    if(count != 4) {
                        throw new IllegalArgumentException("Illegal length for " + type);
                    }
                    // Two 16-bit values, minimum first.
                    minConnectionInterval = readLittleEndian(bis, 2);
                    maxConnectionInterval = readLittleEndian(bis, 2);
                    break;
                }
                // Listed types without a case are read and dropped, which keeps the stream aligned
                // on the next length byte.
                default: {
                    byte[] skip = new byte[count];
                    bis.read(skip, 0, skip.length);
                }
            }
        }
    }

    /**
     * The first byte is least significant, so 0x0D 0x18 gives 0x180D. Size 0 reads nothing and
     * returns 0. With more than 4 bytes, the last bytes are shifted out.
     */
    private int readLittleEndian(ByteArrayInputStream bis, int size) {
        int result = 0;
        if(size > 0) {
            byte[] buf = new byte[size];
            bis.read(buf, 0, buf.length);
            for(int i = (buf.length - 1); i >=0; i--) {
                result <<= 8;
                result |= buf[i] & 0xFF;
            }
        }
        return result;
    }

    /**
     * Hex dump, e.g. byte[2]: 0A,FF.
     */
    private String describeBytes(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        final List<String> strings = new LinkedList<String>();
        for(byte c : bytes) {
            strings.add(String.format("%02X", (c&0xFF)));
        }
        b.append("byte[").append(bytes.length).append("]: ");
        b.append(TextUtils.join(",", strings));
        return b.toString();
    }


    /**
     * The device assigned to this ScanRecord.
     * @return bluetooth device from which the advertisement record originated.
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Whether this ScanRecord contains a service UUID.
     * @param uuid The UUID to test
     * @return true if this ScanRecord contains a match
     */
    public boolean hasServiceUuid(UUID uuid) {
        return serviceUuids.contains(uuid);
    }

    /**
     * The time when this ScanRecord was created.
     * @return time in milliseconds when ScanRecord was created.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The service data advertised for a service UUID.
     * @param uuid The service UUID of the interesting data.
     * @return byte[] containing the service data, or null if none was advertised.
     */
    public byte[] getServiceData(UUID uuid) {
        return serviceData.get(uuid);
    }

    /**
     * The list of all service UUIDs contained in this ScanRecord.
     * @return immutable UUID set
     */
    public Set<UUID> getServiceUuids() {
        return Collections.unmodifiableSet(serviceUuids);
    }

    public Set<UUID> getSolicitationUuids() {
        return Collections.unmodifiableSet(solicitationUuids);
    }

    public Set<UUID> getServiceDataUuids() {
        return Collections.unmodifiableSet(serviceData.keySet());
    }

    /**
     * The flags set in this ScanRecord.
     * @return flag set, or null if no flags were advertised
     */
    public Set<GapAdTypeFlag> getFlags() {
        return flags;
    }

    /**
     * The appearance set in this ScanRecord.
     * @return the GAP appearance.
     */
    public GapAppearance getAppearance() {
        return appearance;
    }

    /**
     * The manufacturer ID from the manufacturer specific data.
     * @return manufacturer id
     */
    public Integer getManufacturerId() {
        // Null when no manufacturer data was advertised.
        return manufacturerId;
    }

    /**
     * The advertised TX power level.
     * @return tx power level, or null if not advertised
     */
    public Integer getTxPowerLevel() {
        return txPowerLevel;
    }

    /**
     * Shortened local name
     * @return shortened local name
     */
    public String getShortLocalName() {
        return shortLocalName;
    }

    /**
     * Full local name
     * @return complete local name
     */
    public String getCompleteLocalName() {
        return completeLocalName;
    }

    /**
     * The complete local name, or the shortened local name if no complete name was advertised.
     * @return local name if there is any
     */
    public String getDeviceName() {
        return (completeLocalName != null ? completeLocalName : (shortLocalName != null ? shortLocalName : null));
    }

    /**
     * Lower bound of the advertised connection interval range.
     * @return Slave Connection Interval Range minimum
     */
    public Integer getMinConnectionInterval() {
        return minConnectionInterval;
    }

    /**
     * Upper bound of the advertised connection interval range.
     * @return Slave Connection Interval Range maximum
     */
    public Integer getMaxConnectionInterval() {
        return maxConnectionInterval;
    }

    /**
     * getManufacturerData
     * @return manufacturer data if there is any
     */
    public ManufacturerData getManufacturerData() {
        return manufacturerData;
    }

    /**
     * The raw advertisement bytes.
     * @return raw scan record byte array.
     */
    public byte[] getBytes() {
        // Returns the array passed to the constructor, not a copy. RegularScanCallback compares it
        // with Arrays.equals.
        return this.rawBytes;
    }
}
