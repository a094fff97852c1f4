/*
 * Backs a photo grid of fixed-height cells built in code, one per PhotoItem. getView reuses cells
 * through Holder, clears and tags the image with the file path, and asks the cache to load it; the
 * callback paints only if the tag still matches. Selection is read from the shared selected list
 * at every bind. The adapter never changes that list itself: the listener gets the toggle and
 * check button to act on.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.utils.BitmapCache;
import jalnedex.com.huaqiao_user.utils.PhotoItem;

/**
 * Photo grid of one folder. Each cell holds the thumbnail, a see-through toggle over it and a check
 * mark shown for the photos in the selected list; a tap on the toggle goes to the ItemCheckListener,
 * which decides whether the photo is taken.
 */
public class GridAdapter extends BaseAdapter {

    public interface ItemCheckListener {
        void onItemCheck(ToggleButton toggleButton, int position, boolean isChecked, Button checkBtn);
    }

    private Context context;
    /**
     * Both lists are kept by reference, so changes the listener makes show on the next getView.
     */
    private ArrayList<PhotoItem> photos;
    private List<PhotoItem> selected;
    private ItemCheckListener itemCheckListener;
    private BitmapCache cache = new BitmapCache();

    private BitmapCache.BitmapLoadCallback callback = new BitmapCache.BitmapLoadCallback() {
        @Override
        public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            // a recycled cell may show another photo by now
            if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public GridAdapter(Context context, ArrayList<PhotoItem> photos, List<PhotoItem> selected) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    @Override
    public int getCount() {
        // A null photos list counts as empty; getItem still dereferences it.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        ImageView image;
        ToggleButton toggle;
        Button check;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // 100 dp tall, in pixels for the screen density; the width fills the grid column.
            int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            holder = new Holder();
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.toggle = new ToggleButton(context);
            // A transparent toggle with empty texts covers the whole cell and takes its taps
            // without being seen.
            holder.toggle.setBackgroundColor(Color.TRANSPARENT);
            holder.toggle.setText("");
            holder.toggle.setTextOn("");
            holder.toggle.setTextOff("");
            cell.addView(holder.toggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.check = new Button(context);
            holder.check.setText("✓");
            // Not clickable, so touches on the check mark fall through to the toggle under it.
            holder.check.setClickable(false);
            cell.addView(holder.check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        PhotoItem item = photos.get(position);
        // Cleared before loading so a recycled cell doesn't flash the previous photo.
        holder.image.setImageDrawable(null);
        holder.image.setTag(item.filePath);
        cache.displayBitmap(holder.image, item.url, item.filePath, callback);
        boolean chosen = selected.contains(item);
        holder.toggle.setChecked(chosen);
        holder.check.setVisibility(chosen ? View.VISIBLE : View.GONE);
        // Reset at every bind so the captured position matches the current photo. ToggleButton
        // flips its state before onClick runs, so tapping an unchosen photo passes isChecked true.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCheckListener != null) {
                    itemCheckListener.onItemCheck(holder.toggle, position, holder.toggle.isChecked(), holder.check);
                }
            }
        });
        return convertView;
    }
}
