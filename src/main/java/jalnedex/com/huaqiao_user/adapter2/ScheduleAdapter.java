/*
 * Shows a doctor's schedule slots as single-choice rows with the slot, remaining places and fee.
 * Selection state lives on the Schedule objects: tapping a row clears every check flag, checks
 * that row and redraws the list. Each row's selected state mirrors its flag. Rows with status "-1"
 * or zero remaining places are disabled and grey. The list has no null guard, so it must be set
 * before the list view asks for its count.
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
import jalnedex.com.huaqiao_user.model.Schedule;

/**
 *  描述 :预约修改 选择医生排班表
 */
public class ScheduleAdapter extends BaseAdapter {
    private LayoutInflater inflater ;
    private List<Schedule> schedules  ;
    private Context context;

    public ScheduleAdapter(Context context, List<Schedule> schedules) {
        this.inflater = LayoutInflater.from(context);
        this.schedules = schedules;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The size is read directly, so a null list throws here.
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is returned instead of the Schedule, so callers that want the slot must
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScheduleViewHolder holder ;
        if (convertView == null){
            holder = new ScheduleViewHolder();
            // Inflating against the parent without attaching lets the row root's layout parameters
            // come from the parent.
            convertView = inflater.inflate(R.layout.pop_appointmentchangedate_item,parent,false);
            holder.radio = (TextView) convertView.findViewById(R.id.tv_radio);
            convertView.setTag(holder);
        }else{
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        //设置值
        holder.radio.setText(schedules.get(position).getSlot() +" "+"剩余名额："
                +schedules.get(position).getTotal_appointments()+"  "+"问诊费："
                +schedules.get(position).getPrice()+"元");

        // Selected state is set both ways, so a recycled row never keeps another slot's highlight.
        if (schedules.get(position).isCheck()){
            holder.radio.setSelected(true);
        }else{
            holder.radio.setSelected(false);
        }

        // A new listener is attached on every bind and captures this row's position. Clearing all
        // flags first keeps at most one slot checked. notifyDataSetChanged then rebinds the
        // visible rows so the highlight moves.
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置选中状态
                for (Schedule schedule : schedules) {
                    schedule.setCheck(false);
                }
                schedules.get(position).setCheck(true);
                //更新
                notifyDataSetChanged();
            }
        });

        // A status of "-1" disables the row whatever its count. A disabled view does not deliver
        // taps, so such slots cannot become selected by tapping. A null status would throw here.
        if(schedules.get(position).getStatus().equals("-1")){
            holder.radio.setEnabled(false);
            holder.radio.setTextColor(context.getResources().getColor(R.color.gray));
        }else{
            // Otherwise the remaining count decides. For example, a slot with status "0" and 0
            // places is greyed and disabled, while status "1" with 3 places is enabled and black.
            // Both branches set enabled and colour because rows are reused.
            if(schedules.get(position).getTotal_appointments()==0){
                holder.radio.setEnabled(false);
                holder.radio.setTextColor(context.getResources().getColor(R.color.gray));
            }else{
                holder.radio.setEnabled(true);
                holder.radio.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

        return convertView;
    }
    private class ScheduleViewHolder {
        private TextView radio;
    }
}
