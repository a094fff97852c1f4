/*
 * Queries the device's video media, newest first, and shows their display names in a list; tapping
 * one returns its file path and duration to the caller. The three lists filled in the same cursor
 * loop share indexes, so a list position picks the matching path and duration.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;

/**
 * Picks a video of the device: returns RESULT_OK with its path ("path") and length in ms ("dur").
 */
public class ImageGridActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // Columns come back in projection order, so index 0 is the path, 1 the duration and 2 the
        // name.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor and an empty result both end at the no-video message, and no result is
        // set, so the caller gets RESULT_CANCELED on back.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                durations.add(cursor.getInt(1));
                names.add(cursor.getString(2));
            }
            cursor.close();
        }
        if (names.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.ease_no_video);
            empty.setPadding(32, 32, 32, 32);
            setContentView(empty);
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position))
                        .putExtra("dur", durations.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
