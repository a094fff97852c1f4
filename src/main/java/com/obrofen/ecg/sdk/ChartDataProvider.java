package com.obrofen.ecg.sdk;

import com.obrofen.android.ecgchart.ECGChart;

import java.util.Collection;

/**
 * Feeds the live chart from the service's signal buffer at a fixed 256 samples per second.
 */
class ChartDataProvider implements ECGChart.DataProvider
{
    final ObrofenEcgSdkService mService;
    
    ChartDataProvider(ObrofenEcgSdkService service)
    {
        mService = service;
    }


    /**
     * Return ECG sample data array
     */
    @Override
    public float[] getData(int firstSampleIndex, int numSamples)
    {
        // Return latest ECG signal buffer.
        float[] signals = mService.mEcgSingalBuffer.toArray();
        
        // The requested range is ignored; the chart always gets the whole current buffer.
        return signals;
    }
    
    @Override
    public int getTimeMarkerPosition()
    {
        return 0;
    }
    
    /**
     * Sample frequency of the live signal.
     */
    @Override
    public int getSampleFreq()
    {
        return 256;
    }
    
    /**
     * Total length of the live signal is not known.
     */
    @Override
    public int getRecordLength()
    {
        return 0;
    }
    
    @Override
    public Collection<ECGChart.Annotation> getAnnotations(int firstSample, int lastSample)
    {
        // Returns null, not an empty collection, so callers get no annotations.
        return null;
    }
    
}
