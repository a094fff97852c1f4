/*
 * setViewPager registers a page-change listener and builds one TextView tab per page into
 * tabsContainer; from then on currentPosition and currentOffset carry the pager's state. Scrolling
 * updates both and only redraws, so the indicator slides between tabs, while selecting a page also
 * restyles the tab texts. onDraw paints the indicator, a full-width underline and dividers
 * directly on the strip's canvas. setViewPager must come before notifyDataSetChanged, which reads
 * the pager's adapter.
 */
package jalnedex.com.huaqiao_user.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page (the adapter's page titles): a tap shows the page, the
 * selected tab gets the selected text colour and an indicator line under it, which follows the
 * swipe. Built in code, no resources.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; it holds the tab TextViews in page order, so child i is the
     * tab of page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition = 0;
    /**
     * The fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
     * onPageScrolled.
     */
    private float currentOffset = 0f;
    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerWidth;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    /**
     * The same value as textColor by default, so the selected tab looks like the others until
     * setSelectedTextColor is called.
     */
    private int selectedTextColor = 0xFF666666;
    private int tabBackgroundRes = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the container stretch to the strip's width when the tabs are narrower, which the
        // equal-width mode needs.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this, the indicator, underline and dividers
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        // 12sp converted to pixels here; the tabs later apply it with COMPLEX_UNIT_PX, so it is
        // not scaled a second time.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        // Example: at density 2.0, dp(3) is 6 px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter must exist before this call; otherwise the exception is thrown before any
        // tab is built.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Every call registers a new listener; none is removed here.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Only redraws: the tab text colours stay until onPageSelected, so the indicator
                // moves smoothly while the colours switch once.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // A zero offset puts the indicator exactly under the selected tab even before
                // scrolling settles.
                currentOffset = 0f;
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs to the pager's page before the tabs are built, so the right tab starts selected.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Re-reads the page titles from the adapter. */
    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; call this after the adapter's count or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy captured by the click listener, so each tab keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab instead of failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Expand mode uses width 0 and weight 1 to split the container equally; otherwise each
            // tab wraps its text.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Side padding applies only in wrap mode, where it sets the gap between tabs; expanded
            // tabs are sized by weight instead.
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            // A resource id of 0 clears the background.
            tab.setBackgroundResource(tabBackgroundRes);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Compares with currentPosition, so this must run after currentPosition changes for
            // the colours to follow the selection.
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn before tabs exist, and edit mode skips drawing in layout previews.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Math.min keeps the index valid if the tab count dropped below the last stored position.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Blends toward the next tab's edges by the scroll fraction; for example, current 0–100,
        // next 100–250 and offset 0.4 give left 40 and right 160. The last tab has no next tab, so
        // it is skipped.
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        // The indicator fills the bottom indicatorHeight pixels between the blended edges.
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(underlineColor);
        // Drawn after the indicator, so the underline covers the indicator's lowest pixels across
        // the container's full width.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // One divider after each tab but the last, spanning the middle half of the height.
            canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dividerWidth, height * 3 / 4f, paint);
        }
    }

    /** true: the tabs share the width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Restyles at once, because the tabs' layout params and padding depend on the flag.
        updateTabStyles();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        // Colours are read only in onDraw, so a redraw is enough; no restyle is needed.
        invalidate();
    }

    /** px */
    public void setUnderlineHeight(int height) {
        this.underlineHeight = height;
        invalidate();
    }

    /** px */
    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
    }

    /** px */
    public void setTextSize(int size) {
        this.textSize = size;
        // Restyles at once, so the existing tabs pick up the new size.
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    /** Text colour of the selected tab; the others keep the normal text colour. */
    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        // Restyles at once, so the currently selected tab takes the new colour.
        updateTabStyles();
    }

    /** Background resource of each tab (0: none). */
    public void setTabBackground(int resId) {
        this.tabBackgroundRes = resId;
        updateTabStyles();
    }
}
