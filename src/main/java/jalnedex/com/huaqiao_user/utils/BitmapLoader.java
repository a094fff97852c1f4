/*
 * Holds the album's selected photos in static lists shared between screens and decodes picture
 * files at a reduced size. The three list fields point to one list object, so an add or clear
 * through any of the names is seen through all of them. selectedCount is a separate counter that
 * the lists do not update.
 */
package jalnedex.com.huaqiao_user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked in the album screens, and sampled decoding of picture files. selectedImages and
 * images are the same list as selectedPhotos, so what the album picks reaches the publish grid.
 */
public class BitmapLoader {

    public static List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    public static List<PhotoItem> selectedImages = selectedPhotos;
    public static List<PhotoItem> images = selectedPhotos;
    /**
     * Not tied to the list's size; whoever changes the selection must keep it in step.
     */
    public static int selectedCount = 0;

    /** Longest side of a decoded picture, in px. */
    private static final int MAX_SIDE = 1000;

    /** Decodes the file at path, halving its size until both sides fit MAX_SIDE. */
    public static Bitmap load(String path) throws IOException {
        if (path == null) {
            throw new IOException("no path");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Powers of two: 3000x2000 gives 2 (1500 still too wide), then 4 (750x500).
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that exists but can't be decoded yields null here, reported as an IOException.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }
}
