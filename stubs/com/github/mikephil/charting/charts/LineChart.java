// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.LineChart (not served on Maven
// Central): a View that draws the lines of its LineData on a Canvas and, on a tap, selects the
// nearest entry and reports it to its OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    protected LineData mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    /**
     * Only stored and handed out in this stub, which never draws a legend, unlike MPAndroidChart,
     * which draws the data-set labels and colours under the chart while the legend is enabled.
     */
    protected final Legend mLegend = new Legend();
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected String mDescription = "Description";
    protected boolean mDrawBorders;
    protected boolean mDrawGridBackground = true;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    /**
     * mScaleEnabled, mPinchZoom and mDoubleTapToZoom are only stored, and this stub never zooms or
     * pans, unlike MPAndroidChart, which scales and moves the visible range on pinch, double tap
     * and drag while these are on.
     */
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDoubleTapToZoom = true;
    protected boolean mHighlightPerTap = true;
    protected boolean mHighlightPerDrag = true;
    /** Share of the x range drawn, 0..1; animateX runs it up from 0. */
    protected float mPhaseX = 1f;
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() { return mData; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextDescription(String text) { mNoDataTextDescription = text; }

    public void setDescription(String desc) { mDescription = desc; }

    public void setDrawBorders(boolean b) { mDrawBorders = b; }

    public void setDrawGridBackground(boolean b) { mDrawGridBackground = b; }

    public void setTouchEnabled(boolean b) { mTouchEnabled = b; }

    public void setDragEnabled(boolean b) { mDragEnabled = b; }

    public void setScaleEnabled(boolean b) { mScaleEnabled = b; }

    public void setPinchZoom(boolean b) { mPinchZoom = b; }

    public void setDoubleTapToZoomEnabled(boolean b) { mDoubleTapToZoom = b; }

    public void setHighlightPerTapEnabled(boolean b) { mHighlightPerTap = b; }

    public void setHighlightPerDragEnabled(boolean b) { mHighlightPerDrag = b; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Legend getLegend() { return mLegend; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                mPhaseX = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** Lays out the plot area and the value range. */
    protected void prepare() {
        float pad = 8f * getResources().getDisplayMetrics().density;
        float text = mTextPaint.getTextSize() + pad;
        float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= text; else top += text;
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) left += mTextPaint.measureText("0000.0");
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) right -= mTextPaint.measureText("0000.0");
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    mYMin = Math.min(mYMin, e.getVal());
                    mYMax = Math.max(mYMax, e.getVal());
                }
            }
        }
        if (mYMin > mYMax) { mYMin = 0; mYMax = 1; }
        // Only the left axis's fixed minimum shapes the value range, and the right axis labels
        // repeat the left ones, unlike MPAndroidChart, which works out each axis's range from its
        // own data sets and settings.
        if (mAxisLeft.getAxisMinValue() != null) mYMin = mAxisLeft.getAxisMinValue();
        if (mYMax <= mYMin) mYMax = mYMin + 1;
        float space = (mYMax - mYMin) * 0.1f;
        if (mAxisLeft.getAxisMinValue() == null) mYMin -= space;
        mYMax += space;
    }

    protected float xPixel(int xIndex) {
        int count = mData == null ? 1 : Math.max(1, mData.getXValCount() - 1);
        return mContent.left + mContent.width() * xIndex / count;
    }

    protected float yPixel(float val) {
        return mContent.bottom - mContent.height() * (val - mYMin) / (mYMax - mYMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The no-data text shows only when there are neither entries nor x labels, so labels
        // without entries still get axes and grid here, unlike MPAndroidChart, which shows the
        // no-data text whenever the data hold no values.
        if (!hasEntries() && (mData == null || mData.getXVals().isEmpty())) {
            float cy = getHeight() / 2f;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, cy, mTextPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, cy + mTextPaint.getTextSize() * 1.5f, mTextPaint);
            }
            return;
        }
        prepare();
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas);
        List<LineDataSet> sets = mData.getDataSets();
        float clipRight = mContent.left + mContent.width() * mPhaseX;
        canvas.save();
        canvas.clipRect(mContent.left - 20, 0, clipRight + 20, getHeight());
        for (LineDataSet set : sets) drawDataSet(canvas, set);
        canvas.restore();
        drawHighlight(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 4, getHeight() - 4, mTextPaint);
        }
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(Color.LTGRAY);
        List<String> labels = mData.getXVals();
        // Every label is drawn, even where neighbours overlap, unlike MPAndroidChart, which skips
        // labels at a computed interval so that they fit.
        for (int i = 0; i < labels.size(); i++) {
            float x = xPixel(i);
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && labels.get(i) != null) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                if (mXAxis.isAvoidFirstLastClippingEnabled() && labels.size() > 1) {
                    if (i == 0) mTextPaint.setTextAlign(Paint.Align.LEFT);
                    else if (i == labels.size() - 1) mTextPaint.setTextAlign(Paint.Align.RIGHT);
                }
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? mContent.bottom + mTextPaint.getTextSize() * 1.2f : mContent.top - mTextPaint.getTextSize() * 0.4f;
                canvas.drawText(labels.get(i), x, y, mTextPaint);
            }
        }
        // The labels sit at five equal steps of the padded range, so they need not be round
        // numbers, unlike MPAndroidChart, which picks rounded intervals for its value labels.
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            float val = mYMin + (mYMax - mYMin) * i / steps;
            float y = yPixel(val);
            if ((mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled())
                    || (mAxisRight.isEnabled() && mAxisRight.isDrawGridLinesEnabled())) {
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            String text = String.format("%.1f", val);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, mContent.left - 4, y, mTextPaint);
            }
            if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, mContent.right + 4, y, mTextPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        if (mDrawBorders) canvas.drawRect(mContent, mPaint);
        if (mAxisLeft.isEnabled()) canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        if (mAxisRight.isEnabled()) canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        if (mXAxis.isEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) line.moveTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
            else line.lineTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xPixel(entries.get(entries.size() - 1).getXIndex()), mContent.bottom);
            fill.lineTo(xPixel(entries.get(0).getXIndex()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float x = xPixel(e.getXIndex()), y = yPixel(e.getVal());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() * density, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(e.getVal()), x, y - set.getCircleSize() * density - 4, mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mData == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) return;
        LineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        Entry e = set.getEntryForXIndex(mHighlight.getXIndex());
        if (e == null) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(set.getHighLightColor());
        float x = xPixel(e.getXIndex()), y = yPixel(e.getVal());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
    }

    /**
     * The entry nearest to a touch: the closest x-index holding any entry, then among the data sets
     * the one whose value lies closest to the touch. Null when the chart holds no entries.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasEntries()) return null;
        prepare();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                float dx = Math.abs(xPixel(e.getXIndex()) - x);
                float dy = Math.abs(yPixel(e.getVal()) - y);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getXIndex(), s);
                }
            }
        }
        return best;
    }

    /** Selects a value (or clears the selection with null) and tells the listener. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = null;
        if (h != null && mData != null && h.getDataSetIndex() < mData.getDataSets().size()) {
            e = mData.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
        }
        mHighlight = e == null ? null : h;
        if (callListener && mSelectionListener != null) {
            if (mHighlight == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        int action = event.getActionMasked();
        boolean tap = action == MotionEvent.ACTION_UP && mHighlightPerTap;
        boolean drag = action == MotionEvent.ACTION_MOVE && mHighlightPerDrag && mDragEnabled;
        if (tap || drag) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            // A tap on the value already selected clears the selection.
            if (tap && h != null && h.equalTo(mHighlight)) h = null;
            if (drag && (h == null || h.equalTo(mHighlight))) return true;
            highlightValue(h, true);
        }
        return true;
    }
}
