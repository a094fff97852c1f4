/*
 * Builds a horizontal bar in code, with no layout file: three white 17 sp labels made by label(),
 * with a back label at the start, a title in the middle and an action label at the end, all on the
 * title-bar color. Callers set the title text, attach click listeners to the two side labels and
 * can hide the action label; the bar holds no other state.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * The chat screen's title bar: back on the left, the title, and an action on the right.
 */
public class EaseTitleBar extends LinearLayout {
    private final TextView leftLayout;
    private final TextView titleView;
    private final TextView rightLayout;

    public EaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp turned into pixels for this screen, e.g. 24 px at a density of 2, then used on all
        // four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(getResources().getColor(R.color.ease_title_bar));
        leftLayout = label(context.getString(R.string.ease_back));
        titleView = label("");
        titleView.setGravity(Gravity.CENTER);
        rightLayout = label(context.getString(R.string.ease_record));
        addView(leftLayout);
        // Width 0 with weight 1 lets the title take all the space the side labels leave, so they
        // stay at the edges and the centered title text sits between them.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightLayout);
    }

    private TextView label(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return tv;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }
}
