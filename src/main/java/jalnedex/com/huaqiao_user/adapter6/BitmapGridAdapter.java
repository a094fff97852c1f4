/*
 * Shows a list of bitmaps as square grid cells, reusing a cell view when the grid offers one and
 * only swapping its bitmap.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 照片网格的适配器: one square cell per bitmap. The caller keeps its "add" image as the last bitmap.
 */
public class BitmapGridAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> photos;

    public BitmapGridAdapter(Context context, List<Bitmap> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any convertView is an ImageView made by this method.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 80dp in pixels, truncated to an int; at density 1.5 each cell is 120 by 120 pixels.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            // AbsListView.LayoutParams matches a grid-type parent; CENTER_CROP fills the square
            // and cuts off whatever overflows it.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(photos.get(position));
        return imageView;
    }
}
