/*
 * Groups heart-rate event types into broad categories with Chinese descriptions, through one fixed
 * switch over HREventType that callers use to put an event in a bucket.
 */
package com.obrofen.ecg.sdk.enums;

/** ecg具体事件所属类别 */
public enum EcgEventCategory {
    /** 未定义 */
    UNDEFINED("未定义"),
    /** 室性事件 */
    VEN("室性事件"),
    /** 室上性事件 */
    SUP_VEN("室上性事件"),
    /** 心动过缓事件 */
    SLOW("心动过缓事件"),
    /** 房颤事件 */
    AF("房颤事件");

    private String descn;

    EcgEventCategory(String descnCh) {
        this.descn = descnCh;
    }


    /**
     * For paired rate and bigeminy/trigeminy events only the _off constant is listed, so
     * EVENT_HR_Slow_off gives SLOW while EVENT_HR_Slow_on gives UNDEFINED; ST events appear with
     * both on and off. A null argument throws NullPointerException at the switch.
     */
    public static EcgEventCategory getCategoryByType(HREventType hrEventType){
        EcgEventCategory eventCategory = null;
        switch (hrEventType){
            case EVENT_HR_Slow_off: // 心动过缓
                eventCategory = SLOW;
                break;
            case EVENT_HR_Fast_off:
            case EVENT_AHR_Fast_off:
            case EVENT_VHR_Fast_off:
            case EVENT_PB_PAC_RC:
            case EVENT_PB_PAC_Couple:
            case EVENT_PB_PAC_Fast:
            case EVENT_PB_PAC_Tick2_off:
            case EVENT_PB_PAC_Tick3_off:
            case EVENT_PB_PNC_RC:
            case EVENT_PB_PNC_Couple:
            case EVENT_PB_PNC_Fast:
            case EVENT_PB_PNC_Tick2_off:
            case EVENT_PB_PNC_Tick3_off:
            case EVENT_PB_NEB:
            case EVENT_FC_AFL:  // 房扑
            // ST, TWA, sudden-death-risk and beat-stop events are placed in SUP_VEN together with
            // the atrial and junctional beats above.
            case EVENT_ST_High_on:
            case EVENT_ST_Low_on:
            case EVENT_TWA:
            case EVENT_SCD_RISK:
            case EVENT_ST_High_off:
            case EVENT_ST_Low_off:
            case EVENT_BEAT_STOP:
                eventCategory = SUP_VEN;
                break;
            case EVENT_PB_PVC_RC:
            case EVENT_PB_PVC_Couple:
            case EVENT_PB_PVC_Fast:
            case EVENT_PB_PVC_Tick2_off:
            case EVENT_PB_PVC_Tick3_off:
            case EVENT_FC_VFIB: // 室颤
            case EVENT_FC_VFL:  // 室扑
                eventCategory = VEN;
                break;
            case EVENT_FC_AFIB: // 房颤
                eventCategory = AF;
                break;
            // Catches EVENT_NONE and every constant not listed above, such as EVENT_VHR_Fast_on or
            // EVENT_PB_PVC_Tick2_on.
            default: // 非异常事件
                eventCategory = UNDEFINED;
        }

        return eventCategory;
    }
}
