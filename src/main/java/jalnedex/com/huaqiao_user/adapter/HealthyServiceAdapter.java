/*
 * Shows each HealthyServiceList entry as a card with a title and a data line. Cells are inflated
 * once and then reused through a holder stored in the view's tag.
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
import jalnedex.com.huaqiao_user.model.HealthyServiceList;

public class HealthyServiceAdapter extends BaseAdapter {
	private List<HealthyServiceList> services;
	private LayoutInflater inflater;

	public HealthyServiceAdapter(List<HealthyServiceList> services, Context context) {
		this.services = services;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, while getItem and getView assume a non-null list with a
		// valid position.
		return services == null ? 0 : services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthyServiceViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.healthyservice_fragment_item, null);
			viewHolder = new HealthyServiceViewHolder();
			viewHolder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HealthyServiceViewHolder) convertView.getTag();
		}

		// Both texts are set on every bind, so a recycled cell shows no text from its previous
		// entry.
		viewHolder.dataView.setText(services.get(position).getData());
		viewHolder.titleView.setText(services.get(position).getTitle());

		return convertView;
	}

	private class HealthyServiceViewHolder {
		private TextView titleView;
		private TextView dataView;
	}
}
