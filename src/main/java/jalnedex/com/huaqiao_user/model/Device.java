/*
 * A plain mutable record with public fields. isSelect is client state and stays false until a row
 * is marked as picked.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * An ECG device found by a scan, as listed for the user to pick one to bind.
 */
public class Device {
    public String address;
    public String name;
    public String vendor;
    public String deviceTypeId;
    /** Whether the user picked this row. */
    public boolean isSelect;
}
