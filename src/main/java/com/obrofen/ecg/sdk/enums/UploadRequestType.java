/*
 * Kinds of upload request, each carrying a short camel-case key returned by getDisplayValue, e.g.
 * ACTIVITYDATA gives "pose".
 */
package com.obrofen.ecg.sdk.enums;

/**
 * 上传请求类型
 */
public enum UploadRequestType {
    RRDATA("rrData"),
    ACTIVITYDATA("pose"),
    ENERGYDATA("energy"),
    ECGEVENTDATA("ecgEvent"),
    RESPIRATIONDATA("respiration"),
    HRVDATA("hrv"),
    STATECHANGE("stateChange"),
    ECGDATA("ecgData");

    private String descn;

    UploadRequestType(String descnCh) {
        this.descn = descnCh;
    }


    public String getDisplayValue() {
        return descn;
    }

    /**
     * Indexes by declaration order, so 0 is RRDATA and 7 is ECGDATA.
     */
    public static UploadRequestType valueOf(Integer index) {
        return UploadRequestType.values()[index];
    }
}
