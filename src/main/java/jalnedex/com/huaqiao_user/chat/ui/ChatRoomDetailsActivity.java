/*
 * Looks up the local conversation for the roomId extra and shows the id and the number of its
 * messages in one padded text view.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * 聊天室详情: the room's id and how many messages its chat holds (extra roomId).
 */
public class ChatRoomDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String roomId = getIntent().getStringExtra("roomId");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(roomId);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // A room with no local conversation shows 0 messages rather than failing.
        text.setText("ID: " + roomId + "\n" + (conversation != null ? conversation.getAllMessages().size() : 0) + " 条消息");
        setContentView(text);
    }
}
