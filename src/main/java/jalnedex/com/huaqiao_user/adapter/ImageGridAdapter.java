/*
 * Lays out a grid of the pictures held in the static BitmapLoader.images list, followed by an
 * add-picture cell while fewer than nine pictures exist. Because the list is static, every adapter
 * instance and the editing screen see the same pictures. sendRefreshMessage asks the hosting
 * EditRecordActivity to update through its handler.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.EditRecordActivity;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;

public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;        //视图容器
    private int selectedPosition = -1;      //选中的位置
    private Activity activity;

    public ImageGridAdapter(Activity _c) {
        inflater = LayoutInflater.from(_c);
        activity = _c;
    }

    /**
     * 发送消息通知"记录"界面更新
     */
    public void sendRefreshMessage() {
        ((EditRecordActivity) activity).handler
                .sendEmptyMessage(1);
    }

    public int getCount() {
        // The count includes one extra add cell unless nine pictures already fill the grid. For 3
        // pictures it is 4 cells: positions 0 to 2 are pictures and 3 is the add cell.
        return (BitmapLoader.images.size() == 9) ? 9 : BitmapLoader.images.size() + 1;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Item设置
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell whose position equals the picture count is the add cell and shows the add icon;
        // it is hidden if it would be at position 9.
        if (BitmapLoader.images.size() == position) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_addpic_unfocused));
            if (position == 9) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.image.setImageBitmap(BitmapLoader.images.get(position).getBitmap());
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
    }
}
