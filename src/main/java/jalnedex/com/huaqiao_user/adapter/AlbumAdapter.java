/*
 * Builds one grid or list cell per photo folder in the static AlbumActivity.imageBuckets list.
 * Each cell shows the folder's first image as a thumbnail, along with its name and photo count.
 * Thumbnails load through a BitmapCache, and the callback drops a bitmap if the cell has since
 * been bound to another folder. Tapping a thumbnail copies that folder's photos, in reverse order,
 * into the static ShowAllPhotoActivity.photoList. It then opens ShowAllPhotoActivity for a result,
 * so that activity must read the list the adapter has just filled.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.take_photo.AlbumActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.ImageFileActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.ShowAllPhotoActivity;
import jalnedex.com.huaqiao_user.utils.BitmapCache;
import jalnedex.com.huaqiao_user.utils.PhotoItem;
import jalnedex.com.huaqiao_user.utils.ResourceUtils;

public class AlbumAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	private Intent intent;
	private ImageFileActivity activity;
	/**
	 * Runs when the cache delivers a bitmap. The first extra parameter is taken as the file path
	 * and compared with the path getView stored as the ImageView's tag. A recycled cell that now
	 * shows another folder therefore ignores the late bitmap instead of showing the wrong
	 * thumbnail.
	 */
	BitmapCache.BitmapLoadCallback callback = new BitmapCache.BitmapLoadCallback() {
		@Override
		public void onBitmapLoaded(ImageView i, Bitmap b, Object... params) {
			if (i == null || b == null) {
				Log.e(logTag, "callback, bmp null");
				return;
			}
			String path = (String) params[0];
			if (path != null && path.equals((String) i.getTag())) {
				i.setImageBitmap(b);
			} else {
				Log.e(logTag, "callback, bmp not match");
			}
		}
	};
	private DisplayMetrics metrics;
	/**
	 * Holds a single holder shared across calls; each getView reassigns it before use, so it only
	 * ever refers to the cell being bound at that moment.
	 */
	AlbumViewHolder viewHolder = null;
	public BitmapCache imageCache = new BitmapCache();
    private String jsParam;

    public AlbumAdapter(ImageFileActivity activity, String jsParam) {
        this.jsParam = jsParam;
        this.bindActivity(activity);
    }

	/**
	 * Stores the activity, the intent it was started with, and the current display metrics; the
	 * constructor calls this, so these fields are set before any cell is built.
	 */
	public void bindActivity(ImageFileActivity activity) {
		this.activity = activity;
		intent = this.activity.getIntent();

		metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

	}

	@Override
	public int getCount() {
		// The row count comes from AlbumActivity's static bucket list, so that list must be filled
		// before the adapter is attached.
		return AlbumActivity.imageBuckets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than a bucket; callers look the bucket up in
		// AlbumActivity.imageBuckets themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String path = "";
		// The layout is inflated and its child views are looked up only for a fresh cell; recycled
		// cells reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					ResourceUtils.getLayoutId("plugin_camera_select_folder"), null);
			viewHolder = new AlbumViewHolder();
			viewHolder.backView=(ImageView) convertView.findViewById(ResourceUtils.getIdRes("file_back"));
			viewHolder.imageView = (ImageView) convertView
					.findViewById(ResourceUtils.getIdRes("file_image"));
			viewHolder.chooseView=(ImageView) convertView.findViewById(ResourceUtils.getIdRes("choose_back"));
			viewHolder.nameView = (TextView) convertView
					.findViewById(ResourceUtils.getIdRes("name"));
			viewHolder.countView = (TextView) convertView
					.findViewById(ResourceUtils.getIdRes("filenum"));
			viewHolder.imageView.setAdjustViewBounds(true);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (AlbumViewHolder) convertView.getTag();
		}
		// A bucket with no image list gets a marker path instead of a real one; the contains check
		// below then shows the no-pictures drawable rather than loading a bitmap. Name and count
		// are only written when the list exists.
		if (AlbumActivity.imageBuckets.get(position).imageList != null) {
			path = AlbumActivity.imageBuckets.get(position).imageList.get(0).filePath;
			viewHolder.nameView
					.setText(AlbumActivity.imageBuckets.get(position).bucketName);
			viewHolder.countView
					.setText(""+AlbumActivity.imageBuckets.get(position).count);
		} else {
			path = "android_hybrid_camera_default";
		}
		if (path.contains("android_hybrid_camera_default")) {
			viewHolder.imageView.setImageResource(
          ResourceUtils.getDrawableId("plugin_camera_no_pictures"));
			}else {
				PhotoItem photoItem = AlbumActivity.imageBuckets.get(position).imageList
						.get(0);
				// The tag is set before displayBitmap so that the callback can match the delivered
				// bitmap against the path this cell currently wants.
				viewHolder.imageView.setTag(photoItem.filePath);
				imageCache.displayBitmap(viewHolder.imageView, photoItem.url,
						photoItem.filePath, callback);
			}
		// The choose overlay is hidden on every bind and shown only after a tap. A new listener is
		// created each time so that a recycled cell opens its current position, not the one it was
		// first built for.
		viewHolder.chooseView.setVisibility(View.GONE);

		viewHolder.imageView
				.setOnClickListener(new FolderClickListener(position, intent,viewHolder.chooseView));
		return convertView;
	}

	private class FolderClickListener implements View.OnClickListener {

		private Intent intent;
		private ImageView imageView;
		private int position;

		public FolderClickListener(int position, Intent intent, ImageView imageView) {
			this.position=position;
			this.intent = intent;
			this.imageView=imageView;
			
		}

		@Override
		public void onClick(View v) {
			// The shared photo list is reused when it exists and cleared, so ShowAllPhotoActivity
			// sees only this folder's photos. A folder with no image list leaves it empty.
			if (ShowAllPhotoActivity.photoList == null) {
				ShowAllPhotoActivity.photoList = new ArrayList<PhotoItem>();
			} else {
				ShowAllPhotoActivity.photoList.clear();
			}
			if (AlbumActivity.imageBuckets.get(position).imageList != null) {
				ShowAllPhotoActivity.photoList
						.addAll(AlbumActivity.imageBuckets.get(position).imageList);
			}
			// Reverses the copy, not the bucket's own list; the bucket order stays as it was.
			Collections.reverse(ShowAllPhotoActivity.photoList);
			Intent intent=new Intent();
	    	intent.putExtra("folderName", AlbumActivity.imageBuckets.get(position).bucketName);
	    	intent.putExtra("js", jsParam );
			intent.setClass(activity, ShowAllPhotoActivity.class);
			// Request code 1003 identifies this launch when the result comes back to the hosting
			// activity.
			activity.startActivityForResult(intent, 1003);
			activity.overridePendingTransition(R.anim.push_left_in_fast,R.anim.push_left_out_fast);
			imageView.setVisibility(View.VISIBLE);
			

		}

	}

	private class AlbumViewHolder {
		public ImageView backView;
		public ImageView imageView;
		public ImageView chooseView;
		public TextView nameView;
		public TextView countView;
	}

}
