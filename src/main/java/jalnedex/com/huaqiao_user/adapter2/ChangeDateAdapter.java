/*
 * Fills a schedule grid in which fixed positions hold header labels and every other position takes
 * its look from a status string in the list. Position 0 is a blank corner and positions 1–4 name
 * the times of day. Positions 5, 10, … 35 name the weekdays, which implies five cells per row: a
 * weekday followed by its four slots. The list must be as long as the grid. Entries at header
 * positions are never read. Each bind sets text and background, and the header cases also set the
 * text colour, so recycled cells take the correct look.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;

/**
 * Grid of schedule cells: header cells for times of day and weekdays, other cells show the state in dates.
 */
public class ChangeDateAdapter extends BaseAdapter {

    private LayoutInflater inflater ;
    /**
     * One status string per grid cell, indexed by adapter position. Its size is the cell count.
     */
    private List<String> dates ;
    private Context context;

    public ChangeDateAdapter(Context context, List<String> dates) {
        this.inflater = LayoutInflater.from(context);
        this.dates = dates;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The grid size comes straight from the list with no null guard, so the list must be
        // non-null before the grid asks for its count.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item, not the status string. Callers must read
        // the list if they need a cell's state.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChangeDateViewHolder holder ;
        if (convertView == null ){
            holder = new ChangeDateViewHolder();
            // The cell is inflated without a parent. Only one child view is cached, because every
            // cell shows a single label.
            convertView = inflater.inflate(R.layout.appointment_changedate_item,null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (ChangeDateViewHolder) convertView.getTag();
        }
        // Position determines the cell's role. With five cells per row, position 12 falls in the
        // Monday row, which starts at 10, at column 2, the 中午 slot. It is therefore a status cell
        // and goes to the default branch. Positions 6–9 are Sunday's four slots.
        switch (position){
            case 0:
                // The corner cell still sets colour and background, because a recycled view may
                // arrive styled as a status cell.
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
                holder.label.setText("周日");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 10:
                holder.label.setText("周一");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 15:
                holder.label.setText("周二");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 20:
                holder.label.setText("周三");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 25:
                holder.label.setText("周四");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 30:
                holder.label.setText("周五");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            case 35:
                holder.label.setText("周六");
                holder.label.setTextColor(context.getResources().getColor(R.color.black));
                holder.label.setBackgroundResource(R.drawable.shape_form_qiangrey_greylink);
                break;
            default:
                // Statuses: "0" clears the text on a white background. "1" and "2" both show 已选 on
                // the main-colour background and differ only in text colour. Any other value
                // changes nothing, so the cell keeps what the recycled view last showed. A null
                // entry here throws, as switching on a null String does.
                switch (dates.get(position)){
                    case "0":
                        holder.label.setText("");
                        // No text colour is set for "0". The leftover colour from a reused cell
                        // does not show because the text is empty.
                        holder.label.setBackgroundResource(R.drawable.shape_form_white_greylink);
                        break;
                    case "1":
                        holder.label.setText("已选");
                        holder.label.setTextColor(context.getResources().getColor(R.color.main_color));
                        holder.label.setBackgroundResource(R.drawable.shape_form_maincolor_greylink);
                        break;
                    case "2":
                        holder.label.setText("已选");
                        holder.label.setTextColor(context.getResources().getColor(R.color.black));
                        holder.label.setBackgroundResource(R.drawable.shape_form_maincolor_greylink);

                        break;
                }
                break;
        }
        return convertView;

    }

    private class ChangeDateViewHolder {
        private TextView label;
    }
}
