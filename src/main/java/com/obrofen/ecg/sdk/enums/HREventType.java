/*
 * Lists heart-rate and rhythm abnormality events, each with a display label and an event name. The
 * start and end constants of one condition share an eventName, e.g. EVENT_HR_Slow_on and
 * EVENT_HR_Slow_off both give "心动过缓", so that name ties a pair together while displayValue tells
 * them apart. Callers resolve a constant by its name or its ordinal, and isAlert marks the
 * fibrillation, flutter, ST, TWA, sudden-death-risk and beat-stop events.
 */
package com.obrofen.ecg.sdk.enums;

import com.obrofen.volley.async.util.StringUtils;

/** 心率异常事件类型 */
public enum HREventType {
    /** 未知 */
    EVENT_NONE("未知", "未知"),
	/** 心动过缓开始 */
    EVENT_HR_Slow_on("心动过缓开始", "心动过缓"),
	/** 心动过缓结束 */
    EVENT_HR_Slow_off("心动过缓结束", "心动过缓"),
    /** 窦性心动过速开始 */
    EVENT_HR_Fast_on("窦性心动过速开始", "窦性心动过速"),
    /** 窦性心动过速结束 */
    EVENT_HR_Fast_off("窦性心动过速结束", "窦性心动过速"),
    /** 房性心动过速开始 */
    EVENT_AHR_Fast_on("房性心动过速开始", "房性心动过速"),
    /** 房性心动过速结束 */
    EVENT_AHR_Fast_off("房性心动过速结束", "房性心动过速"),
    /** 室性心动过速开始 */
    EVENT_VHR_Fast_on("室性心动过速开始", "室性心动过速"),
    /** 室性心动过速结束 */
    EVENT_VHR_Fast_off("室性心动过速结束", "室性心动过速"),
	
    /** 房性早搏（单发） */
    EVENT_PB_PAC_RC("房性早搏（单发）", "房性早搏（单发）"),
    /** 房性早搏（成对） */
    EVENT_PB_PAC_Couple("房性早搏（成对）", "房性早搏（成对）"),
    /** 房性速搏 */
    EVENT_PB_PAC_Fast("房性速搏", "房性速搏"),
    /** 房性早搏（二联律）开始 */
    EVENT_PB_PAC_Tick2_on("房性早搏（二联律）开始", "房性早搏（二联律）"),
    /** 房性早搏（二联律）结束 */
    EVENT_PB_PAC_Tick2_off("房性早搏（二联律）结束", "房性早搏（二联律）"),
    /** 房性早搏（三联律）开始 */
    EVENT_PB_PAC_Tick3_on("房性早搏（三联律）开始", "房性早搏（三联律）"),
    /** 房性早搏（三联律）结束 */
    EVENT_PB_PAC_Tick3_off("房性早搏（三联律）结束", "房性早搏（三联律）"),

    /** 室性早搏（单发） */
    EVENT_PB_PVC_RC("室性早搏（单发）", "室性早搏（单发）"),
    /** 室性早搏（成对） */
    EVENT_PB_PVC_Couple("室性早搏（成对）", "室性早搏（成对）"),
    /** 室性速搏 */
    EVENT_PB_PVC_Fast("室性速搏", "室性速搏"),
    /** 室性早搏（二联律）开始 */
    EVENT_PB_PVC_Tick2_on("室性早搏（二联律）开始", "室性早搏（二联律）"),
    /** 室性早搏（二联律）结束 */
    EVENT_PB_PVC_Tick2_off("室性早搏（二联律）结束", "室性早搏（二联律）"),
    /** 室性早搏（三联律）开始 */
    EVENT_PB_PVC_Tick3_on("室性早搏（三联律）开始", "室性早搏（三联律）"),
    /** 室性早搏（三联律）结束 */
    EVENT_PB_PVC_Tick3_off("室性早搏（三联律）结束", "室性早搏（三联律）"),

