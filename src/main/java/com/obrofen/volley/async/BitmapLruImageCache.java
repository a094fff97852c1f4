/*
 * Bridges Volley's ImageLoader cache calls to LruCache, which drops the least recently used images
 * once the byte total passes the limit.
 */
package com.obrofen.volley.async;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of decoded images for the ImageLoader, bounded by their size in bytes.
 */
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruImageCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 100x50 bitmap with 400 bytes per row counts as 20,000 bytes. An image larger than
        // maxBytes is evicted right after it is put.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
