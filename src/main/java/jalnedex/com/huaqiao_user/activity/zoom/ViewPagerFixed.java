/*
 * Guards both touch entry points of ViewPager with a catch, reporting the event as unhandled
 * instead of letting the exception escape. Both constructors pass straight through, so it can be
 * built in code or from XML.
 */
package jalnedex.com.huaqiao_user.activity.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: multi-touch in a zoomed child can make ViewPager throw
 * IllegalArgumentException ("pointerIndex out of range"); such events are dropped.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false tells the parent the event was not consumed; the pager just skips it.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false leaves the event with the child, so the zoomed page keeps the gesture.
            return false;
        }
    }
}
