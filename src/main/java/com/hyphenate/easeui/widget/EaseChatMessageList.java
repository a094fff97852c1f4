/*
 * Shows a conversation's messages in a ListView through an inner adapter that reads the shared
 * messages field. init stores the conversation id and an optional row provider, then loads.
 * refresh reads the conversation from the chat client again on every call, and refreshSelectLast
 * also scrolls to the newest message. Rows are EaseChatRow views, custom ones coming from the
 * provider, and each is set up with the item click listener.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a conversation's messages, oldest first.
 */
public class EaseChatMessageList extends ListView {

    public interface MessageListItemClickListener {
        void onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);
    }

    private String toChatUsername;
    private EaseCustomChatRowProvider provider;
    private MessageListItemClickListener itemClickListener;
    /**
     * Replaced as a whole by refresh, never changed in place here; an empty list until init.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    public EaseChatMessageList(Context context) {
        super(context);
        setDivider(null);
        // TRANSCRIPT_MODE_NORMAL keeps the list at the bottom when new data arrives while the last
        // item is visible.
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        setAdapter(adapter);
    }

    public void init(String toChatUsername, EaseCustomChatRowProvider provider) {
        this.toChatUsername = toChatUsername;
        this.provider = provider;
        refresh();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Reloads the messages of the conversation. */
    public void refresh() {
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // No conversation, as before init, yields an empty list rather than null.
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    /** Reloads and scrolls to the newest message. */
    public void refreshSelectLast() {
        refresh();
        // setSelection needs a last index, so an empty list is not scrolled.
        if (!messages.isEmpty()) setSelection(messages.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two built-in types plus one for each custom type of the provider.
            return 2 + (provider != null ? provider.getCustomChatRowTypeCount() : 0);
        }

        /** 0 sent, 1 received, then the provider's custom types. */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            int custom = provider != null ? provider.getCustomChatRowType(message) : 0;
            // Custom types start after 0 and 1, so provider type 1 becomes 2 and type 3 becomes 4;
            // a provider value of 0 or less means no custom row.
            if (custom > 0) return 1 + custom;
            return message.direct() == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // The ListView gives back a view of the same type, so the recycled row is reused as it
            // is; every row in this list is an EaseChatRow.
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null) {
                if (provider != null) row = provider.getCustomChatRow(message, position, this);
                // A provider that returns null for a message falls back to the standard row.
                if (row == null) row = new EaseChatRow(getContext(), message, position, this);
            }
            // Runs on every call because a recycled row still shows its previous message.
            row.setUpView(message, position, itemClickListener);
            return row;
        }
    }
}
