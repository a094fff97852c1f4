/*
 * Places ChatInquiryFragment in the screen's content area, passing it a copy of the launch extras
 * with group chat as the default chat type.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.os.Bundle;

import com.hyphenate.easeui.EaseConstant;

import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;

/**
 * 聊天页: hosts ChatInquiryFragment with this screen's extras as its arguments (userId is the
 * chat group's id, so the chat is a group chat).
 */
public class ChatActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            // A chat type the caller set is kept; only a missing one becomes group.
            if (!args.containsKey(EaseConstant.EXTRA_CHAT_TYPE)) {
                args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
            }
            ChatInquiryFragment fragment = new ChatInquiryFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
