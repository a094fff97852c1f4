/*
 * Shows a fixed list of ten blank warning-detail rows through WarnDetailAdapter under the msg_make
 * title, and tapping any row opens the healthy diet screen. No request is made from this screen;
 * the handler shows a network-error toast for code 0. The head view's back image finishes the
 * activity.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.WarnDetailAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.UserInfo;
import jalnedex.com.huaqiao_user.model.WarnDetailData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

public class MessageCustomActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private WarnDetailAdapter adapter;


    private WeakActivityHandler handler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
                case 200:
                    new TypeToken<CommentData<UserInfo>>() {
                    }.getType();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warn_activity);

        initHeadView();
        // The empty row listener goes first: initList's listener (open the diet page) replaces it.
        setListeners();
        initList();

    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Builds ten default-constructed WarnDetailData rows; on the first call adapter is null and is
     * created over this list, and on a later call the existing adapter is only notified and keeps
     * its earlier list.
     */
    private void initList() {
        List<WarnDetailData> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            WarnDetailData data = new WarnDetailData();
            items.add(data);
        }

        // Looks up lv_data again, so lvData is the same view that initHeadView stored in listView.
        ListView lvData = (ListView) findViewById(R.id.lv_data);
        if (null == adapter) {
            adapter = new WarnDetailAdapter(items, this, 1, null);
        } else {
            adapter.notifyDataSetChanged();
        }


        lvData.setAdapter(adapter);

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtils.startActivity(MessageCustomActivity.this, HealthyDietActivity.class, false);

            }
        });
    }

    /**
     * Binds the head view and the list view; it must run before setListeners, which dereferences
     * listView.
     */
    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.msg_make);
    }

    @Override
    public void onClick(View v) {

    }
}
