/*
 * Shared keys and codes of the chat UI: names of message ext attributes, the chat type numbers the
 * chat screen reads from its arguments, and the argument keys it reads them under.
 */
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_ROBOT_MESSAGE = "is_robot_message";

    /**
     * The chat screen maps 2 to a group and 3 to a chat room; any other number, including a
     * missing one, is handled as a single chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /** Fragment argument keys of the chat screen. */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
