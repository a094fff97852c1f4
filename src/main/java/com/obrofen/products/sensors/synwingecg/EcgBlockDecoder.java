/*
 * Static decoders that turn raw byte ranges from the ECG device into values. They unpack pairs of
 * 12-bit ECG samples packed into 3 bytes, either raw or sign-extended and scaled. They also turn
 * 80-byte HRV entries into HRVData and 18-byte runs of accelerometer readings into three
 * AccelSample objects. Every read uses ByteUtils little-endian helpers at fixed offsets from a
 * position the caller gives. RecordStreamParser calls unpackScaledEcg and parseHrvData once a
 * whole block has been assembled.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.util.ByteUtils;
import com.obrofen.products.sensors.AccelSample;

/**
 * ECG Block Decoder.
 */
class EcgBlockDecoder {
    // 两个12位数据共用3个字节

    private static final int adcRange = 2048;

    /**
     * 从byte数组data的pos索引处开始解析HRVData的各属性值
     * @param data 要解析的byte数据
     */
    public static HRVData parseHrvData(int drmIndex, byte[] data, int pos) {
        // Each of the 20 fields is a 4-byte little-endian word, and floats are rebuilt from their
        // raw IEEE-754 bits. One entry therefore spans pos to pos+79, which matches the 80-byte
        // HRV entry size the parser checks.
        float rri = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos, 4));
        float rrSum = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+4, 4));
        float pnn50 = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+8, 4));
        float rmssd = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+12, 4));
        float sdnn = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+16, 4));
        float tp = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+20, 4));
        float vlf = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+24, 4));
        float lf = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+28, 4));
        float lfnu = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+32, 4));
        float hf = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+36, 4));
        float hfnu = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+40, 4));
        float lfhf = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+44, 4));
        float sd1 = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+48, 4));
        float sd2 = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+52, 4));
        float sd1sd2 = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+56, 4));
        // hr is the only field kept as a plain integer rather than as float bits.
        int hr = ByteUtils.readLittleEndianInt(data, pos+60, 4);
        float stdhr = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+64, 4));
        float dfaa = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+68, 4));
        float dfab = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+72, 4));
        float dfaab = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, pos+76, 4));
        return new HRVData(drmIndex, rri, rrSum, pnn50, rmssd, sdnn, tp, vlf, lf, lfnu, hf, hfnu, lfhf, sd1, sd2, sd1sd2, hr, stdhr, dfaa, dfab, dfaab);

    }

    /**
     * Keeps the low 12 bits and, when bit 11 is set, fills the top four bits with ones. For
     * example, 0xFFF becomes -1, 0x800 becomes -2048 and 0x7FF stays 2047.
     */
    private static short signExtend12(int dat) {
        //将12位有符号数据扩展为short
        short v = (short) (dat & 0xfff);
        if ((dat & 0x800) != 0) {
            v |= 0xf000;
        }
        return v;
    }

    /**
     * Parse an array of Axis Samples.
     * @param buf buffer.
     * @param pos buffer offset.
     * @return Axis Samples.
     */
    public static AccelSample[] parseAxisSamples(byte[] buf, int pos) {
        // Reads three consecutive samples of three signed 16-bit little-endian values each, 18
        // bytes from pos. pos is a local copy, so the caller's offset does not move.
        AccelSample[] out = new AccelSample[3];

        for (int i = 0; i < out.length; i++) {
            short x = (short) ByteUtils.readSignedLittleEndianInt(buf, pos, 2);
            short y = (short) ByteUtils.readSignedLittleEndianInt(buf, pos + 2, 2);
            short z = (short) ByteUtils.readSignedLittleEndianInt(buf, pos + 4, 2);
            out[i] = new AccelSample(x, y, z);
            pos += 6;
        }

        return out;
    }

    /**
     * Splits each 3-byte group into two unsigned 12-bit values in 0..4095. For example, bytes AB
     * CD EF give 0xABC and 0xDEF. Unlike unpackScaledEcg, the values are neither sign-extended nor
     * scaled.
     */
    public static short[] unpackSamples(byte[] buf, int off, int length) {
        short[] out = new short[length / 3 * 2];

        int pos = off;
        int outPos = 0;
        while (pos < off + length) {
            // The middle byte is sign-extended when widened to int, so its high nibble is masked
            // after the shift.
            out[outPos] = (short) (((((int) buf[pos]) & 0xff) << 4) | (((int) buf[pos + 1] >> 4) & 0xf));
            out[outPos + 1] = (short) (((((int) buf[pos + 1]) & 0xf) << 8) | (((int) buf[pos + 2]) & 0xff));
            pos += 3;
            outPos += 2;
        }

        return out;
    }

    /**
     * 将12位有符号ECG采样数据解包为short数组，并按2048/273缩放
     */
    public static short[] unpackScaledEcg(byte[] buf, int off, int length) {
        short[] out = new short[length / 3 * 2];

        int pos = off;
        int outPos = 0;
        // Only whole 3-byte groups are read, so one or two trailing bytes produce no output.
        for (int i = 0; i < length / 3; i++) {
            int v1 = signExtend12(((((int) buf[pos]) & 0xff) << 4) | (((int) buf[pos + 1] >> 4) & 0xf));
            // The int product is divided as a float and the cast truncates toward zero. For
            // example, 2047 gives 2047*2048/273 ≈ 15356.2 → 15356, and -2048 gives ≈ -15363.8 →
            // -15363.
            out[outPos] = (short)(v1 * adcRange / 273.f);

            int v2 = signExtend12((((int) buf[pos + 1] & 0xf) << 8) | (((int) buf[pos + 2]) & 0xff));
            out[outPos + 1] = (short)(v2 * adcRange / 273.f);

            pos += 3;
            outPos += 2;
        }

        return out;
    }
}
