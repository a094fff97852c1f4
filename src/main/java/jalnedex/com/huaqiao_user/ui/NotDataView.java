/*
 * Both children are created in the constructor, so the two setters can be called right after
 * construction without null checks. The one-argument constructor routes through the two-argument
 * one, so creation from XML and from code build the same views: a platform info icon above a fixed
 * grey text.
 */
package jalnedex.com.huaqiao_user.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "No data" placeholder of a list: an image above a line of text. Built in code, no layout of its own.
 */
public class NotDataView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public NotDataView(Context context) {
        this(context, null);
    }

    public NotDataView(Context context, AttributeSet attrs) {
        // Vertical orientation and centre gravity stack the image above the text in the middle of
        // the view.
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_dialog_info);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setText("暂无数据");
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        // 10dp in pixels, e.g. density 3.0 gives 30 px on each side of the text.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDataText(String text) {
        // Replaces the default text for this view only.
        textView.setText(text);
    }

    /** Shows or hides the image (View.VISIBLE, INVISIBLE or GONE). */
    public void setImageVisity(int visibility) {
        // GONE also drops the image's space, leaving the text alone in the centre, while INVISIBLE
        // keeps the gap.
        imageView.setVisibility(visibility);
    }
}
