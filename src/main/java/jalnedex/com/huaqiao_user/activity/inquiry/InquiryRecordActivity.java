/*
 * Shows a screen with a header bar and a list whose rows come from an inquiry record adapter.
 * onCreate sets the layout first, then builds the header, then the list, because both steps look
 * up views that exist only after setContentView.
 */
package jalnedex.com.huaqiao_user.activity.inquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.InquiryRecordAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class InquiryRecordActivity extends BaseActivity {

    private ListView listView;
    private InquiryRecordAdapter adapter;
    private AppHeadView headView;

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);

        initAdapter();
    }

    /**
     * The first call creates the adapter bound to this activity. Later calls reuse it and ask it
     * to refresh. Either way it is attached to the list, so listView must already be set.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new InquiryRecordAdapter(this);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.setAdapter(adapter);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // The six flags set which header parts are visible. Here the first and the last two are
        // visible, so the right-hand text can show.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The centre text comes from a string resource. The right text gets its own click listener
        // below.
        headView.setTextCenter(R.string.info_record);

        headView.setTextRight(R.string.success);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_record_activity);

        initHeadView();
        initListView();
    }
}
