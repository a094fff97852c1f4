/*
 * Builds the whole input bar in code: a row with the text field and the expression, more and send
 * buttons, followed by a hidden expression menu and a hidden extend menu. The expression and more
 * buttons each toggle their own menu and close the other, so at most one menu is open. Tapping an
 * expression appends its text to the field. Send hands the field's text to the
 * ChatInputMenuListener, and each extend item reports its id to the listener given when it was
 * registered.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

/**
 * The chat input: a text field with the send button, an expression button opening the expression
 * menu, and a "+" button opening the extend menu (picture, camera, and what the screen registers).
 */
public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final EditText editText;
    private final Button faceButton;
    private final EaseEmojiconMenu emojiconMenu;
    private final LinearLayout extendMenu;
    /**
     * Null until set; send then still clears the field, and the text is lost.
     */
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout primary = new LinearLayout(context);
        primary.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        faceButton = new Button(context);
        faceButton.setText("☺");
        Button moreButton = new Button(context);
        moreButton.setText("+");
        Button sendButton = new Button(context);
        sendButton.setText(R.string.ease_button_send);
        // Width 0 with weight 1 lets the text field take the space the buttons leave.
        primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        primary.addView(faceButton);
        primary.addView(moreButton);
        primary.addView(sendButton);
        addView(primary);

        emojiconMenu = new EaseEmojiconMenu(context);
        emojiconMenu.setVisibility(GONE);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // append adds the text at the end of the field, not at the cursor.
                editText.append(emojicon.getEmojiText());
            }
        });
        addView(emojiconMenu);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu);

        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(GONE);
                // Closing the extend menu first keeps the two menus from showing together.
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(GONE);
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Blank or whitespace-only text is not sent; otherwise the untrimmed text goes
                // out, so "  hi " keeps its spaces.
                if (TextUtils.isEmpty(content.trim())) return;
                // The field is cleared before the listener runs.
                editText.setText("");
                if (listener != null) listener.onSendMessage(content);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the expression button (and with it the expression menu). */
    public void setEmojiconVisibily(int visibility) {
        faceButton.setVisibility(visibility);
        // Hiding the button also closes the menu, so the menu never stays open without its button.
        if (visibility != VISIBLE) emojiconMenu.setVisibility(GONE);
    }

    public View getEmojiconMenu() {
        return emojiconMenu;
    }

    /** Adds an item (name, icon above it) to the extend menu; a tap gives its id to the listener. */
    public void registerExtendMenuItem(int nameRes, int iconRes, final int itemId,
                                       final EaseChatExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        item.setPadding(24, 16, 24, 16);
        // Puts the icon above the name as the top compound drawable.
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the listener runs, so an item that opens another screen
                // finds the menu closed on return.
                extendMenu.setVisibility(GONE);
                if (listener != null) listener.onClick(itemId, v);
            }
        });
        // Items appear in the order they are registered; registering the same id twice adds two
        // items.
        extendMenu.addView(item);
    }
}
