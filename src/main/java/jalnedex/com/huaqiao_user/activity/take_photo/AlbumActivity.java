/*
 * Fills the static imageBuckets from the media store, then hands straight off to ImageFileActivity
 * and finishes itself. The static lists are the state the folder and grid screens share.
 * loadBuckets must finish before the start, so the next screen reads the fresh folders. The
 * transition is set after finish so the slide applies to this exit.
 */
package jalnedex.com.huaqiao_user.activity.take_photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.utils.PhotoItem;

/**
 * Album entry: reads the device's pictures from the media store, grouped by folder into
 * imageBuckets, and opens the folder grid (ImageFileActivity) with the caller's "js" extra.
 * selectedImages holds the photos picked in this pass; the folder screens drop them on cancel.
 */
public class AlbumActivity extends BaseActivity {

    /** A picture folder: its name, its photos and how many there are. */
    public static class Bucket {
        public String bucketName;
        public List<PhotoItem> imageList = new ArrayList<>();
        /**
         * Incremented on every add, so it always equals imageList.size().
         */
        public int count;
    }

    public static List<Bucket> imageBuckets = new ArrayList<>();
    /**
     * Static, so the picks survive from screen to screen; nothing in this class changes it.
     */
    public static List<PhotoItem> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBuckets();
        Intent intent = new Intent(this, ImageFileActivity.class);
        intent.putExtra("js", getIntent().getStringExtra("js"));
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in_fast, R.anim.push_left_out_fast);
    }

    /** Pictures newest first, one bucket per folder in the order first met. */
    private void loadBuckets() {
        // A LinkedHashMap keeps first-seen order; since rows come newest first, the folder holding
        // the newest picture comes first.
        Map<String, Bucket> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // getString(0), (1) and (2) below follow the order of columns, so reordering that array
        // changes which value lands where.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor adds nothing, and imageBuckets ends up empty after the clear below.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PhotoItem item = new PhotoItem();
                    item.filePath = cursor.getString(0);
                    item.url = item.filePath;
                    item.name = cursor.getString(1);
                    String folder = cursor.getString(2);
                    // Keyed by display name, so folders sharing a name share one bucket.
                    Bucket bucket = buckets.get(folder);
                    if (bucket == null) {
                        bucket = new Bucket();
                        bucket.bucketName = folder;
                        buckets.put(folder, bucket);
                    }
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                // In finally, so the cursor is closed even if a read throws.
                cursor.close();
            }
        }
        // Cleared and refilled in place, so a second visit drops old folders while other screens
        // keep the same list object.
        imageBuckets.clear();
        imageBuckets.addAll(buckets.values());
    }
}
