/*
 * Feeds a grid of fixed-size square thumbnails: each entry of the picture list is decoded from its
 * file path and shown cropped, and one extra last cell shows the add button. getCount always
 * reports one more than the list, so with three pictures there are four cells and position 3 is
 * the button.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.PictureList;

/**
 * 图片网格的适配器: one cell per picked picture, then one more cell (position == size) that is the
 * "add picture" button.
 */
public class PictureAdapter extends BaseAdapter {
    private Context context;
    private List<PictureList> pictures;

    public PictureAdapter(Context context, List<PictureList> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return (pictures == null ? 0 : pictures.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < pictures.size() ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Cell side is 80 dp in pixels, e.g. a density of 2.0 gives 160 px; it is set only
            // when a new view is made, and recycled cells keep theirs.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Every bind sets the image again, so a recycled button cell can become a picture cell and
        // back; decodeFile returns null for an unreadable file, which leaves that cell empty.
        if (position == pictures.size()) {
            imageView.setImageResource(R.drawable.em_smiley_add_btn_nor);
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeFile(pictures.get(position).getPath()));
        }
        return imageView;
    }
}