    /** 交界性早搏（单发） */
    EVENT_PB_PNC_RC("交界性早搏（单发）", "交界性早搏（单发）"),
    /** 交界性早搏（成对） */
    EVENT_PB_PNC_Couple("交界性早搏（成对）", "交界性早搏（成对）"),
    /** 交界性速搏 */
    EVENT_PB_PNC_Fast("交界性速搏", "交界性速搏"),
    /** 交界性早搏（二联律）开始 */
    EVENT_PB_PNC_Tick2_on("交界性早搏（二联律）开始", "交界性早搏（二联律）"),
    /** 交界性早搏（二联律）结束 */
    EVENT_PB_PNC_Tick2_off("交界性早搏（二联律）结束", "交界性早搏（二联律）"),
    /** 交界性早搏（三联律）开始 */
    EVENT_PB_PNC_Tick3_on("交界性早搏（三联律）开始", "交界性早搏（三联律）"),
    /** 交界性早搏（三联律）结束 */
    EVENT_PB_PNC_Tick3_off("交界性早搏（三联律）结束", "交界性早搏（三联律）"),
	
	/** 交界性逸搏（单发） */
    EVENT_PB_NEB("交界性逸搏（单发）", "交界性逸搏（单发）"),
	/** 房颤 */
    EVENT_FC_AFIB("房颤", "房颤"),
    /** 房扑 */
    EVENT_FC_AFL("房扑", "房扑"),
    /** 室颤 */
    EVENT_FC_VFIB("室颤", "室颤"),
    /** 室扑 */
    EVENT_FC_VFL("室扑", "室扑"),
	/** ST段抬高开始 */
    EVENT_ST_High_on("ST段抬高开始", "ST段抬高"),
    /** ST段压低开始 */
    EVENT_ST_Low_on("ST段压低开始", "ST段压低"),
    /** TWA */
    EVENT_TWA("TWA", "TWA"),
    /** 猝死风险预测 */
    EVENT_SCD_RISK("猝死风险预测", "猝死风险预测"),
	/** ST段抬高结束 */
    EVENT_ST_High_off("ST段抬高结束", "ST段抬高"),
    /** ST段压低结束 */
    EVENT_ST_Low_off("ST段压低结束", "ST段压低"),
    /** 停搏 */
    EVENT_BEAT_STOP("停搏", "停搏");

    /**
     * Carries the start/end suffix (开始/结束) where the event has one; single events such as
     * EVENT_TWA use the same text for both fields.
     */
    private String displayValue;
    private String eventName; // 事件名称

    HREventType(String string, String string2) {
        displayValue = string;
        eventName = string2;
    }

    /**
     * The trimmed input must equal a constant name exactly, case included, so "EVENT_TWA "
     * resolves while "event_twa" yields null; blank input skips the lookup and also yields null.
     */
    public static HREventType getHREventTypeByString(String str) {
        HREventType hrEventType = null;
        if (!StringUtils.isBlank(str)) {
            try {
                hrEventType = HREventType.valueOf(HREventType.class, str.trim());
            } catch (IllegalArgumentException e) {
            }
        }

        return hrEventType;
    }

    /**
     * Returns an int flag instead of a boolean: 1 for the eleven listed constants and 0 for the
     * rest, including EVENT_NONE. For example, EVENT_FC_VFIB gives 1 and EVENT_PB_PVC_RC gives 0.
     * A null type throws NullPointerException at the switch.
     */
    public static int isAlert(HREventType type) {
        int isAlert = 0;
        switch (type) {
            case EVENT_FC_AFIB: // 房颤
            case EVENT_FC_AFL: // 房扑
            case EVENT_FC_VFIB: // 室颤
            case EVENT_FC_VFL: // 室扑
            case EVENT_ST_High_on:
            case EVENT_ST_Low_on:
            case EVENT_TWA:
            case EVENT_SCD_RISK:
            case EVENT_ST_High_off:
            case EVENT_ST_Low_off:
            case EVENT_BEAT_STOP: // 停搏
                isAlert = 1;
                break;

            default:
                break;
        }
        return isAlert;
    }

    /**
     * Uses declaration order, with EVENT_NONE at 0 and EVENT_HR_Slow_on at 1, so inserting or
     * reordering constants changes what a stored index decodes to; a null or out-of-range index
     * throws.
     */
    public static HREventType valueOf(Integer index) {
        return HREventType.values()[index];
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getEventName() {
        return eventName;
    }
}
