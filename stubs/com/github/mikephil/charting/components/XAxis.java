// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.XAxis (not served on Maven
// Central): where LineChart puts the x labels.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only two positions, while MPAndroidChart also offers BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition pos) { position = pos; }

    public XAxisPosition getPosition() { return position; }

    /** Keeps the first and last label inside the chart instead of centring them on their point. */
    public void setAvoidFirstLastClipping(boolean b) { avoidFirstLastClipping = b; }

    public boolean isAvoidFirstLastClippingEnabled() { return avoidFirstLastClipping; }
}
