/*
 * Lists disease entries under a header with a back image, a title and a right-hand text action
 * that opens DiseasesAddActivity.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.DiseaseListAdapter;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 疾病情况
 * 
 *
 */
public class DiseasesActivity extends AppCompatActivity {

	private ListView listView;
	private List<String> diseases;
	private DiseaseListAdapter diseaseAdapter;
	private AppHeadView headView;
	
	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
	}
	
	private void initAdapter() {
		diseases = new ArrayList<String>();
		// Builds four rows, each an empty string; nothing else in this class adds to the list.
		diseases.add("");
		diseases.add("");
		diseases.add("");
		diseases.add("");
		if (diseaseAdapter == null) {
			diseaseAdapter = new DiseaseListAdapter(this, diseases);
		} else {
			diseaseAdapter.notifyDataSetChanged();
		}
		listView.setAdapter(diseaseAdapter);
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
		// Tapping the right-hand header text opens DiseasesAddActivity, the screen for adding an
		// entry.
		headView.setTextOnClickListenerRight(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startActivity(DiseasesActivity.this, DiseasesAddActivity.class, false);
			}
		});
		headView.setTextRight("添加");

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases);
		
		initHead();
		// initListView must run before initAdapter, which calls setAdapter on listView.
		initListView();
		initAdapter();
	}
	
}
