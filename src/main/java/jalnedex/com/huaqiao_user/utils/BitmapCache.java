/*
 * Loads a bitmap for an ImageView and hands it to a callback. It tries the thumbnail path first,
 * or the source path when there is no thumbnail or the thumbnail fails to decode. A hit in the
 * shared LRU cache is answered at once. A miss queues a decode on one worker thread, stores the
 * result under the path asked for, then posts the callback to the main looper.
 */
package jalnedex.com.huaqiao_user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of picture files, decoded (sampled) off the UI thread and kept in memory, up to an
 * eighth of the heap (the least recently used go first). The callback runs on the UI thread with
 * params[0] = the source path, which callers compare with the view's tag.
 */
public class BitmapCache {

    public interface BitmapLoadCallback {
        void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static final int THUMB_SIDE = 256;
    /**
     * The cache is sized in bytes through sizeOf, so its limit is an eighth of the heap's maximum
     * rather than a count of bitmaps.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void displayBitmap(final ImageView imageView, final String thumbPath, final String sourcePath,
                              final BitmapLoadCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The key is the thumbnail path when one is given. A bitmap decoded from the fallback
        // source is still stored under that key, so the next call for the same pair hits the
        // cache.
        final String path = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(path);
        }
        if (cached != null) {
            // On a hit the callback runs on the calling thread, before this method returns.
            callback.onBitmapLoaded(imageView, cached, sourcePath);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(path);
                if (bitmap == null && !path.equals(sourcePath) && sourcePath != null) {
                    bitmap = decode(sourcePath);
                }
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(path, bitmap);
                    }
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When both decodes fail the callback still runs, with a null bitmap.
                        callback.onBitmapLoaded(imageView, result, sourcePath);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit in 512 pixels. For example, 4000×3000 tries
        // 2 and 4, then stops at 8, giving 500×375.
        while (options.outWidth / sample > THUMB_SIDE * 2 || options.outHeight / sample > THUMB_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
