/*
 * Fills a schedule table with labels, one cell per ScheduleForm entry. Positions 0 to 3 are fixed
 * column headers (date, morning, afternoon, night clinic), and every multiple of four from 4 to 32
 * is a day label running from today to seven days ahead. All other positions are appointment cells
 * styled from the ScheduleForm at that same index. Because getCount is the list size, the list
 * needs an entry at header and day positions too, even though those entries are not read.
 */
package jalnedex.com.huaqiao_user.pagers;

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

public class AppointmentDateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Indexed directly by cell position; entries at header and day positions are never read.
     */
    private List<ScheduleForm> schedules;
    private LayoutInflater inflater;

    public AppointmentDateAdapter(Context context, List<ScheduleForm> schedules) {

        inflater = LayoutInflater.from(context);
        this.schedules = schedules;
        this.context = context;
    }

    /**
     * Formats the date offset days from now as month-day. One day is 86,400,000 ms, so offset 2
     * adds 172,800,000 ms; the product is int arithmetic and, for the offsets 2 to 7 used here,
     * stays below Integer.MAX_VALUE (7 days is 604,800,000).
     */
    private String formatDateOffset(int offset) {

        String data = DateUtils2.formatDate(new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000) * offset), "MM-dd");

        return data;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never reached without data.
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.appointment_changedate_item, null);

            holder.label = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every case sets text, text color and background, so a recycled cell never keeps styling
        // from the cell it showed before.
        switch (position) {
            case 0:
                // Header row: position 0 heads the day column, and positions 1 to 3 head the
                // morning, afternoon and night clinic columns.
                holder.label.setText("日期");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 1:
                holder.label.setText("上午");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 2:
                holder.label.setText("下午");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 3:
                holder.label.setText("夜诊");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 4:
                // Day labels step by four: 4 is today, 8 is tomorrow, and position 4·k shows the
                // date k − 1 days ahead; for example 20 gives formatDateOffset(4).
                holder.label.setText("今天");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 8:
                holder.label.setText("明天");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 12:
                holder.label.setText(formatDateOffset(2));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);


                break;
            case 16:
                holder.label.setText(formatDateOffset(3));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 20:
                holder.label.setText(formatDateOffset(4));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 24:
                holder.label.setText(formatDateOffset(5));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 28:
                holder.label.setText(formatDateOffset(6));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            case 32:
                holder.label.setText(formatDateOffset(7));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);

                break;
            default:
                // Positions not matched above, such as 5, 6 and 7 after today, are slot cells: a
                // null schedule list gives an empty white cell, a total_appointments of 0 gives
                // the full label in white on grey, and any other total gives the consult label in
                // the main color.
                if (schedules.get(position).getScheduleList() != null) {
                    if (schedules.get(position).getTotal_appointments() == 0) {

                        holder.label.setText("已满");
                        holder.label.setTextColor(context.getResources().getColor(R.color.white));
                        holder.label
                                .setBackgroundResource(R.drawable.shape_form_grey_greylink);

                    } else {
                        holder.label.setText("问诊");
                        holder.label
                                .setTextColor(context.getResources().getColor(R.color.main_color));
                        holder.label
                                .setBackgroundResource(R.drawable.shape_form_maincolor_greylink);


                    }
                } else {
                    // The text must be cleared because this may be a recycled cell that still
                    // shows an earlier label.
                    holder.label.setText("");
                    holder.label
                            .setTextColor(context.getResources().getColor(R.color.black));
                    holder.label
                            .setBackgroundResource(R.drawable.shape_form_white_greylink);
                }
                break;
        }

        return convertView;
    }

    /**
     * Holds the single TextView that every position writes to, looked up once per inflated cell.
     */
    private class ViewHolder {
        private TextView label;

    }
}
