/*
 * Shows a list of upload records and opens EditRecordActivity when the user taps any row or the
 * header's right-hand text. The list holds ten empty strings rather than data read from any
 * source. onCreate binds the two views, fills the header and list, then attaches the row listener.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.UploadRecordAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class UploadRecordActivity extends BaseActivity implements View.OnClickListener {
    private UploadRecordAdapter adapter;
    private AppHeadView headView;
    private ListView listView;

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every row opens the same editor with no extras, so the tapped position is not
                // passed on.
                IntentUtils.startActivity(UploadRecordActivity.this, EditRecordActivity.class, false);
            }
        });
    }

    private void initData() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headView.setTextCenter(R.string.home_upload_record);
        headView.setTextRight(R.string.home_add_record);
        // The header's right-hand text opens the same editor as a row tap does.
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(UploadRecordActivity.this, EditRecordActivity.class, false);
            }
        });


        // placeholder rows
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add("");
        }
        // The adapter gets one item per string, so the list shows ten rows.
        adapter = new UploadRecordAdapter(this, data);
        listView.setAdapter(adapter);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadrecord_activity);
        // findViews must come first, because initData and setListeners use headView and listView.
        findViews();
        initData();
        setListeners();
    }
}
