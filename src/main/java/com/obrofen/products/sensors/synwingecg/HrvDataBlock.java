package com.obrofen.products.sensors.synwingecg;

import java.util.Arrays;

/**
 * HRV数据模型.
 */
public class HrvDataBlock {
    // 以下是每个参数的长度
    //    4            rri,
    //    4            rrSum,
    //    4            pnn50,
    //    4            rmssd,
    //    4            sdnn,

    //    4            tp,
    //    4            vlf,
    //    4            lf,
    //    4            lfnu,
    //    4            hf,
    //    4            hfnu,
    //    4            lfhf,
    //    4            sd1,
    //    4            sd2,
    //    4            sd1sd2,

    //    4            hr,
    //    4            stdhr,
    //    4            dfaa,
    //    4            dfab,
    //    4            dfaab,
    public final int recordId;
    /**
     * The sample address of the first entry. Later entries are one HRV step apart in sample
     * addresses.
     */
    public final int offset;
    /**
     * Each entry comes from 80 bytes: the 20 four-byte fields listed above, in that order. hr is
     * an integer and the rest are floats.
     */
    public final HRVData[] hrvParams;
    public final boolean finalBlock;

    /**
     * HRV数据模型.
     * @param recordId 识别号
     * @param offset 偏移量
     * @param hrvParams 数据数组
     * @param finalBlock 是否为最终块
     */
    public HrvDataBlock(int recordId, int offset, HRVData[] hrvParams,
                        boolean finalBlock) {
        this.recordId = recordId;
        this.offset = offset;
        this.hrvParams = hrvParams;
        this.finalBlock = finalBlock;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HRVDataBlock{");
        sb.append("recordId=").append(recordId);
        sb.append(", offset=").append(offset);
        sb.append(", hrvParams.length=").append(hrvParams.length);
        sb.append(", hrvParams=").append(Arrays.toString(hrvParams));
        sb.append(", finalBlock=").append(finalBlock);
        sb.append('}');
        return sb.toString();
    }
}
