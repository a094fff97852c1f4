/*
 * Draws a call-record chat row by writing into the bubble inherited from EaseChatRow: onSetUpView
 * reads a boolean attribute of the message to pick the call label, then puts the message text
 * after it.
 */
package jalnedex.com.huaqiao_user.chat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import jalnedex.com.huaqiao_user.R;

/**
 * The row of a voice or video call record: the call kind, then the message text.
 */
public class CallChatRow extends EaseChatRow {

    public CallChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        // A message without the video flag is shown as a voice call, because false is the default
        // here.
        int kind = message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL, false)
                ? R.string.ease_video_call : R.string.ease_voice_call;
        bubble.setText(context.getString(kind) + " " + getContent(context, message));
    }
}
