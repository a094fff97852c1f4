/*
 * Loads urls into image views through the shared loader from ImgUtil, with one placeholder image
 * for loading, for an empty url and for failure. Avatars bypass both caches; article images use
 * ImgUtil's cached icon options.
 */
package com.hyphenate.easeui.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows network images in image views.
 */
public class ImageLoaderUtils {

    /**
     * Shows url in iv, with defaultRes while loading, for no url and on failure. An avatar
     * (isAvatar) is never cached, so a newly uploaded one shows at once.
     */
    public static void displayImage(String url, ImageView iv, int defaultRes, boolean isAvatar) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(!isAvatar)
                .cacheOnDisk(!isAvatar)
                .build();
        // Getting the loader through the view's context initialises it on first use, even if
        // ImgUtil.init has not run.
        ImgUtil.getImageLoder(iv.getContext()).displayImage(url, iv, options);
    }

    /** Shows an article's image, cached. */
    public static void displayImageInfo(String url, ImageView iv, int defaultRes) {
        // Cached in memory and on disk, and decoded in RGB_565, unlike the avatar path above.
        ImgUtil.getImageLoder(iv.getContext()).displayImage(url, iv, ImgUtil.getIconOptions(defaultRes));
    }
}
