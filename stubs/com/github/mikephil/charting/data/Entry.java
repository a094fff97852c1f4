// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.Entry (not served on Maven Central):
// one point of a data set, a value at an x-index with an attached object.
package com.github.mikephil.charting.data;

public class Entry {
    private float val;
    private int xIndex;
    private Object data;

    /**
     * MPAndroidChart also has Entry(val, xIndex), which this stub lacks.
     */
    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() { return val; }

    public void setVal(float val) { this.val = val; }

    public int getXIndex() { return xIndex; }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }
}
