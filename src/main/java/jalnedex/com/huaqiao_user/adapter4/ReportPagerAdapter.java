/*
 * Supplies the report pager's pages and tab titles, creating each fragment once and caching it in
 * a three-slot array. getItem fills the cache lazily. instantiateItem overwrites a slot with
 * whichever fragment the FragmentManager actually attaches, so the cache holds the same objects as
 * the visible pages, even after a restore.
 */
package jalnedex.com.huaqiao_user.adapter4;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.fragment.AntenatalReportFragment;
import jalnedex.com.huaqiao_user.fragment.PhysicalReportFragment;
import jalnedex.com.huaqiao_user.fragment.WebFragment;

/**
 * The three pages of "我的报告": 检查检验 (a web page of the hospital site), 体检 and 产检. Pages are
 * kept, so getItem(0) is the WebFragment the pager shows (MyReportActivity hands it the back key).
 */
public class ReportPagerAdapter extends FragmentPagerAdapter {

    /** 检查检验 page, on the app's own site (WebViewHelper keeps www.example.com links inside). */
    static final String REPORT_URL = "http://www.example.com/report/";

    private List<String> titles;
    /**
     * Indexed by page position, so the count taken from titles must not exceed three.
     */
    private Fragment[] pages = new Fragment[3];

    public ReportPagerAdapter(FragmentManager fm, List<String> titles, Activity activity) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only the first request for a position builds a fragment: position 0 gets a WebFragment
        // with the report page passed under the "url" argument, position 1 gets the physical
        // report page, and every higher position gets the antenatal one.
        if (pages[position] == null) {
            if (position == 0) {
                WebFragment web = new WebFragment();
                Bundle args = new Bundle();
                args.putString("url", REPORT_URL);
                web.setArguments(args);
                pages[0] = web;
            } else if (position == 1) {
                pages[1] = new PhysicalReportFragment();
            } else {
                pages[2] = new AntenatalReportFragment();
            }
        }
        return pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // a page restored by the FragmentManager replaces the cached one
        pages[position] = (Fragment) super.instantiateItem(container, position);
        return pages[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
