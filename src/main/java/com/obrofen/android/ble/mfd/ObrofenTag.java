/*
 * Accepts only arrays of exactly 8 bytes that start with the 2-byte prefix, and turns the
 * remaining six bytes into an id; any other input gives null.
 */
package com.obrofen.android.ble.mfd;

import com.obrofen.android.ble.ManufacturerData;

import java.util.Arrays;

public class ObrofenTag extends ManufacturerData {

	private static final byte[] OBROFEN_PREFIX = { (byte) 0xcd, 0x01 };

	private final String id;

	private ObrofenTag(byte[] data, String id) {
		super(data);
		this.id = id;
	}

	public static ObrofenTag parse(byte[] data) {
		ObrofenTag tag = null;

		if (data.length == 2 + 6) {
			byte[] prefix = Arrays.copyOf(data, OBROFEN_PREFIX.length);
			if (Arrays.equals(OBROFEN_PREFIX, prefix)) {

				StringBuilder sb = new StringBuilder();
				for (int i = 2; i < data.length; i++) {
					// A colon goes before every byte except the first; the bytes 0x0A, 0xFF, 0x00,
					// 0x01, 0x02, 0x03 give "0A:FF:00:01:02:03".
					if (i > 2) {
						sb.append(':');
					}
					sb.append(String.format("%02X", data[i] & 0xff));
				}

				String id = sb.toString();

				tag = new ObrofenTag(data, id);
			}
		}

		return tag;
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	public String getId() {
		return id;
	}
}
