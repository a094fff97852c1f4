/*
 * Fills the cells of an appointment calendar from a list of ScheduleForm entries, one single-label
 * cell per list element. Positions 0 to 4 and the multiples of five from 5 to 35 are fixed
 * headers: a blank cell, four fixed words, and day labels whose date comes from the position.
 * Every other position shows the state of its own ScheduleForm. While binding, getView also writes
 * the computed stop flag back into that ScheduleForm, so the flag is refreshed only for cells that
 * reach that branch when displayed.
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
import jalnedex.com.huaqiao_user.model.Schedule;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class AppointmentDateAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list size sets the cell count, so header positions also need entries even though those
     * entries are never read. Elements are mutated through setStop during binding.
     */
    private List<ScheduleForm> scheduleForms;

    public AppointmentDateAdapter(Context context, List<ScheduleForm> scheduleForms) {
        this.inflater = LayoutInflater.from(context);
        this.scheduleForms = scheduleForms;
        this.context = context;
    }

    /**
     * Returns today's date shifted by count days as month-day text. The clock is read on every
     * call, so labels follow the current date whenever a cell is rebound. The millisecond product
     * is int arithmetic; for the counts used here, 2 to 6, it stays below the int limit, e.g. 6
     * days is 518,400,000.
     */
    private String formatDate(int count) {
        Date date = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * count);
        return DateUtils2.format(date, "MM-dd");
    }

    @Override
    public int getCount() {
        // A null list gives an empty calendar instead of failing.
        return scheduleForms == null ? 0 : scheduleForms.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the ScheduleForm.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries its ViewHolder in the tag, so the label lookup runs once per
        // inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.appointment_changedate_item, null);
            holder.label = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every case sets text, color and background together because a recycled view may still
        // hold a data cell's styling. The header cases all use black text on the same
        // grey-bordered background.
        switch (position) {
            case 0:
                holder.label.setText("");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 1:
                holder.label.setText("早上");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 2:
                holder.label.setText("中午");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 3:
                holder.label.setText("下午");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 4:
                holder.label.setText("晚上");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 5:
                holder.label.setText("今天");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 10:
                holder.label.setText("明天");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            // Day labels step by five positions and the day offset is the position divided by
            // five: 15 gives two days ahead, 35 gives six.
            case 15:
                holder.label.setText(formatDate(2));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 20:
                holder.label.setText(formatDate(3));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 25:
                holder.label.setText(formatDate(4));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 30:
                holder.label.setText(formatDate(5));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 35:
                holder.label.setText(formatDate(6));
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            // Any position not listed above is a data cell read from its own ScheduleForm.
            default:
                // A cell with no schedule list is shown blank on a white background.
                if (scheduleForms.get(position).getScheduleList() == null) {
                    holder.label.setText("");
                    holder.label.setTextColor(context.getResources().getColor(R.color.black));
                    holder.label.setBackgroundResource(R.drawable.shape_form_white_greylink);
                } else {
                    // 判断是否约满
                    if (scheduleForms.get(position).getTotal_appointments() == 0) {
                        // A total of zero marks the cell fully booked. This is tested before the
                        // stop check, so a full cell never has its stop flag updated.
                        holder.label.setText("已满");
                        holder.label.setTextColor(context.getResources().getColor(R.color.white));
                        holder.label.setBackgroundResource(R.drawable.shape_form_grey_greylink);
                    } else {
                        // 判断是否是停诊
                        boolean isStop = true;
                        // The cell counts as stopped only if every schedule has status "-1"; one
                        // other status clears the flag, e.g. "-1" and "0" give not stopped. An
                        // empty list leaves the flag true.
                        for (Schedule schedule : scheduleForms.get(position).getScheduleList()) {
                            if (!schedule.getStatus().equals("-1")) {
                                isStop = false;
                            }
                        }

                        // Written only on this path, so cells that are full or have no schedule
                        // list keep their previous value.
                        scheduleForms.get(position).setStop(isStop);
                        if (isStop) {
                            holder.label.setText("停诊");
                            holder.label.setTextColor(context.getResources().getColor(R.color.red));
                            holder.label.setBackgroundResource(R.drawable.shape_form_netappointment_redlink);
                        } else {
                            holder.label.setText("问诊");
                            holder.label.setTextColor(context.getResources().getColor(R.color.main_color));
                            holder.label.setBackgroundResource(R.drawable.shape_form_maincolor_greylink);
                        }
                    }
                }
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView label;
    }
}
