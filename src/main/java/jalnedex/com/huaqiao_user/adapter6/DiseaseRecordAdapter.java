/*
 * Drives an expandable list of diagnosis items. Each item is a group headed by its name, with an
 * arrow showing whether it is open, and always has exactly one child showing the item's content.
 * Group and child views use the inflated layouts, and children are display-only because none can
 * be selected.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.DiagnoseDetail;

/**
 * 诊断记录的适配器: each diagnosed item is a group titled with its name; its one child is what the
 * doctor wrote about it.
 */
public class DiseaseRecordAdapter extends BaseExpandableListAdapter {
    private List<DiagnoseDetail.ItemsBean> items;
    private LayoutInflater inflater;

    public DiseaseRecordAdapter(Context context, List<DiagnoseDetail.ItemsBean> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one even when an item has no content, so every group expands to a single row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the list changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; the name and the arrow (up when open, down when closed)
        // are reset on each call, so a reused view matches its group.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_record_group_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(items.get(groupPosition).getName());
        ((ImageView) convertView.findViewById(R.id.iv_indicator)).setImageResource(isExpanded ? R.drawable.ic_up : R.drawable.ic_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The shared layout's title slot is set empty on every call, so a child shows only its
        // content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText("");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(items.get(groupPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
