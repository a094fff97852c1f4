/*
 * Listener through which a sensor reports connection state, sync and recording results, device
 * information, raw samples, record starts and counts, heart rate, measurements, text messages, ECG
 * events, HRV data, errors and time adjustments. Most data callbacks carry a hex string, a
 * timestamp and a device time alongside the payload. The int constants name numbered modes, levels
 * and priorities.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.ble.DeviceInformation;
import com.obrofen.products.Device;

public interface ObrofenECGCallback {

    /**
     * MODE_NONE is -1, so it never matches a numbered mode from 0 to 5.
     */
    int MODE_NONE = -1;
    int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_3 = 3;
    int MODE_4 = 4;
    int MODE_5 = 5;

    int LEVEL_0 = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;

    int PRIORITY_0 = 0;
    int PRIORITY_1 = 1;
    int PRIORITY_2 = 2;
    int PRIORITY_3 = 3;
    int PRIORITY_4 = 4;
    int PRIORITY_5 = 5;

    void onStateChanged(Device device, int state);

    void onSyncResult(Device device, long timestamp, int s);

    void onRecordingToggled(Device device, long timestamp, boolean recording);

    void onDeviceInfo(Device device, DeviceInformation deviceInformation);

    void onRawSamples(Device device, String hex, int time, short[] data);

    void onRecordStart(Device device, String hex, long timestamp, int miTime);

    void onHeartRate(Device device, String hex, long timestamp, int miTime, float hr);

    void onRecordCount(Device device, String hex, long timestamp, int miTime, int count);

    void onMeasurement(Device device, String hex, long timestamp, int miTime, int p, float val, float quality);

    void onTextMessage(Device device, String hex, long timestamp, int miTime, int i, String s);

    void onEcgEvent(Device device, String hex, long timestamp, int miTime, AppECGEvent ecgEvent);

    void onHrvData(Device device, String hex, long timestamp, int miTime, HRVData hrvData);

    void onError(Device device, int type);

    void onTimeAdjust(Device device, long miTime, int status);
}
