// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMChatManager): conversations and their
// messages are kept in memory; sending stores the message in its conversation.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /** Everything is already in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Stores a message (e.g. fetched history) in its conversation without sending it. */
    public synchronized void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.GroupChat;
        getConversation(message.conversationId(), type, true).appendMessage(message);
    }

    /** Sends as the current user: succeeds when logged in, fails otherwise; kept either way. */
    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        message.setDirection(EMMessage.Direct.SEND);
        if (user != null) message.setFrom(user);
        message.setMsgTime(System.currentTimeMillis());
        message.setStatus(user != null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        message.setUnread(false);
        saveMessage(message);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) return message;
        }
        return null;
    }

    /** Stores the message's current state over the saved message with its id. */
    public synchronized boolean updateMessage(EMMessage message) {
        for (EMConversation conversation : conversations.values()) {
            if (conversation.replaceMessage(message)) return true;
        }
        return false;
    }

    synchronized List<EMConversation> groupConversations() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation c : conversations.values()) {
            if (c.getType() == EMConversation.EMConversationType.GroupChat) list.add(c);
        }
        return list;
    }

    synchronized void clear() {
        conversations.clear();
    }
}
