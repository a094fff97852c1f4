// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.AxisBase (not served on Maven
// Central): whether an axis draws its labels and grid lines.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;

    public void setDrawGridLines(boolean b) { drawGridLines = b; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawLabels(boolean b) { drawLabels = b; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
