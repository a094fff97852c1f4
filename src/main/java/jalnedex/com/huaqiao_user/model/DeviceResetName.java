package jalnedex.com.huaqiao_user.model;

/**
 * The reply of renaming a device; nothing of it is read.
 */
public class DeviceResetName {
}
