/*
 * Lists RadioResult entries as selectable grade chips. Each chip's text comes from the entry's
 * data, and its look depends on isSelect: a filled round shape with white text when selected, an
 * outlined shape with main-colour text otherwise.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.RadioResult;

/**
 * 填写等级
 */
public class InquiryGradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RadioResult> grades;
	private Activity activity;
	public InquiryGradeAdapter(Activity activity,List<RadioResult> grades) {
		inflater = LayoutInflater.from(activity);
		this.grades = grades;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return grades == null ? 0 : grades.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the RadioResult; callers use the position to look up the grade
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GradeViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching lets the item layout's own layout
			// parameters take effect inside the list.
			convertView = inflater.inflate(R.layout.inquiry_grade_item, parent, false);
			viewHolder = new GradeViewHolder();
			viewHolder.gradeView = (TextView) convertView.findViewById(R.id.tv_grade);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GradeViewHolder) convertView.getTag();
		}

		viewHolder.gradeView.setText(grades.get(position).getData());
		// Both branches set the background and the text colour, so a recycled chip never keeps the
		// other state's styling. Flipping isSelect and refreshing the adapter is enough to restyle
		// a chip.
		if (grades.get(position).isSelect()) {
			viewHolder.gradeView.setBackgroundResource(R.drawable.shape_maincolor_round);
			viewHolder.gradeView.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			viewHolder.gradeView.setBackgroundResource(R.drawable.shape_maincolor_link5);
			viewHolder.gradeView.setTextColor(activity.getResources().getColor(R.color.main_color));
	}
		return convertView;
	}

	private class GradeViewHolder {
		private TextView gradeView;
	}
}
