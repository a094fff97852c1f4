/*
 * Builds one chat list row in code: a name label, a bubble and a state label stacked vertically.
 * The constructor wires the click handlers once and then calls setUpView, which an adapter can
 * call again to point the reused row at another message. setUpView stores the message, position
 * and listener, sets the side, colors and state text, and then calls onSetUpView to fill the
 * bubble. The click handlers read the fields at click time, so they act on the message last set up
 * and do nothing while no listener is set.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatMessageList;

/**
 * One message of the chat list: the bubble, on the right for sent messages and on the left for
 * received ones (under the sender's name), with the sending state under a sent message that is
 * not through yet.
 */
public class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected EMMessage message;
    protected int position;
    protected final BaseAdapter adapter;
    protected final TextView nameView;
    protected final TextView bubble;
    protected final TextView statusView;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setPadding(24, 12, 24, 12);
        nameView = new TextView(context);
        nameView.setTextSize(12);
        bubble = new TextView(context);
        bubble.setPadding(24, 16, 24, 16);
        bubble.setTextSize(16);
        statusView = new TextView(context);
        statusView.setTextSize(12);
        addView(nameView);
        addView(bubble);
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the sender name passes the id from getFrom to the listener; the label
                // is hidden for sent messages, so this fires only on received ones.
                if (itemClickListener != null) itemClickListener.onUserAvatarClick(EaseChatRow.this.message.getFrom());
            }
        });
        addView(statusView);
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onBubbleClick(EaseChatRow.this.message);
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) itemClickListener.onBubbleLongClick(EaseChatRow.this.message);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        // The first set-up has no listener, so taps are ignored until setUpView is called again
        // with one.
        setUpView(message, position, null);
    }

    /** Shows the message (the row is reused for another message of the same type). */
    public void setUpView(EMMessage message, int position,
                          EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        boolean send = message.direct() == EMMessage.Direct.SEND;
        // Sent messages hug the right edge and received ones the left.
        setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
        nameView.setVisibility(send ? GONE : VISIBLE);
        nameView.setText(message.getFrom());
        bubble.setBackgroundColor(getResources().getColor(send ? R.color.ease_bubble_send : R.color.ease_bubble_receive));
        // 0 means no state text. Only a sent message in CREATE, INPROGRESS or FAIL gets one, so a
        // received message, or a sent one in any other status, hides the label.
        int status = 0;
        if (send && message.status() == EMMessage.Status.CREATE) status = R.string.ease_not_sent;
        else if (send && message.status() == EMMessage.Status.INPROGRESS) status = R.string.ease_sending;
        else if (send && message.status() == EMMessage.Status.FAIL) status = R.string.ease_send_fail;
        statusView.setVisibility(status == 0 ? GONE : VISIBLE);
        // setText(int) takes a string resource id here, not a number to show.
        if (status != 0) statusView.setText(status);
        onSetUpView();
    }

    /** Fills the bubble; custom rows override this. */
    protected void onSetUpView() {
        bubble.setText(getContent(context, message));
    }

    /** The text shown for a message: its text, or a tag for a picture, video or file. */
    public static String getContent(Context context, EMMessage message) {
        switch (message.getType()) {
            case TXT:
                // A text message whose body is not a text body shows an empty string instead of
                // failing on the cast.
                return message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            case IMAGE:
                return context.getString(R.string.ease_picture);
            case VIDEO:
                return context.getString(R.string.ease_video);
            default:
                // Every type other than text, image and video lands here: the file tag plus the
                // file name when the body is a file body, otherwise the tag alone.
                return context.getString(R.string.ease_file) + (message.getBody() instanceof EMFileMessageBody
                        ? ((EMFileMessageBody) message.getBody()).getFileName() : "");
        }
    }
}
