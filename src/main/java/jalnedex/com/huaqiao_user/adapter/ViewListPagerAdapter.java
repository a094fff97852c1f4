/*
 * Pages through a caller-built list of views. A view is added to the pager when its page is
 * created and removed when the page is destroyed. Each page's key object is the view itself, so
 * the list must not change while pages are shown.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private Context context;
    public List<View> views;

    public ViewListPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public void destroyItem(View v, int position, Object object) {
        ((ViewPager) v).removeView(views.get(position));

    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View v, int position) {
        ((ViewPager) v).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // This check holds only because instantiateItem returns the view itself as the key.
        return v == object;
    }
}
