// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.YAxis (not served on Maven
// Central): a value axis with an optional fixed minimum.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float axisMinValue;

    public void setAxisMinValue(float min) { axisMinValue = min; }

    /** The fixed minimum, or null when the data decide. */
    public Float getAxisMinValue() { return axisMinValue; }
}
