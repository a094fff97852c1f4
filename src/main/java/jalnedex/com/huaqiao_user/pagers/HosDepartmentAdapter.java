/*
 * Lists hospital departments by name and colors each row from its checked flag and a mode fixed at
 * construction. Checked rows show main-color text on white in every mode; unchecked rows show
 * black text on tu_gray when mode is 1 and gray text on white for any other mode.
 */
package jalnedex.com.huaqiao_user.pagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.HosDepartmentSimple;

public class HosDepartmentAdapter extends BaseAdapter {
    private List<HosDepartmentSimple> departments;
    /**
     * Only the value 1 is singled out; every other value takes the second styling.
     */
    private int mode;

    public HosDepartmentAdapter(List<HosDepartmentSimple> departments, int mode) {
        this.departments = departments;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return departments == null ? 0 : departments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HosDepartmentSimple at the position, which must lie within the list.
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // The inflater and all colors come from the parent's context, so the adapter keeps no
            // Context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.einschreiben_department_item,
                    null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HosDepartmentSimple department = departments.get(position);
        // Every branch sets both text color and background, so a recycled row drops the previous
        // department's highlight; for example, in mode 2 an unchecked row is gray on white and
        // turns main color on white once checked.
        if (mode == 1) {
            if (department.isCheck()) {
                holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.main_color));
                holder.title.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            } else {
                holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.black));
                holder.title.setBackgroundColor(parent.getContext().getResources().getColor(R.color.tu_gray));
            }
        } else {
            if (department.isCheck()) {
                holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.main_color));
                holder.title.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            } else {
                holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.gray));
                holder.title.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            }
        }

        holder.title.setText(department.getName());

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
    }

}
