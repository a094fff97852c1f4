/*
 * Declares the control operations an ECG sensor offers on top of the shared sensor settings:
 * status reads, mode and configuration writes, time setting, enabling views with resume offsets,
 * stopping and clearing buffers.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.products.sensors.SenserSettings;

import java.util.UUID;

public interface EcgSensor extends SenserSettings {
    EcgStatus getStatus();
    void setMode(int mode);
    void writeConfig(int command, int msbyte, int midbyte, int lsbyte);
    void enableViews(int mask, ViewOffsets offsets);
    void setTime(long timestamp);
    void configureService(UUID serviceId, int dataFrom, int dataTo, int samplingRate, int notificationRate);
    boolean enableView(int view, boolean sync, boolean start);
    boolean stop(boolean async);
    void clearBuffers();
    void setLevel(int level);
}
