/*
 * Overrides only onMeasure; the width and column layout pass through unchanged, and scrolling is
 * left to the enclosing view.
 */
package jalnedex.com.huaqiao_user.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its cells, for use inside a ScrollView.
 */
public class MGridView extends GridView {

    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a MeasureSpec, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 fits, and AT_MOST lets the grid report every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
