// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMConversation): the messages of one
// conversation, in memory, in the order they were stored.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every message only in this in-memory list, for as long as the object lives, while the
 * Hyphenate SDK's conversation saves its messages in the SDK's local database and loads them from
 * there.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    synchronized void appendMessage(EMMessage message) {
        EMMessage old = getMessage(message.getMsgId());
        if (old != null) messages.remove(old);
        messages.add(message);
    }

    synchronized boolean replaceMessage(EMMessage message) {
        int index = messages.indexOf(getMessage(message.getMsgId()));
        if (index >= 0) messages.set(index, message);
        return index >= 0;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) return m;
        }
        return null;
    }

    public synchronized void removeMessage(String msgId) {
        messages.remove(getMessage(msgId));
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) m.setUnread(false);
    }
}
