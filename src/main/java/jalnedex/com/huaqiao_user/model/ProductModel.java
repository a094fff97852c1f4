/*
 * A product plus the serial number of one unit; the outer object has setters so code can attach a
 * serial number to a chosen product, while the nested beans are read-only.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product as scanned or chosen for binding, with the serial number of the unit.
 */
public class ProductModel implements Serializable {
    /**
     * Null until set; getProduct callers must check it.
     */
    private ProductBean product;
    private String serialNumber;

    public ProductModel() {
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public static class ProductBean implements Serializable {
        private String productId;
        private String name;
        private String category;
        private String thumbnailUrl;
        /**
         * The object passes through serialization only while the concrete list object is itself
         * serializable.
         */
        private List<ChannelsBean> channels;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        /**
         * Carries only the channel id.
         */
        public static class ChannelsBean implements Serializable {
            private String channelId;

            public String getChannelId() {
                return channelId;
            }
        }
    }
}
