/*
 * Immutable set of six stream offsets that writeTo packs into a fixed 17-byte little-endian field.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.util.ByteUtils;

public class ViewOffsets {
    public final int ecgOffset;
    public final int annOffset;
    public final int evtOffset;
    public final int actOffset;
    public final int rspOffset;
    public final int hrvOffset;

    public ViewOffsets(int ecgOffset, int annOffset, int evtOffset, int actOffset, int rspOffset, int hrvOffset) {
        this.ecgOffset = ecgOffset;
        this.annOffset = annOffset;
        this.evtOffset = evtOffset;
        this.actOffset = actOffset;
        this.rspOffset = rspOffset;
        this.hrvOffset = hrvOffset;
    }

    // Packs the six offsets into 17 bytes starting at pos.
    void writeTo(byte[] data, int pos) {
        // First word: bits 0-31 hold ecgOffset, bits 32-55 hold the low 24 bits of annOffset, and
        // bits 56-63 hold the low byte of evtOffset.
        long l = (long) annOffset & 0xFFFFFF | ((long) evtOffset << 24);
        l = l << 32 | ((long) ecgOffset & 0xFFFFFFFFL);

        ByteUtils.writeLittleEndianLong(l, data, pos);

        // Second word: bits 0-11 hold evtOffset bits 8-19, bits 12-31 hold actOffset, bits 32-51
        // hold rspOffset, and bits 52-63 hold the low 12 bits of hrvOffset. Example: evtOffset
        // 0x12345 puts 0x45 in byte pos+7 and 0x123 here.
        l = ((long) hrvOffset << 20 | rspOffset & 0xFFFFF) << 20 | actOffset & 0xFFFFF;
        l = l << 12 | (evtOffset >> 8) & 0xFFF;

        ByteUtils.writeLittleEndianLong(l, data, pos + 8);

        // The last byte carries hrvOffset bits 12-19, so hrvOffset and evtOffset get 20 bits each
        // and any higher bits are dropped.
        data[pos + 16] = (byte) ((hrvOffset >> 12) & 0xFF);
    }

    @Override
    public String toString() {
        return "ViewOffsets{" +
                "ecgOffset=" + ecgOffset +
                ", annOffset=" + annOffset +
                ", evtOffset=" + evtOffset +
                ", actOffset=" + actOffset +
                ", rspOffset=" + rspOffset +
                ", hrvOffset=" + hrvOffset +
                '}';
    }
}
