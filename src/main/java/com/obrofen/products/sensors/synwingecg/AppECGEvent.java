package com.obrofen.products.sensors.synwingecg;

import java.util.Arrays;

/**
 * ECG event reported by the device.
 */
public class AppECGEvent {
    /**
     * Type codes 0 to 41. Each code is also the index of its label in TYPE_NAMES, which toString
     * uses.
     */
    public static final int TYPE_0 = 0, TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4,
            TYPE_5 = 5, TYPE_6 = 6, TYPE_7 = 7, TYPE_8 = 8, TYPE_9 = 9, TYPE_10 = 10, TYPE_11 = 11,
            TYPE_12 = 12, TYPE_13 = 13, TYPE_14 = 14, TYPE_15 = 15, TYPE_16 = 16, TYPE_17 = 17, TYPE_18 = 18,
            TYPE_19 = 19, TYPE_20 = 20, TYPE_21 = 21, TYPE_22 = 22, TYPE_23 = 23, TYPE_24 = 24, TYPE_25 = 25,
            TYPE_26 = 26, TYPE_27 = 27, TYPE_28 = 28, TYPE_29 = 29, TYPE_30 = 30, TYPE_31 = 31, TYPE_32 = 32,
            TYPE_33 = 33, TYPE_34 = 34, TYPE_35 = 35, TYPE_36 = 36, TYPE_37 = 37, TYPE_38 = 38, TYPE_39 = 39,
            TYPE_40 = 40, TYPE_41 = 41;

    /**
     * These fields are copied from the EcgSamples at construction and never change afterwards.
     */
    private final int serial;
    private final int sampleIndex;
    private final byte type;
    private final byte activity;
    private final int duration;
    private final int beats;
    private final int heartRate;
    private final short rr;
    private final short pr;
    private final short qrs;
    private final short qt;
    private final short st;
    private final int annIndex;

    /**
     * The payload fields keep these defaults (0, null, 0, null) until setPayload is called.
     */
    private long timestamp = 0;
    private float[] samples;
    private short position = 0;
    private Annotation[] annotations;

    /**
     * Copies every measured field from the parsed event. The payload is attached separately
     * through setPayload.
     */
    public AppECGEvent(EcgSamples ecgSamples) {
        this.serial = ecgSamples.serial;
        this.sampleIndex = ecgSamples.sampleIndex;
        this.type = ecgSamples.type;
        this.activity = ecgSamples.activity;
        this.duration = ecgSamples.duration;
        this.beats = ecgSamples.beats;
        this.heartRate = ecgSamples.heartRate;
        this.rr = ecgSamples.rr;
        this.pr = ecgSamples.pr;
        this.qrs = ecgSamples.qrs;
        this.qt = ecgSamples.qt;
        this.st = ecgSamples.st;
        this.annIndex = ecgSamples.annIndex;
    }

    /**
     * Returns event serial number.
     *
     * @return the serial number for this event.
     */
    public int getSerial() {
        return serial;
    }

    /**
     * Stores the arrays as given, without copying, so later changes by the caller show through
     * getSamples and getAnnotations. Only code in this package can attach a payload.
     */
    void setPayload(long timestamp, float[] samples, short position, Annotation[] annotations) {
        this.timestamp = timestamp;
        this.samples = samples;
        this.position = position;
        this.annotations = annotations;
    }

    /**
     * Returns event sample index in the ECG stream.
     *
     * @return the sample index in the ECG stream.
     */
    public int getSampleIndex() {
        return sampleIndex;
    }

    /**
     * Returns event type:
     *
     * <ul>
     *
     * <li>0x00 - None
     * <li>0x01 - Start of bradycardia
     * <li>0x02 - End of bradycardia
     * <li>0x03 - Start of sinus tachycardia
     * <li>0x04 - End of sinus tachycardia
     * <li>0x05 - Start of atrial tachycardia
     * <li>0x06 - End of atrial tachycardia
     * <li>0x07 - Start of ventricular tachycardia
     * <li>0x08 - End of ventricular tachycardia
     * <li>0x09 - Single atrial premature beat
     * <li>0x0A - Paired atrial premature beats
     * <li>0x0B - Atrial rapid beats
     * <li>0x0C - Start of atrial premature bigeminy
     * <li>0x0D - End of atrial premature bigeminy
     * <li>0x0E - Start of atrial premature trigeminy
     * <li>0x0F - End of atrial premature trigeminy
     * <li>0x10 - Single ventricular premature beat
     * <li>0x11 - Paired ventricular premature beats
     * <li>0x12 - Ventricular rapid beats
     * <li>0x13 - Start of ventricular premature bigeminy
     * <li>0x14 - End of ventricular premature bigeminy
     * <li>0x15 - Start of ventricular premature trigeminy
     * <li>0x16 - End of ventricular premature trigeminy
     * <li>0x17 - Single junctional premature beat
     * <li>0x18 - Paired junctional premature beats
     * <li>0x19 - Junctional rapid beats
     * <li>0x1A - Start of junctional premature bigeminy
     * <li>0x1B - End of junctional premature bigeminy
     * <li>0x1C - Start of junctional premature trigeminy
     * <li>0x1D - End of junctional premature trigeminy
     * <li>0x1E - Junctional escape
     * <li>0x1F - Atrial fibrillation
     * <li>0x20 - Atrial flutter
     * <li>0x21 - Ventricular fibrillation
     * <li>0x22 - Ventricular flutter
     * <li>0x23 - Start of ST segment elevation
     * <li>0x24 - Start of ST segment depression
     * <li>0x25 - TWA event
     * <li>0x26 - Sudden death risk prediction
     * <li>0x27 - End of ST segment elevation
     * <li>0x28 - End of ST segment depression
     * <li>0x29 - Pause
     * </ul>
     *
     * @return the event type.
     */
    public byte getType() {
        return type;
    }

