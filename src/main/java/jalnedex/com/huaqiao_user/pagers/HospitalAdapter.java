/*
 * Shows Hospital entries, each with its name and a bracketed grade label taken from its level
 * string. Rows are reused through a holder kept in the view tag, and the list given to the
 * constructor is read directly on every bind.
 */
package jalnedex.com.huaqiao_user.pagers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.Hospital;

public class HospitalAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Activity activity;
	private List<Hospital> hospitals;


	public HospitalAdapter(Activity ctv, List<Hospital> orders) {

		this.inflater = LayoutInflater.from(ctv);
		this.activity = ctv;

		this.hospitals = orders;


	}

	@Override
	public int getCount() {
		return hospitals == null ? 0 : hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the Hospital.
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
			convertView = inflater.inflate(R.layout.pregnancy_order_item, null);

			// All four views are looked up once per inflated row and then kept in the holder.
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.level = (TextView) convertView.findViewById(R.id.tv_level);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Hospital hospital = hospitals.get(position);
		if (hospital != null) {
			holder.name.setText(hospital.getHospitalName());
			// Level "1" maps to the community hospital label, "2" to second-level and "3" to top
			// tertiary grade; the string is compared with equals, so getLevel must return non-null
			// for the row to bind.
			if (hospital.getLevel().equals("1")) {
				holder.level.setText("[社区医院]");
			} else if (hospital.getLevel().equals("2")) {
				holder.level.setText("[二级医院]");
			} else if (hospital.getLevel().equals("3")) {
				holder.level.setText("[三甲医院]");
			}
		}
		return convertView;
	}

	private class ViewHolder {

		private ImageView icon;
		private TextView name;
		private TextView num;
		private TextView level;

	}

}
