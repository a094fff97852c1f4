/*
 * Fills a grid of picture slots for publishing, reading the pictures directly from the shared
 * static list BitmapLoader.selectedImages. Each selected picture fills one slot, and one more slot
 * after them shows an add-picture icon, up to nine slots in all.
 */
package jalnedex.com.huaqiao_user.adapter3;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.info.InfoPublishActivity;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;

public class PublishedImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int selected = -1;
	private InfoPublishActivity activity;
	public PublishedImageAdapter(InfoPublishActivity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity=activity;
	}

	/**
	 * Posts an empty message with code 1 to the publishing activity's handler.
	 */
	public void sendUpdateMessage(){
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public int getCount() {
		// For example, 3 pictures give 4 slots, the fourth being the add icon. At 9 pictures the
		// count stays at 9, so there is no add slot.
		if(BitmapLoader.selectedImages.size() != 9){
			return BitmapLoader.selectedImages.size() + 1;
		}	else{
			return 9;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ImageHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		}else{
			holder = (ImageHolder) convertView.getTag();
		}
		int size = BitmapLoader.selectedImages.size();
		// the slot after the last picture shows the "add picture" button
		if(position == size){
			// The add icon is decoded from resources again each time this slot is bound.
			holder.image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_addpic_unfocused));
			if(position == 9){
				holder.image.setVisibility(View.GONE);
			}
		}else{
			// Slots before size show the bitmap of the selected picture at that index.
			holder.image.setImageBitmap(BitmapLoader.selectedImages.get(position).getBitmap());
		}

		return convertView;
	}

	private class ImageHolder{
		public ImageView image;
	}
}
