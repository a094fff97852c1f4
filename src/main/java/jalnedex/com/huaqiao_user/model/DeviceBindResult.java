/*
 * Holds only the id of the new binding, read through its getter.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The reply of binding a device: the id of the binding.
 */
public class DeviceBindResult {
    private String id;

    public String getId() {
        return id;
    }
}
