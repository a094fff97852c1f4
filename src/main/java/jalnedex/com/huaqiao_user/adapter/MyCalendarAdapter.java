/*
 * Renders a list of MyCalendar days as cells, each a single text view. A cell's text color and
 * selected state follow the day's isSelect flag: white and selected when true, gray and unselected
 * otherwise. Cells are recycled through a holder in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.MyCalendar;

public class MyCalendarAdapter extends BaseAdapter {
    private List<MyCalendar> calendarDays;
    private Context context;

    public MyCalendarAdapter(Context context, List<MyCalendar> calendarDays) {
        this.calendarDays = calendarDays;
        this.context = context;
    }

    @Override
    public int getCount() {
        return calendarDays == null ? 0 : calendarDays.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list was given.
        return calendarDays == null ? null : calendarDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarDayHolder holder = null;
        if (null == convertView) {
            holder = new CalendarDayHolder();
            // Inflating against the parent with attachToRoot false keeps the item layout's own
            // layout params without adding the view yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (CalendarDayHolder) convertView.getTag();
        }
        holder.dayView.setText(calendarDays.get(position).getmData());
        // Both branches set the color and the selected state, so a recycled cell never keeps the
        // previous day's look.
        if (calendarDays.get(position).isSelect()) {
            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
            holder.dayView.setSelected(true);
        } else {
            holder.dayView.setTextColor(context.getResources().getColor(R.color.gray));
            holder.dayView.setSelected(false);
        }
        return convertView;
    }
    class CalendarDayHolder {
        TextView dayView;
    }
}
