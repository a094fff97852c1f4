/*
 * Supplies two tab pages to a ViewPager. Position 0 is a HospitalListFragment and position 1 a
 * VaccinePlanFragment, and the tab titles come from the list passed in. getItem builds each page
 * lazily and caches it in a field. instantiateItem replaces those fields with the instance the
 * FragmentManager returns, which may be an existing fragment rather than a new one. Positions
 * other than 0 and 1 yield null.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.fragment.HospitalListFragment;
import jalnedex.com.huaqiao_user.fragment.VaccinePlanFragment;

public class InoculateTabsAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private HospitalListFragment infoFragment;
    private VaccinePlanFragment listFragment;

    public InoculateTabsAdapter(FragmentManager fm,List<String> titles,Context c) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count follows the title list. Positions past 1 get no fragment from getItem.
        return titles == null || titles.size() == 0 ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is created only if its field is still null, so repeated calls for the same
        // position return the same cached instance.
        BaseFragment fragment = null;
        switch (position){
            case 0:
                if (infoFragment == null){
                    infoFragment = new HospitalListFragment();
                }
                fragment = infoFragment;
                break;
            case 1:
                if (listFragment == null){
                    listFragment =new VaccinePlanFragment();
                }
                fragment = listFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged. The pager then runs instantiateItem for them again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title is read straight from the list by position, so the list order fixes the tab
        // label order.
        return titles == null || titles.size() == 0 ? null : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // keep the cached pages pointing at the instances the pager actually shows
        BaseFragment fragment = null;
        switch (position){
            case 0:
                // FragmentPagerAdapter.instantiateItem reuses a fragment already held by the
                // FragmentManager and calls getItem only when none exists. The cast therefore
                // relies on that fragment being this page's type.
                infoFragment = (HospitalListFragment) super.instantiateItem(container, position);
                fragment = infoFragment;
                break;
            case 1:
                listFragment = (VaccinePlanFragment) super.instantiateItem(container, position);
                fragment = listFragment;
                break;
        }
        return fragment;
    }
}
