/*
 * Shows a team page: counts styled with DrawableUtils, an expandable service-scope section and a
 * doctor list. onCreate sets up the title bar, binds the views, then builds the list and the
 * collapsed state. A single flag switches the section between two lines with a down icon and ten
 * lines plus the detail text with an up icon. Tapping a list item opens DoctorDetailActivity with
 * source "team".
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.DoctorListAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.MListView;
import jalnedex.com.huaqiao_user.utils.DrawableUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 *   团队介绍
 */
public class TeamActivity extends BaseActivity implements OnClickListener{

	private AppHeadView headView;// 标题栏
	private TextView numberView;// 团队人数
	private TextView serviceView;// 已服务人数
	private TextView packView;// 展开收起
	private TextView goodAtView;// 服务范围
	private TextView contentView;// 服务范围内容
	private MListView listView;// 医生列表
	private DoctorListAdapter adapter;

	/**
	 * true means the section is collapsed and the next tap on packView expands it; initData starts
	 * in this state.
	 */
	private boolean expanded = true;// 是否展开
	private void initData() {
		serviceView.setText(Html.fromHtml("已服务<font color=\"#9BDB50\">1400</font>人"));
		// The index pairs 2–4 and 3–7 cover the digits "10" and "1400" in these strings, so
		// changing the text means recomputing them.
		numberView.setText(DrawableUtils.createStyledText("团队10人", R.style.text_color , 2, 4), BufferType.SPANNABLE);
		serviceView.setText(DrawableUtils.createStyledText("已服务1400人", R.style.text_color , 3, 7), BufferType.SPANNABLE);
		contentView.setVisibility(View.GONE);
		goodAtView.setMaxLines(2);
		packView.setText(R.string.home_team_expand);
		setRightDrawable(R.drawable.ic_down, packView);
		List<SearchDoctor> list = new ArrayList<SearchDoctor>();
		// The adapter gets ten SearchDoctor objects made with the no-argument constructor.
		for (int i = 0; i < 10; i++) {
			list.add(new SearchDoctor());
		}
		if (adapter==null){
			adapter = new DoctorListAdapter(TeamActivity.this, list);
		}else {
			adapter.notifyDataSetChanged();
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击医生详情
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("source", "team");
				// position is ignored, so every row opens DoctorDetailActivity with the same
				// single parameter.
				IntentUtils.startActivityWithParams(TeamActivity.this, DoctorDetailActivity.class, false, map);
			}
		});
	}

	/**
	 * 设置右侧图标
	 * 
	 * @param resID
	 *            图片资源id
	 */
	private void setRightDrawable(int resID, TextView view) {
		Drawable drawable = getResources().getDrawable(resID);
		// setCompoundDrawables draws using the drawable's own bounds, so without this call the
		// icon would have empty bounds and not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		numberView = (TextView) findViewById(R.id.tv_number);
		serviceView = (TextView) findViewById(R.id.tv_service);
		packView = (TextView) findViewById(R.id.tv_pack);
		packView.setOnClickListener(this);
		goodAtView = (TextView) findViewById(R.id.tv_goodat);
		contentView = (TextView) findViewById(R.id.tv_content);
		listView = (MListView) findViewById(R.id.lv_item);
	}


	/**
	 * 初始化标题栏
	 */
	private void initHeadView() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setTextCenter(R.string.home_team);
		headView.setImageOnClickListenerLeft(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pack:// 展开收起
			if (expanded) {
				packView.setText(R.string.home_team_detail);
				setRightDrawable(R.drawable.ic_up, packView);
				contentView.setVisibility(View.VISIBLE);
				// Paired with setMaxLines(2) in the other branch and in initData; both must change
				// together to keep the two states symmetric.
				goodAtView.setMaxLines(10);
				expanded = false;
			} else {
				packView.setText(R.string.home_team_expand);
				setRightDrawable(R.drawable.ic_down, packView);
				contentView.setVisibility(View.GONE);
				goodAtView.setMaxLines(2);
				expanded = true;
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_team_activity);
		initHeadView();// 初始化标题栏
		initViews();// 初始化控件
		initData();// 设置数据
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only after creation, so the focus settings are applied again
		// whenever the activity returns to the foreground.
		numberView.setFocusable(true);
		listView.setFocusable(false);
	}
	
}
