// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.Legend (not served on Maven
// Central): the row of data-set labels under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
