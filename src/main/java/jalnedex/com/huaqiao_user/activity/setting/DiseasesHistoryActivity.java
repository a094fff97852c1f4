/*
 * Shows a fixed list of past-disease labels under a header with a back image and a title. onCreate
 * binds the header, then the ListView, then the adapter, since initAdapter sets the adapter on
 * listView.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.DiseaseHistoryAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 疾病既往史
 * 
 *
 */
public class DiseasesHistoryActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView;
	private AppHeadView headView;
	private DiseaseHistoryAdapter historyAdapter;
	private String[] diseases;
	
	private void initAdapter() {
		// Eleven fixed labels; the first nine match DiseasesSelectActivity's list, and the last
		// two end with a full-width colon.
		diseases = new String[] { "高血压", "糖尿病", "冠心病", "肝炎", "慢性阻塞性肺疾病", 
				"恶性肿瘤", "脑卒中", "重性精神病", "结核病", "其他法定传染病：", "职业病："};
		if (historyAdapter == null) {
			historyAdapter = new DiseaseHistoryAdapter(this, diseases);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		listView.setAdapter(historyAdapter);
		
	}
	
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_diseases_history);
	}
	
	private void initHead() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.GONE);
		// The back image finishes the activity, returning to the previous screen.
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextCenter("疾病既往史");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases_history);
		
		initHead();
		initListView();
		initAdapter();
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
