/*
 * Builds a vertical stack in code, one horizontal scroller per added expression group, each
 * holding one centered text item per expression. Groups appear in the order addEmojiconGroup is
 * called. Every item hands its expression to whichever listener is set at tap time.
 */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

/**
 * The expression menu: one scrolling row per group; a tap hands the expression to the listener.
 */
public class EaseEmojiconMenu extends LinearLayout {

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);
    }

    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        LinearLayout row = new LinearLayout(getContext());
        // The final loop variable gives each click handler its own expression. The listener field
        // is read on each tap, so a listener set later still gets taps on items added earlier.
        for (final EaseEmojicon emojicon : group.getEmojiconList()) {
            TextView item = new TextView(getContext());
            item.setText(emojicon.getEmojiText());
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onExpressionClicked(emojicon);
                }
            });
            row.addView(item);
        }
        // Wrapping the row in a HorizontalScrollView lets a long group scroll sideways instead of
        // being clipped.
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        addView(scroll);
    }
}
