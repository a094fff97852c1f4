// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMGroupManager): the groups the user is in
// are those of the group conversations held in memory.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    public synchronized void loadAllGroups() {
        for (EMConversation conversation : EMClient.getInstance().chatManager().groupConversations()) {
            if (!groups.containsKey(conversation.conversationId())) {
                groups.put(conversation.conversationId(), new EMGroup(conversation.conversationId()));
            }
        }
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    synchronized void clear() {
        groups.clear();
    }
}
