package com.obrofen.ecg.sdk.enums;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum DeviceState {
    /** 待机 */
    DISCONNECTED,
    /** 待命 */
    READY,
    /** 心电测量 */
    MEASURING,
    /** 电极脱落 */
    ETLOST;
}
