// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.LineData (not served on Maven
// Central): the x-axis labels and the data sets of a LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
    }

    public List<String> getXVals() { return xVals; }

    public List<LineDataSet> getDataSets() { return dataSets; }

    /** Number of x positions: the labels, or more if an entry lies beyond them. */
    public int getXValCount() {
        int n = xVals.size();
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getEntries()) n = Math.max(n, e.getXIndex() + 1);
        }
        return n;
    }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : dataSets) n += set.getEntries().size();
        return n;
    }
}
