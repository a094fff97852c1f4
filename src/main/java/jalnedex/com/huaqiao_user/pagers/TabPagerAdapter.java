/*
 * Builds the two tabs of a doctor page for a ViewPager, with titles taken from the list given at
 * construction. Because FragmentPagerAdapter keeps created fragments in the FragmentManager,
 * getItem runs only for positions that have no fragment yet, and instantiateItem returns the found
 * or new fragment cast to its page type.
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
import jalnedex.com.huaqiao_user.fragment.DoctorIntroFragment;
import jalnedex.com.huaqiao_user.fragment.DoctorScheduleFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;

/**
 * Two fixed pages: schedule at 0, intro at 1 (given the doctor as its "doctor" argument). The page
 * count follows titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<String> titles;
	private SearchDoctor doctor;


	public TabPagerAdapter(FragmentManager fm, List<String> titles, Context context, SearchDoctor doctor) {
		super(fm);
		this.titles = titles;
		this.doctor = doctor;
	}

	@Override
	public int getCount() {
		return titles == null || titles.size() == 0 ? 0 : titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		switch (position) {
			case 0:
				// The schedule page gets no arguments, unlike the intro page.
				fragment = new DoctorScheduleFragment();
				break;
			case 1:
				fragment = new DoctorIntroFragment();
				Bundle args = new Bundle();
				// putSerializable takes a Serializable, so SearchDoctor must implement it; the
				// fragment reads it back through getArguments.
				args.putSerializable("doctor", doctor);
				fragment.setArguments(args);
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
		// Null or empty titles give no label; otherwise position must lie within the list.
		return titles == null || titles.size() == 0 ? null : titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment;

		BaseFragment target = null;

		// Only positions 0 and 1 call super.instantiateItem, and the result is cast to that page's
		// fragment class.
		switch (position) {
			case 0:
				fragment = super.instantiateItem(container, position);
				target = (DoctorScheduleFragment) fragment;
				break;
			case 1:
				fragment = super.instantiateItem(container, position);
				target = (DoctorIntroFragment) fragment;
				break;

		}

		return target;

	}

}
