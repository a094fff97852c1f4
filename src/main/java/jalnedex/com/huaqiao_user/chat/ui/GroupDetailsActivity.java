/*
 * Shows a group's name, its id and its local message count for the groupId extra in one padded
 * text view.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

/**
 * 群详情: the group's name and id and how many messages its chat holds (extra groupId).
 */
public class GroupDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getIntent().getStringExtra("groupId");
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // When the group is not known locally, its id is shown as the name; a missing local
        // conversation shows 0 messages.
        text.setText((group != null ? group.getGroupName() : groupId) + "\nID: " + groupId + "\n"
                + (conversation != null ? conversation.getAllMessages().size() : 0) + " 条消息");
        setContentView(text);
    }
}
