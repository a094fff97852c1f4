/*
 * Describes one bound device for a list: its identity, channel, display name, two image links, and
 * the types of sensor it carries, one SensorsBean each.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * A device bound to the user, with its channel and the sensors it carries.
 */
public class DeviceList {
    private String deviceId;
    private String channel;
    private String name;
    private String imageUrl;
    private String thumbnailUrl;
    /**
     * No setter exists and nothing sets a default, so this can be null; check it before iterating.
     */
    private List<SensorsBean> sensors;

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<SensorsBean> getSensors() {
        return sensors;
    }

    public static class SensorsBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
