// Stand-in for hongyang AutoLayout's com.zhy.autolayout.AutoRelativeLayout (not served on Maven
// Central): a RelativeLayout (its LayoutParams are RelativeLayout's); the screen-percentage scaling
// of the original is left out.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
