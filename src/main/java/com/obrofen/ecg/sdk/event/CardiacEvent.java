/*
 * Immutable event that bundles one detected cardiac event: its time and position in the sample
 * stream, its event-type and activity bytes, its duration, beat count and heart rate, plus beat
 * parameters, the ECG segment and a location. The constructor only copies its twelve arguments,
 * and the getters return them unchanged.
 */
package com.obrofen.ecg.sdk.event;

/**
 * A cardiac event the device detected, with its ECG strip.
 */
public class CardiacEvent extends EventBase implements DataEvent {
    private final String address;
    private final long time;
    /**
     * serial and sampleIndex are plain ints copied from the caller; nothing here checks their
     * range or that they increase.
     */
    private final int serial;
    private final int sampleIndex;
    /**
     * eventType and activity are kept as raw bytes, and no mapping to named values is done in this
     * class.
     */
    private final byte eventType;
    private final byte activity;
    private final int duration;
    private final int beats;
    private final int heartRate;
    /**
     * beatParams, signal and location are held by reference, so changing one of those objects
     * afterwards also changes what this event exposes.
     */
    private final com.obrofen.ecg.sdk.BeatParams beatParams;
    private final com.obrofen.ecg.sdk.EcgSignalSegment signal;
    private final android.location.Location location;

    public CardiacEvent(String address, long time, int serial, int sampleIndex, byte eventType, byte activity, int duration, int beats, int heartRate, com.obrofen.ecg.sdk.BeatParams beatParams, com.obrofen.ecg.sdk.EcgSignalSegment signal, android.location.Location location) {
        // 202 places this event in the 2xx measurement range that DataEvent describes.
        super(202);
        this.address = address;
        this.time = time;
        this.serial = serial;
        this.sampleIndex = sampleIndex;
        this.eventType = eventType;
        this.activity = activity;
        this.duration = duration;
        this.beats = beats;
        this.heartRate = heartRate;
        this.beatParams = beatParams;
        this.signal = signal;
        this.location = location;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public int getSerial() {
        return serial;
    }

    public int getSampleIndex() {
        return sampleIndex;
    }

    public byte getEventType() {
        return eventType;
    }

    public byte getActivity() {
        return activity;
    }

    public int getDuration() {
        return duration;
    }

    public int getBeats() {
        return beats;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public com.obrofen.ecg.sdk.BeatParams getBeatParams() {
        return beatParams;
    }

    public com.obrofen.ecg.sdk.EcgSignalSegment getSignal() {
        return signal;
    }

    public android.location.Location getLocation() {
        return location;
    }

    @Override
    public String toString() {
        // Appends the toString of beatParams, signal and location, so the output's length depends
        // on how those classes print themselves.
        return "CardiacEvent{address=" + address + ", time=" + time + ", serial=" + serial + ", sampleIndex=" + sampleIndex + ", eventType=" + eventType + ", activity=" + activity + ", duration=" + duration + ", beats=" + beats + ", heartRate=" + heartRate + ", beatParams=" + beatParams + ", signal=" + signal + ", location=" + location + '}';
    }
}
