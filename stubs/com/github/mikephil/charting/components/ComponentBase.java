// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.ComponentBase (not served on
// Maven Central): a part of the chart that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
