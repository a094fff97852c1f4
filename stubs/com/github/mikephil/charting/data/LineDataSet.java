// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.LineDataSet (not served on Maven
// Central): the entries of one line and how LineChart draws them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private boolean drawValues = true;
    private float circleSize = 4f;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = color;
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawCircles = true;
    private boolean drawFilled;
    private int fillColor = color;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }

    public String getLabel() { return label; }

    public void setDrawValues(boolean b) { drawValues = b; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setCircleSize(float size) { circleSize = size; }

    public float getCircleSize() { return circleSize; }

    public void setColor(int c) { color = c; }

    public int getColor() { return color; }

    public void setCircleColor(int c) { circleColor = c; }

    public int getCircleColor() { return circleColor; }

    public void setHighLightColor(int c) { highLightColor = c; }

    public int getHighLightColor() { return highLightColor; }

    public void setDrawCircles(boolean b) { drawCircles = b; }

    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawFilled(boolean b) { drawFilled = b; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setFillColor(int c) { fillColor = c; }

    public int getFillColor() { return fillColor; }

    public void setLineWidth(float w) { lineWidth = w; }

    public float getLineWidth() { return lineWidth; }

    /** The entry at this x-index, or null. */
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : entries) {
            if (e.getXIndex() == xIndex) return e;
        }
        // An x-index held by no entry gives null here, while MPAndroidChart 2.x searches its
        // sorted entries by binary search and returns the entry at the closest x-index instead.
        return null;
    }
}
