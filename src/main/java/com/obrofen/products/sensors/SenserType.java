/*
 * Sensor types, each with a display label.
 */
package com.obrofen.products.sensors;

/**
 * 传感器类型
 */
public enum SenserType {
    BLE_ANTILOST("安全"),
    BLOOD_PRESSURE("血压"),
    HEART_RATE("心率"),
    AN_EXPERIMENT("实验"),
    PUSH_BUTTON("按钮"),
    ECG("心电图"),
    R_PEAK("R Peak"),
    CGM("持续血糖"),
    OBROFEN_ECG("Synwing心电")
    , IMEC_ECG35("IMEC ECG Gen3.5")
    ;
    private String displayValue;

    SenserType(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * Ordinal lookup into values(): an index outside 0 to 9 throws, and null fails on unboxing.
     */
    public static SenserType valueOf(Integer ordinal) {
        return values()[ordinal];
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
