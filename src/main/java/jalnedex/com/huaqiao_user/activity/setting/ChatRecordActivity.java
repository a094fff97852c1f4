/*
 * Sets up a chat-record screen. Its header shows a back control that closes the screen. It then
 * looks up a swipe-refresh layout and a list view and creates an empty message list. onCreate runs
 * initHeadView, findViews and initData in that order. initHeadView looks up the header view
 * itself, so it does not depend on findViews.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class ChatRecordActivity extends BaseActivity{
    private AppHeadView headView;
    private SwipeRefreshLayout refreshLayout;
    private List<ChatMessage> messages;
    private ListView messageList;

    /**
     * The switch has no cases, so each message goes only to the base Handler.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_record_activity);
        initHeadView();
        findViews();
        initData();
    }

    private void findViews(){
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        messageList = (ListView) findViewById(R.id.list);
    }

    private void initData(){
        // Starts empty on each creation; nothing in this code adds messages to it or attaches it
        // to messageList.
        messages = new ArrayList<ChatMessage>();
    }

    private void initHeadView(){
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
