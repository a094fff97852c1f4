/*
 * Shows a fixed list of diseases to choose from under a header with a back image and a title,
 * binding the header, the ListView and the adapter in that order because initAdapter needs
 * listView.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.DiseaseSelectAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 疾病选择
 * 
 *
 */
public class DiseasesSelectActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private DiseaseSelectAdapter selectAdapter;
	private String[] diseases;
	private AppHeadView headView;
	
	private void initAdapter() {
		// Eleven labels sharing the first nine with DiseasesHistoryActivity; the last two differ,
		// and the final one ends with a full-width colon.
		diseases = new String[] { "高血压", "糖尿病", "冠心病", "肝炎", "慢性阻塞性肺疾病", 
				"恶性肿瘤", "脑卒中", "重性精神病", "结核病", "先天畸形", "其他："};
		if (selectAdapter == null) {
			selectAdapter = new DiseaseSelectAdapter(this, diseases);
		} else {
			selectAdapter.notifyDataSetChanged();
		}
		listView.setAdapter(selectAdapter);
		
	}
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_Diseases_select);
	}
	
	private void initHead() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.GONE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextCenter("疾病选择");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases_select);
		 
		initHead();
		// Must run before initAdapter, which calls setAdapter on listView.
		initListView();
		initAdapter();
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
