/*
 * Adds load-more paging to a SwipeRefreshLayout by making itself the scroll listener of the first
 * ListView among its descendants. Each scroll callback checks whether the last row is visible. If
 * it is, it sets the loading flag, adds the footer and calls the listener. The flag stays set
 * until the caller calls setLoading(false), so only one page is requested at a time;
 * setNoData(true) or a running pull refresh holds further requests back.
 */
package jalnedex.com.huaqiao_user.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull to refresh (SwipeRefreshLayout) plus load-more for the ListView inside: when the list is
 * scrolled to its last row, and neither a load is running nor setNoData(true) was said, it marks
 * itself loading, shows a "loading" footer and calls OnLoadListener.onLoad(). The caller ends the
 * load with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Null until a layout pass finds a list; until then setLoading only records the flag.
     */
    private ListView listView;
    private TextView footer;
    private OnLoadListener onLoadListener;
    private boolean loading = false;
    private boolean noData = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("正在加载...");
        footer.setGravity(Gravity.CENTER);
        // 10dp in pixels, truncated: at density 1.5 this is 15 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are not attached yet in the constructor, so the search runs at layout and stops
        // once a list is found; while none exists it repeats on every layout.
        if (listView == null) {
            listView = findList(this);
            if (listView != null) {
                listView.setOnScrollListener(this);
            }
        }
    }

    /**
     * Depth-first in child order, descending into nested groups: returns the first ListView met,
     * or null.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** true: a page is being loaded (footer shown); false: done. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            // Added only while the list has no footer at all, so repeated calls never stack it;
            // false makes the footer unselectable.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footer, null, false);
            }
        } else {
            listView.removeFooterView(footer);
        }
    }

    /** true: the last page has come, no more loading. */
    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible once first + visible reaches the total, e.g. 20 rows, first 12,
        // 8 visible; the last test skips a list whose rows all fit on screen, e.g. 5 of 5 visible.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && visibleItemCount < totalItemCount;
        if (atEnd && !loading && !noData && !isRefreshing() && onLoadListener != null) {
            // The flag is set before onLoad so scroll callbacks that arrive during the load cannot
            // start a second one.
            setLoading(true);
            onLoadListener.onLoad();
        }
    }
}
