/*
 * Prepares images for upload. comp scales a bitmap down to at most 800 px on its longer side, then
 * lowers JPEG quality until the bytes fit about 100 KB. createBitmapFile writes a bitmap to one
 * fixed file that FileUtil resolves.
 */
package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks bitmaps for upload and writes them to a file.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 800;
    private static final int MAX_BYTES = 100 * 1024;

    /** Scales the bitmap down to at most 800 px a side and JPEG-compresses it to about 100 KB. */
    public static Bitmap comp(Bitmap image) {
        int longer = Math.max(image.getWidth(), image.getHeight());
        if (longer > MAX_SIDE) {
            // For example, 1600 x 1200 gives a scale of 0.5 and a result of 800 x 600; images of
            // 800 px or less keep their size.
            float scale = (float) MAX_SIDE / longer;
            // max(1, …) keeps a very thin image from rounding one side down to 0.
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 and stops at 10 even if the data is still over 100 KB, so
        // there are at most nine retries.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding the bytes gives a bitmap that carries the JPEG loss; if decoding fails, the
        // scaled bitmap is returned instead.
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : image;
    }

    /** Writes the bitmap as JPEG to the upload file "01.jpg" and returns that file. */
    public static File createBitmapFile(Bitmap bitmap) throws IOException {
        // The name is fixed, so each call overwrites the file written by the previous one.
        File file = FileUtil.getFile("01.jpg");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(file);
        // The finally block closes the stream even if compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
