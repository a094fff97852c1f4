/*
 * Holds one decoded event block: ARG0 of the START packet as recordId, the number given to the
 * first event, one EcgSamples per 32-byte entry, and the END packet's final flag. events is kept
 * by reference and must not be null, because toString prints its length.
 */
package com.obrofen.products.sensors.synwingecg;

import java.util.Arrays;

/**
 * 事件数据模型.
 */
public class EvtDataBlock {
    public final int recordId;
    public final int offset;
    public final EcgSamples[] events;
    public final boolean finalBlock;

    /**
     * 事件数据模型
     * @param recordId 识别号
     * @param offset 偏移量
     * @param events 数据数组
     * @param finalBlock 是否为最终块
     */
    public EvtDataBlock(int recordId, int offset, EcgSamples[] events,
            boolean finalBlock) {
        this.recordId = recordId;
        this.offset = offset;
        this.events = events;
        this.finalBlock = finalBlock;
    }

    @Override
    public String toString() {
        return "ANNDataBlock{"
                + "recordId=" + recordId
                + ", offset=" + offset
                + ", length=" + events.length
                + ", events=" + Arrays.toString(events)
                + ", finalBlock=" + finalBlock
                + '}';
    }
}
