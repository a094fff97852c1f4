/*
 * Backs an expandable list in which each group title opens a set of title/content rows. groups and
 * children are parallel lists: children.get(i) holds the rows under groups.get(i), and each row is
 * a map read by the keys "title" and "content". Group headers show an up or down indicator that
 * follows the expanded state, and child rows cannot be selected.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;

public class RecordExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group headers; their count sets how many groups are shown.
     */
    private List<String> groups;

    /**
     * Must have at least as many entries as groups, or getChildrenCount fails with an index error.
     */
    private List<List<Map<String, Object>>> children;

    private LayoutInflater inflater;

    private Activity activity;

    public RecordExpandableAdapter(Activity activity, List<String> groups, List<List<Map<String, Object>>> children) {
        this.groups = groups;
        this.children = children;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child index, not the row map.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Every row map needs non-null "title" and "content" values, because toString on a missing
        // key throws a NullPointerException.
        holder.titleView.setText(children.get(groupPosition).get(childPosition).get("title").toString());
        holder.contentView.setText(children.get(groupPosition).get(childPosition).get("content").toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.setting_record_group_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_group);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleView.setText(groups.get(groupPosition));
        // Set on every bind, because a recycled header may carry the other image.
        if (isExpanded) {
            holder.indicatorView.setImageResource(R.drawable.ic_up);
        } else {
            holder.indicatorView.setImageResource(R.drawable.ic_down);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only and cannot be selected.
        return false;
    }

    private class ChildViewHolder {

        private TextView titleView;

        private TextView contentView;
    }

    private class GroupViewHolder {

        private TextView titleView;

        private ImageView indicatorView;
    }
}
