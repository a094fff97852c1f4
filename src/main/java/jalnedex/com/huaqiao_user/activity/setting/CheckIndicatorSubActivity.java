/*
 * Shows one indicator group picked by the int extra "type" plus a photo grid whose last cell opens
 * the system image picker. A picked image returns through onActivityResult, is scaled down by
 * decodeSampled and is moved to the front of photos so the add cell stays last. The photos list is
 * shared by the grid adapter, the click handler and the result handler, and onCreate must read
 * type before building the header and the indicator rows.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.BitmapGridAdapter;
import jalnedex.com.huaqiao_user.adapter6.CheckIndicatorAdapter;
import jalnedex.com.huaqiao_user.model.CheckIndicator;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.MGridView;
import jalnedex.com.huaqiao_user.ui.MListView;

public class CheckIndicatorSubActivity extends Activity{

	private AppHeadView headView;
	private MListView listView;
	private MGridView gridView;
	
	private BitmapGridAdapter photoAdapter;
	private CheckIndicatorAdapter indicatorAdapter;
	
	/**
	 * Grid bitmaps; the last element is the add-button image, and the rotation in onActivityResult
	 * keeps it in last place.
	 */
	private List<Bitmap> photos;
	private List<String[]> indicators;
	
	private int type;
	private Intent intent;
	
	private void initIndicators(){
		indicators = new ArrayList<String[]>();
		// Every group starts with CEILTIME and ends with UPLOAD, so type -1 (extra absent, no case
		// matches) yields just those two rows.
		indicators.add(CheckIndicator.CEILTIME);
		switch(type){
		case 0:
			indicators.add(CheckIndicator.DANGUCHUN);
			indicators.add(CheckIndicator.GANYOUSANZHI);
			indicators.add(CheckIndicator.XUEQINGDIMIDU);
			indicators.add(CheckIndicator.XUEQINGGAOMIDU);
			break;
		case 1:
			indicators.add(CheckIndicator.GUBINGZHUANAN);
			indicators.add(CheckIndicator.GUCAOZHUANAN);
			indicators.add(CheckIndicator.BAIDANBAI);
			indicators.add(CheckIndicator.TOTALDANHONGSU);
			indicators.add(CheckIndicator.JIEHEDANHONGSU);
			break;
		case 2:
			indicators.add(CheckIndicator.XUEQINGJIGAN);
			indicators.add(CheckIndicator.XUENIAOSUDAN);
			indicators.add(CheckIndicator.XUEJIANONGDU);
			indicators.add(CheckIndicator.XUENANONGDU);
			indicators.add(CheckIndicator.JINGSHENZHUANTAI);
			break;
		}
		indicators.add(CheckIndicator.UPLOAD); 
		indicatorAdapter = new CheckIndicatorAdapter( CheckIndicatorSubActivity.this,indicators);
	     listView.setAdapter(indicatorAdapter);
		
		photos = new ArrayList<Bitmap>();
		// The grid starts with this add-button bitmap as its only cell; picked photos are later
		// placed ahead of it.
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.em_smiley_add_btn_nor);
		photos.add(b);
		photoAdapter = new BitmapGridAdapter(this,photos);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, the add button, reacts; the request code 20 below is the
				// value onActivityResult checks to recognize this pick.
				if (photos.size() - 1 == position) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 20);
				}
			}
		});
	}
	
	private void initViews(){
		listView = (MListView) this.findViewById(R.id.bloodbat_listview); 
		gridView = (MGridView) this.findViewById(R.id.bloodbat_girdview);
	}
	
	private void initHead(){
		headView = (AppHeadView) this.findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.GONE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}); 
		
		switch(type){
		case 0:
			headView.setTextCenter(R.string.bloodFat);
			break;
		case 1:
			headView.setTextCenter(R.string.liverFunction);
			break;
		case 2:
			headView.setTextCenter(R.string.renalFunction);
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				Bitmap photo = decodeSampled(cr, uri);
				photos.add(photo);
				int count = photos.size();
				// rotate the list right by one: the new photo comes first, the add button stays last
				if (count > 1){
					Bitmap b1 = null;
					Bitmap b2 = null;
					for( int i=0;i<count;i++){
						if (i == 0)
							b1 = photos.get(i);
						if(i!=count-1)
							b2 = photos.get(i+1);
						photos.set((i+1)%count, b1);
						if(i!=count-1)
							b1 = b2;
					}
				}
				photoAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Decodes in two passes: the first reads only the bounds, then inSampleSize doubles until both
	 * sides fit the screen width. A 4000x3000 image on a 1080-wide screen gets 4, since 4000/2 =
	 * 2000 is still over 1080 but 4000/4 = 1000 and 3000/4 = 750 fit.
	 */
	private Bitmap decodeSampled(ContentResolver cr, Uri uri) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = cr.openInputStream(uri);
		try { BitmapFactory.decodeStream(in, null, opts); } finally { in.close(); }
		int max = getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		while (opts.outWidth / sample > max || opts.outHeight / sample > max)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		in = cr.openInputStream(uri);
		try { return BitmapFactory.decodeStream(in, null, opts); } finally { in.close(); }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_indicator_sub_activity); 
		intent = this.getIntent();
		// Read before initHead and initIndicators, which both switch on type.
		type = intent.getIntExtra("type", -1); 
		
		initHead();
		// Must precede initIndicators, which sets adapters on listView and gridView.
		initViews();
		initIndicators();
	}
	
}
