/*
 * Activity poses, each with a numeric code and Chinese label; getPoseTypeByCode scans linearly for
 * a matching code and returns null when none matches, e.g. for 7.
 */
package com.obrofen.ecg.sdk.enums;

/** 姿态类型枚举 */
public enum PoseType {
    UNKNOWN(0, "未知"),
    REPOSE(1, "静卧"),
    SIT_QUIETLY(2, "静坐"),
    WALKING(3, "慢跑"),
    JOG(4, "快跑"),
    RUN(5, "剧烈运动");

    private int code;
    private String displayValue;

    PoseType(int codeString, String string) {
        code = codeString;
        displayValue = string;
    }

    public static PoseType getPoseTypeByCode(int poseCode){
        PoseType poseType = null;
        for (PoseType poseTypeTemp : PoseType.values()){
            if (poseTypeTemp.getCode() == poseCode) {
                poseType = poseTypeTemp;
                break;
            }
        }

        return poseType;
    }


    public int getCode() {
        return code;
    }


    /**
     * Codes 0–5 follow declaration order, so this and getPoseTypeByCode(3) both give WALKING, but
     * an out-of-range index throws instead of returning null.
     */
    public static PoseType valueOf(Integer index) {
        return PoseType.values()[index];
    }
}
