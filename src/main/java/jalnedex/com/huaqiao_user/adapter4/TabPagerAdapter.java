/*
 * Builds the pages and tab titles of the appointment pager. The page count and the titles come
 * from the list passed in, while getItem maps each position to a fixed fragment type, so the order
 * of the titles must match the switch.
 */
package jalnedex.com.huaqiao_user.adapter4;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import jalnedex.com.huaqiao_user.fragment.AntenatalCareFragment;
import jalnedex.com.huaqiao_user.fragment.ImmuneOrderFragment;
import jalnedex.com.huaqiao_user.fragment.MyAppointmentFragment;
import jalnedex.com.huaqiao_user.fragment.PhysicalExaminationFragment;
import jalnedex.com.huaqiao_user.fragment.RegistrationListFragment;

/**
 * The five pages of "我的预约", in the order of MyOrderActivity's titles: 挂号, 问诊, 体检, 免疫, 产检预约.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, Activity activity) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
        // new instance per call is expected; every position from 4 up falls to the antenatal care
        // page.
        switch (position) {
            case 0:
                return new RegistrationListFragment();
            case 1:
                return new MyAppointmentFragment();
            case 2:
                return new PhysicalExaminationFragment();
            case 3:
                return new ImmuneOrderFragment();
            default:
                return new AntenatalCareFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
