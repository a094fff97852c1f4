/*
 * Builds one help page per title, each a new HelpPagerFragment whose "index" argument is its
 * position plus one. The page count and tab labels come from the titles list. Every position is
 * reported as changed, so notifyDataSetChanged re-instantiates the visible pages.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.activity.setting.HelpPagerFragment;

public class SettingPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<String> titles;

    public SettingPagerAdapter(FragmentManager fm,List<String> titles,Context context) {
        super(fm);
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new HelpPagerFragment();
        Bundle bundle = new Bundle();
        // The index is one-based: position 0 gets 1 and position 2 gets 3.
        bundle.putInt("index", position + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null or empty titles list gives zero pages.
        return titles==null||titles.size()==0?0:titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles==null||titles.size()==0?null:titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires the fragment the manager returns for this slot to be a
        // HelpPagerFragment, whether it was newly built by getItem or found by tag.
        return (HelpPagerFragment)super.instantiateItem(container,position);
    }


}
