/*
 * Keeps the application context and hands out the single ImageLoader, initialising it once with
 * memory and disk caching as the default options. Every getter goes through the synchronized
 * getImageLoder(Context): the first caller with a context initialises the loader, and later
 * callers get it as it stands. getIconOptions builds cached options for each call, and
 * getThumbnail decodes a uri at a power-of-two sample size.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading over Universal-Image-Loader, set up once from the application context.
 */
public class ImgUtil {
    /**
     * Null until init; getImageLoder() then passes null and gets the loader without initialising
     * it.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Initialises the loader now instead of on the first display.
        getImageLoder(appContext);
    }

    /** The loader, initialised on first use with the context given to init. */
    public static ImageLoader getImageLoder() {
        return getImageLoder(appContext);
    }

    static synchronized ImageLoader getImageLoder(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // isInited guards against a second init; without a context the loader is returned
        // uninitialised.
        if (!loader.isInited() && context != null) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).build())
                    .build());
        }
        return loader;
    }

    /** Options for icons and logos: the given image while loading, for no url and on failure. */
    public static DisplayImageOptions getIconOptions(int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(failRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Decodes the image at uri, sampled down so that its longer side is at most about size px. */
    public static Bitmap getThumbnail(Uri uri, int size, Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only width and height and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // Zero or negative bounds mean the stream could not be decoded as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + uri);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still be at least size px. For
        // example, 4000 px with size 1000 goes to 2, then 4 (4000 / 4 = 1000), and stops before 8
        // because 500 < 1000, giving 1000 px.
        while (longer / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
