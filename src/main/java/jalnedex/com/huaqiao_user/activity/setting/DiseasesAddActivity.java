/*
 * Builds a form for adding a disease record: a date field and a grid of pictures picked from the
 * device gallery. Tapping the date field goes through onClick to showDatePicker, whose registered
 * callback writes year, month and day joined by dashes into the field. Tapping the grid position
 * just past the last picture launches the picker, and onActivityResult resolves the returned URI
 * to a file path with getPicturePath and appends a PictureList for it. onCreate runs initGrid
 * before initPictures because the latter sets the adapter on pictureGrid.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.PictureAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.PictureList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 疾病添加
 * 
 *
 */
public class DiseasesAddActivity extends BaseActivity implements View.OnClickListener{

	private GridView pictureGrid;
	private EditText dateEdit;
	private AppHeadView headView;
	
	/**
	 * Picked images; the list starts empty in initPictures and only grows in onActivityResult.
	 */
	private List<PictureList> pictures;
	private PictureAdapter pictureAdapter;
	private PictureList picture;
	
	private void initGrid() {
		pictureGrid = (GridView) findViewById(R.id.gv_diseases);
		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A position equal to pictures.size() is one past the last picture, so with no
				// pictures picked, position 0 triggers the pick.
				if (position == pictures.size()) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 is not compared in onActivityResult, which acts on any OK
                    // result.
                    startActivityForResult(intent, 1);
				} 
			}
		});
		
		dateEdit = (EditText) findViewById(R.id.ed_diseases_time);
		dateEdit.setOnClickListener(this);
	}
	 
	private void initHead() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.VISIBLE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextCenter("疾病情况");
		headView.setTextRight("确定");  
	}
	
	private void initPictures() {
		pictures = new ArrayList<PictureList>();
		picture = new PictureList();
		if (pictureAdapter == null) {
			pictureAdapter = new PictureAdapter(this, pictures);
		} else {
			pictureAdapter.notifyDataSetChanged();
		}
		pictureGrid.setAdapter(pictureAdapter);
	}
	 
	private void showDatePicker() {
		  cn.qqtheme.framework.a.a_2 picker = new cn.qqtheme.framework.a.a_2(this, 0); 
		  picker.a(1990,2016);
		  picker.a(new cn.qqtheme.framework.a.a_2.c_2() { 
			   @Override
			   public void a(String year,String month,String day) {
				   // Year, month and day strings are joined with "-" exactly as the callback
				   // passes them; no padding is added here.
				   dateEdit.setText(year+"-"+month+"-"+day);
			   } 
		   });
		   picker.show();
	}
	 
	/**
	 * Queries the DATA column for the URI through managedQuery, moves to the first row and returns
	 * that column's value; it needs the provider to return at least one row.
	 */
	public String getPicturePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path = getPicturePath(data.getData());
            pictures.add(new PictureList(path));
            pictureAdapter.notifyDataSetChanged();
        }
    }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases_add);
		 
		initHead();
		initGrid();
		initPictures();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_diseases_time:
			showDatePicker();
			break;

		default:
			break;
		}
	}
	
}
