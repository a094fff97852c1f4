/*
 * Shows a list of items under a header whose left image closes the activity, and every row opens
 * InfoDetailActivity. onCreate inflates the layout, then findViews binds the header and the list,
 * then setupViews fills the list. setupViews uses the fields that findViews assigns, so that order
 * must be kept.
 */
package jalnedex.com.huaqiao_user.activity.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter3.PatientInfoAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.PatientInfo;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 文件名： InfoMyPublishActivity
 * <p/>
 * 功能或用途： 我的发布
 */

public class InfoMyPublishActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    private AppHeadView headView;
    private ListView listView;
    private PatientInfoAdapter adapter;
    private List<PatientInfo> patients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.info_collect_activity, null);
        setContentView(contentView);
        findViews();
        setupViews();
        initData();
    }

    private void initData() {

    }

    /**
     * setupViews()
     * 功能：初始化
     */

    private void setupViews() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoMyPublishActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.info_my_info);
        // The list always holds ten PatientInfo objects made with the no-argument constructor, so
        // it shows ten rows whatever the adapter draws from them.
        patients = new ArrayList<PatientInfo>();
        for (int i = 0; i < 10;i++){
            PatientInfo patientInfo = new PatientInfo();
            patients.add(patientInfo);
        }
        // The third argument is 1 here, while InfodynamicActivity builds the same adapter with 0.
        adapter = new PatientInfoAdapter(patients, this, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen without extras, so the tapped position is
                // not used.
                IntentUtils.startActivity(InfoMyPublishActivity.this, InfoDetailActivity.class);
            }
        });
    }

    /**
     * findViews()
     * 功能：初始view控件
     */

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_collect_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
