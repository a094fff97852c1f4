/*
 * Describes one stored recording: its id, user UUID, start time, duration, ECG length, and
 * annotation and event counts. It is built either from separate values or directly from a 37-byte
 * little-endian slice. The parser uses the slice form to decode record-list and meta blocks.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.util.ByteUtils;

import java.util.UUID;

/**
 * 记录元数据对象.
 */

public class RecordMeta {
    /**
     * The size is 1 id byte, 16 UUID bytes and five 4-byte ints, 37 bytes in all. The parser
     * rejects record-list or meta data whose length does not fit it.
     */
    public static final int RECORD_META_SIZE = 37;

    /** 记录ID */
    public final int id;
    public final UUID userId;
    /** 开始时间 */
    public final int startTime;
    /** 持续时间 */
    public final int duration;
    /** ECG数据长度 */
    public final int ecgLen;
    /** 注释计数 */
    public final int annCount;
    /** 事件计数 */
    public final int evtCount;

    public RecordMeta(int id, byte[] userId, int startTime, int duration, int ecgLen,
               int annCount, int evtCount) {
        this.id = id;
        this.userId = ByteUtils.bytesToUuidLittleEndian(userId);
        this.startTime = startTime;
        this.duration = duration;
        this.ecgLen = ecgLen;
        this.annCount = annCount;
        this.evtCount = evtCount;
    }

    public RecordMeta(byte[] data, int pos) {
        // id is a single unsigned byte in 0..255. The UUID occupies pos+1 to pos+16, and the ints
        // follow from pos+17 in steps of 4.
        this.id = data[pos] & 0xff;
        this.userId = ByteUtils.bytesToUuidLittleEndian(data, pos + 1);
        this.startTime = ByteUtils.readLittleEndianInt(data, pos + 17, 4);
        this.duration = ByteUtils.readLittleEndianInt(data, pos + 21, 4);
        this.ecgLen = ByteUtils.readLittleEndianInt(data, pos + 25, 4);
        this.annCount = ByteUtils.readLittleEndianInt(data, pos + 29, 4);//注释对象个数
        this.evtCount = ByteUtils.readLittleEndianInt(data, pos + 33, 4);//事件对象个数
    }

    @Override
    public String toString() {
        return "RecordMeta{"
                + "id=" + id
                + ", userId=" + userId
                + ", startTime=" + startTime
                + ", duration=" + duration
                + ", ecgLen=" + ecgLen
                + ", annCount=" + annCount
                + ", evtCount=" + evtCount
                + '}';
    }
}
