/*
 * Holds one history message as the server sends it, with setters only; the field names follow the
 * server's keys, underscores included. Message bodies and ext attributes sit in the nested
 * payload, not on the message itself.
 */
package com.hyphenate.easeui.model;

/**
 * One message of the chat history as the server sends it (an entity of "entities").
 */
public class ChatMessage {
    private String chat_type;
    private String created;
    private String from;
    private String groupId;
    private String modified;
    private String msg_id;
    /**
     * The only numeric field; created and modified are kept as the strings that were sent.
     */
    private long timestamp;
    private String to;
    private String type;
    private String uuid;
    /**
     * Null until setPayload is called; bodies and ext attributes are reached only through it.
     */
    private ChatMessagePayload payload;

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPayload(ChatMessagePayload payload) {
        this.payload = payload;
    }
}
