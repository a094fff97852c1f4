/*
 * Supplies one HealthyAdviceFragment per title and passes each its page index and the user id as
 * arguments; the titles list sets the page count and the tab labels.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.fragment.HealthyAdviceFragment;

public class DoctorInfoPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private String userId;

    public DoctorInfoPagerAdapter(FragmentManager fm, List<String> titles,
                                  Context context,String userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // A null or empty title list gives no pages.
        return (titles == null || titles.size() == 0) ? 0 : titles
                .size();
    }

    @Override
    public Fragment getItem(int position) {
        HealthyAdviceFragment healthyAdviceFragment = new HealthyAdviceFragment();
        Bundle bundle = new Bundle();
        // The fragment can tell its page from "position" and its user from "userId".
        bundle.putInt("position",position);
        bundle.putString("userId",userId);
        healthyAdviceFragment.setArguments(bundle);
        return healthyAdviceFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;

        if (titles == null || titles.size() == 0) {
            title = null;
        } else {
            title = titles.get(position);
        }

        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem builds only HealthyAdviceFragment, so the fragment super returns matches this
        // cast.
        HealthyAdviceFragment fragment = (HealthyAdviceFragment) super
                .instantiateItem(container, position);
        return fragment;
    }

}
