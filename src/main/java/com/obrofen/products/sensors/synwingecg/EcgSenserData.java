/*
 * A tagged union: the int type says which class the Object payload holds, and consumers switch on
 * getType before casting getPayload.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.products.sensors.BaseSenserData;

/**
 * One decoded item of the ECG sensor: a packet type and its payload. Types: 0 R-peak indexes
 * (int[]), 1 event (EcgSamples), 2 annotations (AnnEntry[]), 3 activity (ActData), 4 ECG samples
 * (short[]), 5 AccelSample[], 6 EdrData, 7 HRVData, 8 RecordMeta[], 9 RecordMeta, 10 EcgBlock,
 * 11 AnnDataBlock, 12 EvtDataBlock, 13 ActDataBlock, 14 EdrDataBlock, 15 HrvDataBlock,
 * 16 EcgStatus, 255 debug bytes.
 */
public class EcgSenserData extends BaseSenserData {
    private int type;
    private Object payload;

    /**
     * Leaves type at 0 and payload at null, which reads like an R-peak item with no indexes.
     */
    public EcgSenserData() {
    }

    public EcgSenserData(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    /**
     * Casting to a class that does not match the type throws ClassCastException in the caller.
     */
    public Object getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Array payloads print through Object.toString, as a type name and hash, not as their
        // elements.
        return "EcgSenserData{type=" + type + ", payload=" + payload + "}";
    }
}
