/*
 * Supplies the pages of a doctor's main screen. Page 0 is an InternetInquiryFragment and page 1 a
 * DoctorIntroFragment2, and both receive the doctor and source in their arguments. The titles list
 * sets the page count and the tab labels. instantiateItem casts each page to the class getItem
 * builds for that position, so the two methods must change together.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.fragment.DoctorIntroFragment2;
import jalnedex.com.huaqiao_user.fragment.InternetInquiryFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;

/**
 * 名医主页面适配器
 */

public class DoctorDetailPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private SearchDoctor doctor;
    private String source;

    public DoctorDetailPagerAdapter(FragmentManager fm, List<String> titles,
                                    Context context, SearchDoctor doctor, String source) {
        super(fm);
        this.titles = titles;
        this.doctor = doctor;
        this.source = source;
    }

    @Override
    public int getCount() {
        // A null or empty title list gives no pages.
        return (titles == null || titles.size() == 0) ? 0 : titles
                .size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        // Both values are stored under "doctor" and "source"; the String source goes in through
        // putSerializable.
        bundle.putSerializable("doctor", doctor);
        bundle.putSerializable("source", source);
        if (position == 0) {
            InternetInquiryFragment inquiryFragment = new InternetInquiryFragment();
            inquiryFragment.setArguments(bundle);
            fragment = inquiryFragment;
        } else if (position == 1) {
            DoctorIntroFragment2 introFragment = new DoctorIntroFragment2();
            introFragment.setArguments(bundle);
            fragment = introFragment;
        } else {
            fragment = new InternetInquiryFragment();
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on each notifyDataSetChanged,
        // so it re-adds them all.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;

        if (titles == null || titles.size() == 0) {
            title = null;
        } else {
            // position must be within the title list.
            title = titles.get(position);
        }

        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InternetInquiryFragment inquiryFragment = null;
        DoctorIntroFragment2 introFragment = null;
        if (position == 0) {
            // super returns the fragment already held by the FragmentManager or a new one from
            // getItem; a ClassCastException follows if its class differs from the cast.
            inquiryFragment = (InternetInquiryFragment) super
                    .instantiateItem(container, position);
            return inquiryFragment;
        } else if (position == 1) {
            introFragment = (DoctorIntroFragment2) super
                    .instantiateItem(container, position);
            return introFragment;
        } else {
            inquiryFragment = (InternetInquiryFragment) super
                    .instantiateItem(container, position);
            return inquiryFragment;
        }
    }

}
