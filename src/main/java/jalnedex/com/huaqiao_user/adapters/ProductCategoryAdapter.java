/*
 * Lists ProductCategory entries as an image plus a name, reusing row views through a holder kept
 * in the view tag. The categories list is stored by reference in the constructor and read directly
 * each time a row is bound.
 */
package jalnedex.com.huaqiao_user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.ProductCategory;

public class ProductCategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<ProductCategory> categories;

	public ProductCategoryAdapter(Context ctx, List<ProductCategory> Categories) {
		this.inflater = LayoutInflater.from(ctx);
		this.categories = Categories;
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the category, so a caller of getItem(3)
		// gets the index 3 back.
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
			convertView = inflater.inflate(R.layout.device_typesdetail_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Both the image and the name are set on every bind, so a recycled row shows only the
		// current category.
		ImageLoaderUtils.displayImage(categories.get(position).getImageUrl(), holder.icon, R.mipmap.icon_fail,false);
		holder.name.setText(categories.get(position).getName());
		
		return convertView;
	}

	private class ViewHolder {

		private ImageView icon;
		private TextView name;
	}

}
