/*
 * Draws an ECG strip in a custom View. redraw asks the DataProvider for as many samples as fit the
 * current width and keeps them in lastData; onDraw then paints the grid, that trace, the
 * provider's annotations, the time marker and the description from that snapshot. getMaxViewWidth
 * and onDraw's x step share the same 25 mm/s scale, so the fetched samples span the view. Touch
 * events go through a scale detector and a gesture detector, whose callbacks forward to the
 * GestureListener if one is set.
 */
package com.obrofen.android.ecgchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Collection;

/**
 * ECG trace view: draws the samples its DataProvider gives on ECG paper (1 mm / 5 mm grid,
 * 25 mm/s, 10 mm/mV, or fitted to the view with auto fit), with annotations, an optional time
 * marker and a description. Taps, scrolls and pinches go to the GestureListener.
 */
public class ECGChart extends View {
    /** Where the samples come from. */
    public interface DataProvider {
        /**
         * redraw always asks from index 0 for getMaxViewWidth samples. With auto fit off, onDraw
         * treats each value as millivolts.
         */
        float[] getData(int firstSampleIndex, int numSamples);

        /**
         * A sample index; onDraw draws the marker only when it lies strictly between 0 and the
         * number of drawn samples.
         */
        int getTimeMarkerPosition();

        /**
         * Samples per second; 0 or less makes the chart use 256.
         */
        int getSampleFreq();

        int getRecordLength();

        Collection<Annotation> getAnnotations(int firstSample, int lastSample);
    }

    public interface GestureListener {
        boolean onSingleTapped(MotionEvent e);

        boolean onDoubleTapped(MotionEvent e);

        /**
         * The chart calls this with 0, the x scroll distance, getMaxViewWidth and the y scroll
         * distance.
         */
        void onScroll(int firstSample, float distanceX, int lastSample, float distanceY);

        void onScale(float scaleX, float scaleY);

        boolean onLongPress(MotionEvent e);
    }

    /** A text mark at a sample index. */
    public static class Annotation {
        public final int sampleIndex;
        public final String text;

        public Annotation(int sampleIndex, String text) {
            this.sampleIndex = sampleIndex;
            this.text = text;
        }
    }

    /** On/off switch of a chart part (legend, axis). */
    public static class Component {
        private boolean enabled = true;
        private boolean drawLabels = true;
        private boolean drawGridLines = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setDrawLabels(boolean drawLabels) {
            this.drawLabels = drawLabels;
        }

        public void setDrawGridLines(boolean drawGridLines) {
            this.drawGridLines = drawGridLines;
        }
    }

    /**
     * Paper speed and gain; with pxPerMm they give pixels per second and pixels per millivolt.
     */
    private static final float MM_PER_SECOND = 25f;
    private static final float MM_PER_MV = 10f;
    private static final int DEFAULT_SAMPLE_FREQ = 256;

    protected DataProvider mDataProvider;
    private GestureListener gestureListener;
    private final Component legend = new Component();
    private final Component xAxis = new Component();
    private final Component axisLeft = new Component();
    private final Component axisRight = new Component();
    private boolean drawScale = true;
    private boolean drawTimeMarker = true;
    private boolean autoFit = false;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private String description = "";
    private String noDataText = "No data";
    /**
     * Samples fetched by the last redraw. onDraw draws only these, so new provider data shows only
     * after redraw.
     */
    private float[] lastData;

    private final Paint gridPaint = new Paint();
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ECGChart(Context context) {
        this(context, null);
    }

