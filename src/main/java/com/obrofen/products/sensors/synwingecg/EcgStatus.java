/*
 * Immutable snapshot of device state that parse decodes from a status buffer: a flags byte, a
 * session start time and a 16-bit view mask. parse turns only bits 0–3 of the flags byte into
 * booleans. Its private masks hold the same bit values as the public FLAG_ constants.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.util.ByteUtils;

/**
 * ECG设备的各种状态.
 */

public class EcgStatus {

    /** 正在测量 */
    public static final int FLAG_MEASURING = 1 << 0;
    /** 导联脱落 */
    public static final int FLAG_LEAD_OFF = 1 << 1;
    /** 外接电源 */
    public static final int FLAG_EXTERNAL_POWER = 1 << 2;
    /** 积压数据 */
    public static final int FLAG_BACKLOG = 1 << 3;
    /** 视图1 */
    public static final int flagView1 = 1 << 4;
    /** 视图2 */
    public static final int flagView2 = 1 << 5;

    private static final int MASK_MEASURING = 0x01;
    private static final int MASK_LEAD_OFF = 0x02;
    private static final int MASK_EXTERNAL_POWER = 0x04;
    private static final int MASK_BACKLOG = 0x08;


    /** 是否正在测量 */
    public final boolean measuring;
    /** 导联是否脱落 */
    public final boolean leadOff;
    /** 是否外接电源 */
    public final boolean externalPower;
    /** 是否有积压数据 */
    public final boolean backlog;
    /** 测量开始时间（毫秒），未测量时为0 */
    public final long sessionStartTime;
    /** 已启用的视图 */
    public final int enabledViews;

    public EcgStatus(boolean measuring, boolean leadOff, boolean externalPower, boolean backlog,
                     long sessionStartTime, int enabledViews) {
        this.measuring = measuring;
        this.leadOff = leadOff;
        this.externalPower = externalPower;
        this.backlog = backlog;
        this.sessionStartTime = sessionStartTime;
        this.enabledViews = enabledViews;
    }

    /**
     * 解析ECG状态数据
     */
    static EcgStatus parse(byte[] buf) {
        // The layout is byte 0 flags, bytes 1–4 a little-endian start time in seconds, and bytes
        // 5–6 the enabled views, so buf needs at least 7 bytes. For example, flags 0x05 sets
        // measuring and externalPower.
        int flags = buf[0] & 0xff;
        boolean measuring = (flags & MASK_MEASURING) != 0;
        boolean leadOff = (flags & MASK_LEAD_OFF) != 0;
        boolean externalPower = (flags & MASK_EXTERNAL_POWER) != 0;
        boolean backlog = (flags & MASK_BACKLOG) != 0;

        long sessionStartTime = 0;
        // The time field is read only while measuring; otherwise sessionStartTime stays 0 even if
        // bytes 1–4 are non-zero. Seconds are scaled to milliseconds before
        // EcgConstants.EPOCH_OFFSET_MS is added, so 10 s becomes that offset plus 10000 ms.
        if (measuring) {
            long t = ByteUtils.readLittleEndianLong(buf, 1, 4) * 1000L;
            sessionStartTime = EcgConstants.EPOCH_OFFSET_MS + t;
        }

        // enabledViews is read whatever the measuring bit says.
        int enabledViews = ByteUtils.readLittleEndianInt(buf, 5, 2);
        return new EcgStatus(measuring, leadOff, externalPower, backlog, sessionStartTime, enabledViews);
    }

    @Override
    public String toString() {
        return "ECGStatus{" +
                "measuring=" + measuring +
                ", leadOff=" + leadOff +
                ", externalPower=" + externalPower +
                ", backlog=" + backlog +
                ", sessionStartTime=" + sessionStartTime +
                ", enabledViews=" + enabledViews +
                '}';
    }
}
