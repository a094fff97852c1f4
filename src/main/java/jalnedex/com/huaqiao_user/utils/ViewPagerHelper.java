/*
 * Binds a FragmentPagerAdapter to a ViewPager and styles a PagerSlidingTabStrip that follows it,
 * with full-width tabs, no dividers, a transparent tab background and #F7595C for the indicator
 * and the selected text. The static setupTabs and the instance initTabs run the same steps. The
 * four-argument constructor runs initTabs at once, while the no-argument one touches no views.
 * Each call adds a new page-change listener, so two calls on one pager leave two listeners.
 */
package jalnedex.com.huaqiao_user.utils;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;

public class ViewPagerHelper {

    private int index;

    /**
     * Builds a helper without touching any view.
     */
    public ViewPagerHelper(){}

    public ViewPagerHelper(ViewPager mViewPager, android.support.v4.app.FragmentPagerAdapter fragmentPagerAdapter,PagerSlidingTabStrip mTab, DisplayMetrics dm) {
        initTabs(mViewPager, fragmentPagerAdapter,mTab,dm);
    }

    /**PagerTab**/
    public static void setupTabs(ViewPager mViewPager, android.support.v4.app.FragmentPagerAdapter fragmentPagerAdapter,PagerSlidingTabStrip mTab, DisplayMetrics dm) {
        final android.support.v4.app.FragmentPagerAdapter adapter = fragmentPagerAdapter;
        // setAdapter replaces any adapter the pager already had.
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                adapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mTab.setViewPager(mViewPager);
        mTab.setShouldExpand(true);
        // The sizes below are turned from dp and sp into whole pixels with dm; at density 3 the
        // underline is 3 px and the indicator 12 px, and at scaled density 3 the text is 48 px.
        mTab.setDividerColor(Color.TRANSPARENT);
        // 底部横线的高度
        mTab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 红色指示线的高度
        mTab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));

        // tab字体大小
        mTab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));

        // 红色指示线的颜色
        mTab.setIndicatorColor(Color.parseColor("#F7595C"));
        // 选中tab的字体颜色
        mTab.setSelectedTextColor(Color.parseColor("#F7595C"));

        mTab.setTabBackground(Color.TRANSPARENT);
    }

    /**PagerTab**/
    public void initTabs(ViewPager mViewPager, android.support.v4.app.FragmentPagerAdapter fragmentPagerAdapter,PagerSlidingTabStrip mTab, DisplayMetrics dm) {
        // Same steps, sizes and colors as setupTabs; no field is read or written.
        final android.support.v4.app.FragmentPagerAdapter adapter = fragmentPagerAdapter;
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                adapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mTab.setViewPager(mViewPager);
        mTab.setShouldExpand(true);
        mTab.setDividerColor(Color.TRANSPARENT);
        // 底部横线的高度
        mTab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 红色指示线的高度
        mTab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));

        // tab字体大小
        mTab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));

        // 红色指示线的颜色
        mTab.setIndicatorColor(Color.parseColor("#F7595C"));
        // 选中tab的字体颜色
        mTab.setSelectedTextColor(Color.parseColor("#F7595C"));

        mTab.setTabBackground(Color.TRANSPARENT);
    }

    public int getIndex() {
        return index;
    }
}
