/*
 * Supplies two tab pages to a ViewPager. Position 0 is a PregnancyHospitalFragment and position 1
 * a PregnancyPlanFragment, and the tab titles come from the list passed in. getItem builds each
 * page lazily and caches it in a field. instantiateItem replaces those fields with whatever
 * instance the FragmentManager returns, which can be an existing fragment. Positions other than 0
 * and 1 give null.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.fragment.PregnancyHospitalFragment;
import jalnedex.com.huaqiao_user.fragment.PregnancyPlanFragment;

public class PregnancyTabsAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private PregnancyHospitalFragment infoFragment;
    private PregnancyPlanFragment listFragment;

    public PregnancyTabsAdapter(FragmentManager fm,List<String> titles,Context c) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count follows the title list. Positions past 1 receive no fragment from
        // getItem.
        return titles == null || titles.size() == 0 ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment is created only while its field is null, so repeated calls for the same
        // position return one cached instance.
        BaseFragment fragment = null;
        switch (position){
            case 0:
                if (infoFragment == null){
                    infoFragment = new PregnancyHospitalFragment();
                }
                fragment = infoFragment;
                break;
            case 1:
                if (listFragment == null){
                    listFragment =new PregnancyPlanFragment();
                }
                fragment = listFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager to treat every page as removed on notifyDataSetChanged.
        // Each page then goes through instantiateItem again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read straight from the list by position, so the list order sets the tab label
        // order.
        return titles == null || titles.size() == 0 ? null : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // keep the cached pages pointing at the instances the pager actually shows
        BaseFragment fragment = null;
        switch (position){
            case 0:
                // FragmentPagerAdapter.instantiateItem reuses a fragment the FragmentManager
                // already has and calls getItem only if none exists. The cast relies on that
                // fragment being this page's type.
                infoFragment = (PregnancyHospitalFragment) super.instantiateItem(container, position);
                fragment = infoFragment;
                break;
            case 1:
                listFragment = (PregnancyPlanFragment) super.instantiateItem(container, position);
                fragment = listFragment;
                break;
        }
        return fragment;
    }
}
