/*
 * Builds an auto-turning carousel in code: a ViewPager filling the frame and a bottom bar holding
 * a title and one dot per page. setImageUrl or setWheelRes replaces the pages through setPages,
 * which installs a new adapter, rebuilds the dots and restarts the timer. The turn runnable
 * advances one page every INTERVAL_MS and re-posts itself; the page-change listener and
 * setBannerList both route through showSelected, which colours the dots and shows the matching
 * title. The timer stops when the view leaves the window.
 */
package jalnedex.com.huaqiao_user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: pages in a ViewPager, a row of dots (and the page's title, if titles are given) at the
 * bottom, turning to the next page every 5 seconds. Pages are either images loaded from URLs
 * (setImageUrl) or given views (setWheelRes). Built in code, no layout of its own.
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL_MS = 5000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final TextView titleView;
    /**
     * Shared by the adapter, the dots and the timer; setPages is the only place it is refilled.
     */
    private final List<View> pages = new ArrayList<View>();
    /**
     * Index-matched to pages; may be shorter or empty, and a missing title shows as empty text.
     */
    private List<String> titles = new ArrayList<String>();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 pages nothing turns, but the runnable still re-posts, so the chain keeps
            // running until removed.
            if (pages.size() > 1) {
                // Modulo wraps the last page back to the first: with 3 pages, from 2 it goes to
                // (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        bottom.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        // Weight 1 with zero width lets the title take all the space the dots leave over; one line
        // keeps the bar's height fixed.
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        dotLayout = new LinearLayout(context);
        bottom.addView(dotLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
    }

    private int dp(int value) {
        // Truncates: 6dp at density 1.5 gives 9 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** One page per image URL. */
    public void setImageUrl(String[] urls) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is a process-wide instance; it is initialised here with the default
        // configuration on the application context only if nothing else did it first.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        List<View> views = new ArrayList<View>();
        for (String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Starts an asynchronous load; the page is added at once and the image fills in when
            // it arrives.
            loader.displayImage(url, image);
            views.add(image);
        }
        setPages(views);
    }

    /** Titles of the pages, shown with the current one. */
    public void setBannerList(List<String> titles) {
        // Null becomes an empty list so showSelected can always call size().
        this.titles = titles == null ? new ArrayList<String>() : titles;
        // Re-applies the title of the page shown now, so titles may be set before or after the
        // pages.
        showSelected(viewPager.getCurrentItem());
    }

    /** The given views as the pages. */
    public void setWheelRes(List<View> views) {
        setPages(views);
    }

    private void setPages(List<View> views) {
        // Stops the running chain first; without this every call would add another chain and the
        // pages would turn faster.
        removeCallbacks(turn);
        pages.clear();
        pages.addAll(views);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page objects are the views themselves, which is why isViewFromObject
                // compares by identity.
                View page = pages.get(position);
                // A view can have only one parent, so a page still attached elsewhere is detached
                // before it is added to the pager.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dotLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            // Each dot is a 6dp square, 4dp from its left neighbour; showSelected gives it a round
            // background.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            dotLayout.addView(dot, lp);
        }
        // A new adapter starts at page 0, so dot 0 and the first title are shown straight away.
        showSelected(0);
        postDelayed(turn, INTERVAL_MS);
    }

    private void showSelected(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white, the others white at half alpha (0x80).
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackgroundDrawable(circle);
        }
        titleView.setText(position < titles.size() ? titles.get(position) : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so no turn is posted to a view that is off screen.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
