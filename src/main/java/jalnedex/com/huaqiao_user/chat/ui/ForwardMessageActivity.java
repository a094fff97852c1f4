/*
 * Lists every local conversation by id. Tapping one builds a new outgoing message from the
 * forwarded message's content, addresses it to that conversation, sends it and closes the screen.
 * Text is copied as text, and file bodies are re-sent from their local file as an image, a video
 * or a plain file, depending on the message type.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;

/**
 * Forwards a message (extra forward_msg_id) to the conversation picked from the list.
 */
public class ForwardMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EMMessage message = EMClient.getInstance().chatManager()
                .getMessage(getIntent().getStringExtra("forward_msg_id"));
        // Copied into a list once so that a row position indexes both names and conversations in
        // the same order.
        final List<EMConversation> conversations =
                new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        List<String> names = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            names.add(conversation.conversationId());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An unknown message id leaves message null, so the tap just closes the screen.
                if (message != null) forward(message, conversations.get(position));
                finish();
            }
        });
        setContentView(list);
    }

    private void forward(EMMessage message, EMConversation target) {
        String to = target.conversationId();
        EMMessage copy;
        if (message.getBody() instanceof EMTextMessageBody) {
            copy = EMMessage.createTxtSendMessage(((EMTextMessageBody) message.getBody()).getMessage(), to);
        } else if (message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            // A video keeps its local thumbnail and length; any other file type goes out as a
            // plain file.
            copy = message.getType() == EMMessage.Type.IMAGE ? EMMessage.createImageSendMessage(body.getLocalUrl(), false, to)
                    : message.getType() == EMMessage.Type.VIDEO
                    ? EMMessage.createVideoSendMessage(body.getLocalUrl(), body.getLocalThumb(), body.getLength(), to)
                    : EMMessage.createFileSendMessage(body.getLocalUrl(), to);
        } else {
            // Bodies that are neither text nor file are not forwarded and get no toast.
            return;
        }
        // The chat type follows the target: single chat and chat room map across, and any other
        // conversation type is sent as a group chat.
        copy.setChatType(target.getType() == EMConversation.EMConversationType.Chat ? EMMessage.ChatType.Chat
                : target.getType() == EMConversation.EMConversationType.ChatRoom ? EMMessage.ChatType.ChatRoom
                : EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(copy);
        // The toast follows the send call, not a reported delivery.
        Toast.makeText(this, R.string.ease_forward_done, Toast.LENGTH_SHORT).show();
    }
}
