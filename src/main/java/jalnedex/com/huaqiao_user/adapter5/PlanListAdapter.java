/*
 * Displays PlanItem entries as list rows, each showing a title and a time. Checked items show the
 * ic_toright drawable to the right of the time text. PlanItem is a small value holder defined here
 * and filled by the caller. A null list counts as empty, while getView reads the list directly by
 * position.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;

public class PlanListAdapter extends BaseAdapter {
    private List<PlanItem> items;

    public PlanListAdapter(List<PlanItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_pregnancy_plan,null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row always shows the current item.
        holder.titleView.setText(items.get(position).getTitle());
        holder.timeView.setText(items.get(position).getTime());
        if (items.get(position).isChecked()){
            Drawable drawable= parent.getContext().getResources().getDrawable(R.mipmap.ic_toright);
            // setCompoundDrawables draws with the drawable's own bounds, which are empty on a
            // freshly loaded drawable. The bounds are set to the drawable's minimum size first;
            // without this the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.timeView.setCompoundDrawables(null,null,drawable,null);
        }else {
            // Clearing the drawables stops a recycled row that showed a checked item from keeping
            // the icon for an unchecked one.
            holder.timeView.setCompoundDrawables(null,null,null,null);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView timeView;
    }

    /**
     * Its fields are private, have no setters, and are set only by the constructor, so they never
     * change after creation.
     */
    public static class PlanItem {
        private String title;
        private String time;
        private boolean checked;

        public PlanItem(String title, String time, boolean checked) {
            this.title = title;
            this.time = time;
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