    /**
     * Returns the activity level of the event.
     *
     * @return the activity level.
     */
    public byte getActivity() {
        return activity;
    }

    /**
     * Returns event duration.
     *
     * @return the event duration.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Returns number of beats in the event.
     *
     * @return the number of beats.
     */
    public int getBeats() {
        return beats;
    }

    /**
     * Returns heart rate during the event.
     *
     * @return the heart rate.
     */
    public int getHeartRate() {
        return heartRate;
    }

    /**
     * Returns RR interval measured during the event.
     *
     * @return the RR interval.
     * @see #rr
     */
    public short getRr() {
        return rr;
    }

    /**
     * Returns PR interval measured during the event.
     *
     * @return the PR interval.
     * @see #pr
     */
    public short getPr() {
        return pr;
    }

    /**
     * Returns QRS interval measured during the event.
     *
     * @return the QRS interval.
     * @see #qrs
     */
    public short getQrs() {
        return qrs;
    }

    /**
     * Returns QT interval measured during the event.
     *
     * @return the QT interval.
     * @see #qt
     */
    public short getQt() {
        return qt;
    }

    /**
     * Returns ST interval measured during the event.
     *
     * @return the ST interval.
     * @see #st
     */
    public short getSt() {
        return st;
    }

    /**
     * Returns the corresponding annotation index.
     *
     * @return the corresponding annotation index.
     * @see #annIndex
     */
    public int getAnnIndex() {
        return annIndex;
    }

    /**
     * Returns the timestamp of this event.
     *
     * @return the timestamp of this event.
     */
    public long getTimestamp() {
        // Returns 0 until setPayload has run.
        return timestamp;
    }

    /**
     * Returns sample values from ECG stream.
     *
     * @return sample values from ECG stream.
     */
    public float[] getSamples() {
        // Returns the stored array itself, not a copy. It is null until setPayload has run.
        return samples;
    }

    /**
     * Returns the position of the event.
     *
     * @return the position of the event.
     */
    public short getPosition() {
        return position;
    }

    /**
     * Returns annotations loaded for the samples from the event.
     *
     * @return annotations loaded for the samples from the event.
     * @see Annotation
     */
    public Annotation[] getAnnotations() {
        // Returns null until setPayload has run.
        return annotations;
    }

    /**
     * The type must be 0 to 41 because it indexes TYPE_NAMES directly. Any other value, including
     * a negative byte, throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String toString() {
        return "ECGEvent{" +
                "serial=" + serial +
                ", sampleIndex=" + sampleIndex +
                ", type=" + TYPE_NAMES[type] +
                ", activity=" + activity +
                ", duration=" + duration +
                ", beats=" + beats +
                ", rr=" + rr +
                ", pr=" + pr +
                ", qrs=" + qrs +
                ", qt=" + qt +
                ", st=" + st +
                ", annIndex=" + annIndex +
                // time, samples, position and annotations are only printed once the payload is set
                (samples == null ? "" :
                        ", time=" + new org.joda.time.DateTime(timestamp, org.joda.time.DateTimeZone.UTC).withZone(org.joda.time.DateTimeZone.getDefault()) +
                                ", ecg.length=" + samples.length +
                                ", position=" + position +
                                ", annotations=" + Arrays.toString(annotations)) +
                '}';
    }

    /**
     * One label per type code, in the same order as the getType list, so entry i describes code i.
     * The 42 entries cover codes 0 to 41.
     */
    private static final String[] TYPE_NAMES = {
            "无", "心动过缓起始", "心动过缓结束", "窦性心动过速起始", "窦性心动过速结束",
            "房性心动过速起始", "房性心动过速结束", "室性心动过速起始", "室性心动过速结束",
            "房性早搏单发", "房性早搏成对", "房性速搏", "房性早搏二联律开始", "房性早搏二联律结束",
            "房性早搏三联律开始", "房性早搏三联律结束", "室性早搏单发", "室性早搏成对",
            "室性速搏", "室性早搏二联律开始", "室性早搏二联律结束", "室性早搏三联律开始",
            "室性早搏三联律结束", "交界性早搏单发", "交界性早搏成对", "交界性速搏",
            "交界性早搏二联律开始", "交界性早搏二联律结束", "交界性早搏三联律开始",
            "交界性早搏三联律结束", "交界性逸搏", "房颤", "房扑", "室颤", "室扑",
            "ST段抬高开始", "ST段压低开始", "TWA事件", "猝死风险预测",
            "ST段抬高结束","ST段压低结束", "停搏" };

    /**
     * ECG sample annotation with an index and a text.
     *
     * @see AppECGEvent#getAnnotations()
     */
    public static class Annotation {
        public final int index;
        public final String text;

        public Annotation(int index, String text) {
            this.index = index;
            this.text = text;
        }

        @Override
        public String toString() {
            // Prints as Ann{text@index}; for example, text N at index 12 gives Ann{N@12}.
            return new StringBuffer("Ann{")
                    .append(text).append('@').append(index).append('}').toString();
        }
    }

}
