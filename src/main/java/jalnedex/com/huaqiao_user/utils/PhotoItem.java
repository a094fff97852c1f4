/*
 * Holds one selectable picture's name, file path and URL, with its Bitmap loaded from url on first
 * request.
 */
package jalnedex.com.huaqiao_user.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

/**
 * 显示图片的ITEM
 * <p> 持有 bitmap 引用（按需加载），有选中与未选中的选择
 *
 */
public class PhotoItem implements Serializable {
    public String name;
    public String filePath;
    public String url;
    private transient Bitmap bitmap;
    public boolean selected = false;

    /**
     * bitmap is transient, so after deserialization it is null and gets reloaded here; a failed
     * load is logged, null is returned, and the load is retried on the next call.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                bitmap = BitmapLoader.load(url);
            } catch (IOException e) {
                LogUtils.printException(e);
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
