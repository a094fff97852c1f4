/*
 * A read-only product kind; all three values are strings and stay null unless set from outside.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A kind of device product: its id, name and image.
 */
public class ProductCategory {
    private String productId;
    private String name;
    private String imageUrl;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
