/*
 * Turns float sample arrays into text and back. encode writes a big-endian int count followed by
 * one 16-bit fixed-point value per sample, gzips the bytes and Base64-encodes them without line
 * breaks; decode undoes each layer in reverse. Samples are scaled by 2048, so precision is 1/2048
 * and values are clamped to about ±16.
 */
package com.obrofen.ecg.sdk.util;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.binary.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SignalCodec {

	public static String encode(float[] samples) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStream encodeStream = new Base64OutputStream(baos, true, 0, null);

		try {
			DataOutputStream dos = new DataOutputStream(new GZIPOutputStream(encodeStream));

			// 길이 정보
			dos.writeInt(samples.length);
			int scaledValue;
			short shortValue;

			for (float sample : samples) {
				// 1.0->2048 값으로 스케일 변환
				scaledValue = (int) (sample * 2048.0F + 0.5);
				if (scaledValue > Short.MAX_VALUE) {
					shortValue = Short.MAX_VALUE;
				} else if (scaledValue < Short.MIN_VALUE) {
					shortValue = Short.MIN_VALUE;
				} else {
					shortValue = (short) scaledValue;
				}
				dos.writeShort(shortValue);
			}
			// Closing writes the gzip trailer and flushes the Base64 padding; baos holds the
			// complete text only after this.
			dos.close();

			baos.flush();

		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return baos.toString();
	}

	public static float[] decode(String codes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(codes.getBytes());
		InputStream decodeStream = new Base64InputStream(bais);
		try {
			DataInputStream dis = new DataInputStream(new GZIPInputStream(decodeStream));

			int length = dis.readInt();

			float[] samples = new float[length];
			for (int i = 0; i < samples.length; i++) {
				// 1024 decodes back to 0.5. A truncated stream throws an IOException, which is
				// rethrown wrapped in a RuntimeException.
				samples[i] = dis.readShort() / 2048.0F;

			}
			return samples;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}
}
