/*
 * Immutable event that carries one device's activity value, power and energy at a given time, with
 * the type code fixed by its constructor.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Activity (posture) and energy of the user.
 */
public class ActivityEvent extends EventBase implements DataEvent {
    private final String address;
    private final long time;
    private final int activity;
    private final float power;
    private final float energy;

    /**
     * All values are stored exactly as passed; nothing is checked or converted here.
     */
    public ActivityEvent(String address, long time, int activity, float power, float energy) {
        // 203 lies in the 2xx range that DataEvent reserves for measurements, and getType returns
        // it.
        super(203);
        this.address = address;
        this.time = time;
        this.activity = activity;
        this.power = power;
        this.energy = energy;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public int getActivity() {
        return activity;
    }

    public float getPower() {
        return power;
    }

    public float getEnergy() {
        return energy;
    }

    @Override
    public String toString() {
        return "ActivityEvent{address=" + address + ", time=" + time + ", activity=" + activity + ", power=" + power + ", energy=" + energy + '}';
    }
}
