/*
 * Chart view that redraws from the SDK service's ECG buffer and data provider as live-signal
 * events arrive. It subscribes to the default EventBus while attached. It binds to the service
 * lazily, on the first event or size change after the service exists, and redraws once enough new
 * samples have accumulated. Live updates are off until setLiveChartEnabled(true) is called.
 */
package com.obrofen.ecg.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.obrofen.android.ecgchart.ECGChart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveEcgChart extends ECGChart {

    /**
     * Number of samples to accumulate between redraws: 24.
     */
    private final static int REDRAW_INTERVAL = 12 * 2;

    private EcgSingalBuffer ecgBuffer;

    private boolean dataReady = false;

    private boolean liveChartEnabled = false;

    private int pendingSampleCount = 0;

    public LiveEcgChart(Context context) {
        super(context);
    }

    public LiveEcgChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveEcgChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds lazily because ObrofenECGSDK.getEcgSdkService() stays null until the service is
     * registered. Returns false in the layout editor or while no service exists.
     */
    private boolean ensureDataSource() {
        if (isInEditMode()) {
            return false;
        }

        ObrofenEcgSdkService service = ObrofenECGSDK.getEcgSdkService();
        if (service != null) {
            this.mDataProvider = service.getEcgChartDataProvider();
            this.ecgBuffer = service.getEcgSingalBuffer();
            this.dataReady = true;
            return true;
        }

        return false;
    }

    public boolean isLiveChartEnabled() {
        return liveChartEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLiveEcgSignalUpdated(LiveEcgSignalUpdatedEvent event) {
        // A disabled chart drops the event entirely, so samples that arrive while disabled never
        // count toward a redraw.
        if (!liveChartEnabled) {
            return;
        }

        if (!dataReady) {
            if (!ensureDataSource()) {
                return;
            }
        }

        pendingSampleCount += event.getSampleCount();

        // The count resets to 0 rather than keeping the remainder: 20 then 10 samples gives 30,
        // which triggers a redraw, and the extra 6 are not carried over.
        if (pendingSampleCount >= REDRAW_INTERVAL) {
            redraw();
            pendingSampleCount = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (isInEditMode()) {
            return;
        }

        if (!dataReady && !ensureDataSource()) {
            return;
        }

        // Matches the buffer capacity to getMaxViewWidth(); resize keeps the oldest samples that
        // fit.
        int maxViewWidth = getMaxViewWidth();
        if (ecgBuffer.capacity() != maxViewWidth) {
            ecgBuffer.resize(maxViewWidth);
        }
    }

    @Override
    public void setDataProvider(DataProvider provider) {
        // Data comes only from the service bound in ensureDataSource, so an outside provider is
        // refused.
        throw new UnsupportedOperationException("setDataProvider() is not supported");
    }

    public void setLiveChartEnabled(boolean liveChartEnabled) {
        this.liveChartEnabled = liveChartEnabled;
    }
}
