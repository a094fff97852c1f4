/*
 * Parses manufacturer data into a beacon record when the array starts with the fixed 4-byte
 * prefix, and returns null otherwise. After the prefix come a 16-byte UUID, a big-endian major, a
 * big-endian minor and one signed calibrated RSSI byte.
 */
package com.obrofen.android.ble.mfd;

import com.obrofen.android.util.ByteUtils;
import com.obrofen.android.ble.ManufacturerData;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class AppleIBeacon extends ManufacturerData {

	private static final byte[] IBEACON_PREFIX = new byte[] { 0x4c, 0x00, 0x02, 0x15 };

	private final UUID uuid;
	private final int major, minor;
	private final int rssi;

	private AppleIBeacon(byte[] data, UUID uuid, int major, int minor, int calibratedRssi) {
		super(data);
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		rssi = calibratedRssi;
	}

	public static AppleIBeacon parse(byte[] data) {
		AppleIBeacon result = null;

		// The minimum is 4 + 16 + 2 + 2 + 1 = 25 bytes, so every read below gets its full count;
		// any bytes after these are ignored.
		if (data.length >= 4 + 16 + 2 + 2 + 1) {
			byte[] prefix = Arrays.copyOf(data, IBEACON_PREFIX.length);
			if (Arrays.equals(IBEACON_PREFIX, prefix)) {
				ByteArrayInputStream stream = new ByteArrayInputStream(data, IBEACON_PREFIX.length, data.length
						- IBEACON_PREFIX.length);

				byte[] uuidBytes = new byte[16];
				if (stream.read(uuidBytes, 0, uuidBytes.length) == uuidBytes.length) {
					UUID uuid = ByteUtils.bytesToUuid(uuidBytes);
					byte[] buf = new byte[2];
					int major = 0;
					int minor = 0;
					byte rssi = 0;

					if (stream.read(buf, 0, 2) == 2) {
						// Big-endian: the bytes 0x01, 0x02 give 258.
						major = (buf[0] & 0xff) << 8 | (buf[1] & 0xff);

						if (stream.read(buf, 0, 2) == 2) {
							minor = (buf[0] & 0xff) << 8 | (buf[1] & 0xff);

							// The cast keeps the sign, so 0xC5 becomes -59.
							rssi = (byte) stream.read();

							result = new AppleIBeacon(data, uuid, major, minor, rssi);
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	public UUID getUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRssi() {
		return rssi;
	}

	@Override
	public String toString() {
		// The English locale keeps the upper-case UUID text the same whatever the device locale
		// is.
		return "iBeacon[uuid=" + uuid.toString().toUpperCase(Locale.ENGLISH) + ", major=" + major + ", minor=" + minor
				+ ", rssi=" + rssi + "]";
	}
}
