/*
 * Base sensor holding a type, a sensor ID, a device ID and an enabled flag, with identity defined
 * by the sensor ID alone.
 */
package com.obrofen.products.sensors;

/**
 * 传感器抽象类
 */
public abstract class AbstractSenser implements Sensor {
    protected final SenserType type;
    /**
     * Starts disabled; only setEnabled changes it.
     */
    protected boolean enabled = false;

    protected final String sensorId;
    protected final String deviceId;

    /**
     * 传感器抽象
     * @param type      类型
     * @param sensorId  传感器ID
     * @param deviceId  设备ID
     */
    protected AbstractSenser(SenserType type, String sensorId, String deviceId) {
        this.type = type;
        this.sensorId = sensorId;
        this.deviceId = deviceId;
    }

    /**
     *  获取类型
     * @return 返回类型
     */
    public SenserType getType() {
        return type;
    }

    /**
     * 启用
     * @param enabled 是否启用
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取传感器ID
     * @return 返回ID
     */
    @Override
    public String getSensorId() {
        return sensorId;
    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 判断传感器是否已经启用
     * @return true or false
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        // Any subclass equals another with the same sensor ID even if the type or device ID
        // differ, so two sensors with ID A on different devices are equal.
        if (this == o) return true;
        if (!(o instanceof AbstractSenser)) return false;

        AbstractSenser that = (AbstractSenser) o;

        return sensorId.equals(that.sensorId);
    }

    @Override
    public int hashCode() {
        // Hashes only the sensor ID to stay consistent with equals; both methods need a non-null
        // sensor ID.
        return sensorId.hashCode();
    }

    @Override
    public String toString() {
        // Starts with the runtime subclass name, not AbstractSenser.
        return getClass().getSimpleName() + "{sensorType=" + type + ", sensorId='" + sensorId + '\'' + ", deviceId='" + deviceId + '\'' + '}';
    }
}
