/*
 * Supplies two fragment pages for a department: a doctor list at 0 and a schedule at 1, each given
 * the department id under the key smallDepartmentId, with the page count and tab labels taken from
 * titles. FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
 * that position yet, so instantiateItem hands back either the reused or the new fragment cast to
 * its expected type.
 */
package jalnedex.com.huaqiao_user.pagers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.fragment.DoctorListFragment;
import jalnedex.com.huaqiao_user.fragment.ScheduleFragment;

public class DepartmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private String departmentId;


    public DepartmentPagerAdapter(FragmentManager fm, List<String> titles, Context context, String departmentId) {
        super(fm);
        this.titles = titles;
        this.departmentId = departmentId;
    }

    @Override
    public int getCount() {
        // A null or empty title list gives zero pages.
        return titles == null || titles.size() == 0 ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh Bundle is made on each call; only positions 0 and 1 produce a fragment, and any
        // other position returns null.
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new DoctorListFragment();
                bundle.putString("smallDepartmentId", departmentId);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new ScheduleFragment();
                bundle.putString("smallDepartmentId", departmentId);
                fragment.setArguments(bundle);
                break;
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：刷新时重建页面
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || titles.size() == 0 ? null : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment;

        BaseFragment target = null;

        switch (position) {
            case 0:
                // super.instantiateItem looks the fragment up by its tag before falling back to
                // getItem, so a reused fragment keeps the arguments from when it was first
                // created.
                fragment = super.instantiateItem(container, position);
                target = (DoctorListFragment) fragment;
                break;
            case 1:
                fragment = super.instantiateItem(container, position);
                target = (ScheduleFragment) fragment;
                break;

        }

        return target;

    }

}
