// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMGroup): a chat group known by its id.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the id, unlike the SDK, which returns the name the group was given.
     */
    public String getGroupName() {
        return groupId;
    }
}
