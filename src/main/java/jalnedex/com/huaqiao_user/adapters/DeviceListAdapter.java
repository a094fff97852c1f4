/*
 * Shows DeviceList entries as rows with a name and a thumbnail loaded from a URL through ImgUtil's
 * image loader. The list given to the constructor is kept by reference and there is no setter, so
 * rows show whatever that list holds when the list view asks for a row.
 */
package jalnedex.com.huaqiao_user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImgUtil;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.DeviceList;

public class DeviceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<DeviceList> devices;

	public DeviceListAdapter(Context ctx, List<DeviceList> devices) {
		this.inflater = LayoutInflater.from(ctx);
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row runs the findViewById lookups; recycled rows take the holder
		// back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mydevice_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_device_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.name.setText(devices.get(position).getName());
		// A load is started on every bind, recycled rows included, with display options built from
		// R.mipmap.icon_fail.
		ImgUtil.getImageLoder().displayImage(devices.get(position).getThumbnailUrl(), holder.icon, ImgUtil.getIconOptions(R.mipmap.icon_fail));

		return convertView;
	}

	private class ViewHolder {

		private ImageView icon;
		private TextView name;
	}

}