    public ECGChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridPaint.setColor(Color.rgb(250, 190, 190));
        tracePaint.setColor(Color.BLACK);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(2f);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap is not also counted as
                // a single tap.
                return gestureListener != null && gestureListener.onSingleTapped(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return gestureListener != null && gestureListener.onDoubleTapped(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (gestureListener != null) {
                    gestureListener.onScroll(0, dx, getMaxViewWidth(), dy);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (gestureListener != null) {
                    gestureListener.onScale(d.getScaleFactor(), d.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setDataProvider(DataProvider provider) {
        this.mDataProvider = provider;
        redraw();
    }

    /** Fetches the samples again and repaints. */
    public void redraw() {
        // Fetches on the calling thread. postInvalidate may be called from any thread and
        // schedules onDraw on the UI thread. With no provider, lastData becomes null and the
        // no-data text shows.
        lastData = mDataProvider == null ? null : mDataProvider.getData(0, getMaxViewWidth());
        postInvalidate();
    }

    /** The trace drawn last (null before the first redraw with a provider). */
    public float[] getDrawnData() {
        return lastData;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width changes the sample count, so a height change needs no new fetch.
        if (w != oldw) {
            redraw();
        }
    }

    private float pxPerMm() {
        // There are 25.4 mm per inch, so xdpi 254 gives 10 px per mm. onDraw uses this horizontal
        // factor vertically as well.
        return getResources().getDisplayMetrics().xdpi / 25.4f;
    }

    private int sampleFreq() {
        int f = mDataProvider == null ? 0 : mDataProvider.getSampleFreq();
        return f > 0 ? f : DEFAULT_SAMPLE_FREQ;
    }

    /** Number of samples that fit across the view at 25 mm/s; at least 1. */
    public int getMaxViewWidth() {
        // E.g. 256 Hz at 10 px/mm gives 256 / 250 = 1.024 samples per px, so a 1000 px width
        // yields 1024 samples; a zero width still yields 1.
        float samplesPerPx = sampleFreq() / (MM_PER_SECOND * pxPerMm());
        return Math.max(1, Math.round(getWidth() * samplesPerPx));
    }

    public void setDrawECGScaleEnabled(boolean enabled) {
        drawScale = enabled;
    }

    public void setDrawTimeMarkerEnabled(boolean enabled) {
        drawTimeMarker = enabled;
    }

    public void setAutoFitEnabled(boolean enabled) {
        autoFit = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataText = text;
    }

    public Component getLegend() {
        return legend;
    }

    public Component getXAxis() {
        return xAxis;
    }

    public Component getAxisLeft() {
        return axisLeft;
    }

    public Component getAxisRight() {
        return axisRight;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, because the second call is a separate statement and is
        // not short-circuited. The view's own handling runs only if neither detector used the
        // event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float mm = pxPerMm();
        if (drawScale) {
            // Draws one vertical and one horizontal line per mm up to the longer side, thicker
            // every 5 mm. Lines past the shorter side fall outside the canvas.
            for (int i = 0; i * mm <= Math.max(w, h); i++) {
                gridPaint.setStrokeWidth(i % 5 == 0 ? 2f : 1f);
                canvas.drawLine(i * mm, 0, i * mm, h, gridPaint);
                canvas.drawLine(0, i * mm, w, i * mm, gridPaint);
            }
        }
        // The local copy makes the whole pass use one array even if redraw replaces lastData
        // meanwhile.
        float[] data = lastData;
        if (data == null || data.length == 0) {
            canvas.drawText(noDataText, w / 2f - textPaint.measureText(noDataText) / 2f, h / 2f, textPaint);
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float v : data) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // Auto fit maps the min-to-max range onto 90% of the height around its midpoint; otherwise
        // 0 mV sits at mid-height at 10 mm per mV. E.g. with auto fit, min -1, max 2 and h 500
        // give 150 px per unit and a midpoint of 0.5, so a value of 2 lands at y = 250 - 1.5 * 150
        // = 25. A flat trace, where max equals min, falls back to the fixed scale.
        float yScale = autoFit && max > min ? (h * 0.9f) / (max - min) : MM_PER_MV * mm;
        float yMid = autoFit && max > min ? (max + min) / 2f : 0f;
        // Pixels per sample: 250 px/s at 10 px/mm over 256 Hz is about 0.977 px, so
        // getMaxViewWidth samples span the width.
        float xStep = (MM_PER_SECOND * mm) / sampleFreq();
        Path path = new Path();
        for (int i = 0; i < data.length; i++) {
            float x = i * xStep;
            // Screen y grows downward, so higher values are subtracted from the middle.
            float y = h / 2f - (data[i] - yMid) * yScale;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, tracePaint);
        if (mDataProvider != null) {
            Collection<Annotation> anns = mDataProvider.getAnnotations(0, data.length);
            if (anns != null) {
                for (Annotation a : anns) {
                    // The text baseline sits one text height below the top, at the annotation's x
                    // position; indexes beyond the drawn range land off the canvas.
                    canvas.drawText(a.text, a.sampleIndex * xStep, textPaint.getTextSize(), textPaint);
                }
            }
            int marker = mDataProvider.getTimeMarkerPosition();
            if (drawTimeMarker && marker > 0 && marker < data.length) {
                // Drawn with the text paint, so the marker line takes the text color.
                canvas.drawLine(marker * xStep, 0, marker * xStep, h, textPaint);
            }
        }
        if (description != null && description.length() > 0) {
            canvas.drawText(description, w - textPaint.measureText(description) - 4, h - 4, textPaint);
        }
    }
}
