/*
 * Holds one decoded RSP block: ARG0 of the START packet as recordId, the block's starting sample
 * offset, its EdrData entries and whether the END packet flagged it final. The array is kept by
 * reference, and toString reads edrs.length, so edrs must not be null.
 */
package com.obrofen.products.sensors.synwingecg;

import java.util.Arrays;

/**
 * EDR数据流模型.
 */
public class EdrDataBlock {
    public final int recordId;
    public final int offset;
    public final EdrData[] edrs;
    public final boolean finalBlock;

    /**
     * EDR数据流模型.
     * @param recordId id号
     * @param offset 偏移量
     * @param edrs EDR数据数组
     * @param finalBlock 是否为最终块
     */
    public EdrDataBlock(int recordId, int offset, EdrData[] edrs,
            boolean finalBlock) {
        this.recordId = recordId;
        this.offset = offset;
        this.edrs = edrs;
        this.finalBlock = finalBlock;
    }

    @Override
    public String toString() {
        return "ACTDataBlock{"
                + "recordId=" + recordId
                + ", offset=" + offset
                + ", edrs.length=" + edrs.length
                + ", edrs=" + Arrays.toString(edrs)
                + ", finalBlock=" + finalBlock
                + '}';
    }
}
