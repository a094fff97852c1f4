/*
 * Fills a schedule grid whose cells are addressed by position. Positions 0 to 4 form a header row:
 * blank, morning, noon, afternoon, evening. Every fifth position from 5 to 35 labels a day: today,
 * tomorrow, then month-day for two to six days ahead, which fits a five-column layout. Every other
 * cell reflects its ScheduleForm: blank on white when it has no appointments, and a selected
 * marker in the main color otherwise. The schedules list sets the cell count and must also hold
 * entries at the header and label positions, though their data is ignored.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class ScheduleDateAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ScheduleForm> schedules;
    private Context context;

    public ScheduleDateAdapter(Context context, List<ScheduleForm> schedules) {
        inflater = LayoutInflater.from(context);
        this.schedules = schedules;
        this.context = context;
    }

    /**
     * Adds num whole days of milliseconds to now and formats the result as month-day. For example,
     * num 2 adds 172,800,000 ms. The day length is computed in int arithmetic: 86,400,000 times
     * num fits in an int up to num 24 and overflows from 25, while this adapter passes only 2 to
     * 6.
     */
    private String formatDate(int num) {
        return DateUtils2.format(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * num),
                "MM-dd");
    }

    @Override
    public int getCount() {
        // The list must be non-null. Its size sets the cell count, so a list of 40 entries gives
        // eight rows of five, the last starting with the label for six days ahead.
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ScheduleForm.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.appointment_changedate_item, null);

            vh.labelView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every case sets text, colour and background, since a recycled cell may have been any
        // other position before.
        switch (position) {
            case 0:
                // Top-left corner cell, above the day column, stays blank.
                vh.labelView.setText("");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 1:
                vh.labelView.setText("早上");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 2:
                vh.labelView.setText("中午");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 3:
                vh.labelView.setText("下午");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 4:
                vh.labelView.setText("晚上");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 5:
                vh.labelView.setText("今天");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 10:
                vh.labelView.setText("明天");
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 15:
                vh.labelView.setText(formatDate(2));
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 20:
                vh.labelView.setText(formatDate(3));
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 25:
                vh.labelView.setText(formatDate(4));
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 30:
                vh.labelView.setText(formatDate(5));
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 35:
                vh.labelView.setText(formatDate(6));
                vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                vh.labelView.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            default:
                // Only cells outside the header row and day column read schedules, so real data is
                // needed only at those positions.
                if (schedules.get(position).getTotal_appointments() == 0) {
                    vh.labelView.setText("");
                    vh.labelView.setTextColor(context.getResources().getColor(R.color.black));
                    vh.labelView.setBackgroundResource(R.drawable.shape_form_white_greylink);
                } else {
                    vh.labelView.setText("已选");
                    vh.labelView.setTextColor(context.getResources().getColor(R.color.main_color));
                    vh.labelView.setBackgroundResource(R.drawable.shape_form_maincolor_greylink);
                }
                break;
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView labelView;

    }
}
