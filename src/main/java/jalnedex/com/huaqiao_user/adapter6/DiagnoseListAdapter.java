/*
 * Adapts a list of diagnosis records to rows that each show one record's diagnosis time, converted
 * from the "yyyy-MM-dd'T'HH:mm:ssZ" form, which carries a zone offset, to "yyyy-MM-dd HH:mm". Rows
 * are reused through a ViewHolder stored in each view's tag.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.DiagnoseList;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

/**
 * 智能诊断记录
 */
public class DiagnoseListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The caller's list is kept by reference; a null list gives zero rows.
     */
    private List<DiagnoseList> diagnoseList;

    public DiagnoseListAdapter(Context context, List<DiagnoseList> diagnoseList) {
        inflater = LayoutInflater.from(context);
        this.diagnoseList = diagnoseList;
    }

    @Override
    public int getCount() {
        return diagnoseList == null ? 0 :diagnoseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record, so callers read records from the list by
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.setting_result_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //转换时间格式
        holder.titleView.setText(DateUtils2.formatDate(diagnoseList.get(position).getDiagnosisTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    private class ViewHolder {

        private TextView titleView;
    }
}
