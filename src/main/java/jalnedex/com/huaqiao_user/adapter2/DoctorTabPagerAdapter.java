/*
 * Supplies the pages of a doctor screen. Index 0 builds SignDoctorFragment, 1 builds
 * DoctorServiceFragment, 2 builds DoctorIntroFragment, and any higher index falls back to
 * SignDoctorFragment. Every page receives the same doctor and source string as arguments. The
 * titles list alone sets the page count and tab labels, so its order must match those indices.
 * With more than three titles, the extra pages repeat SignDoctorFragment.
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
import jalnedex.com.huaqiao_user.fragment.DoctorIntroFragment;
import jalnedex.com.huaqiao_user.fragment.DoctorServiceFragment;
import jalnedex.com.huaqiao_user.fragment.SignDoctorFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;

public class DoctorTabPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    /**
     * Passed unchanged to every page under the key "source".
     */
    private String source;

    public DoctorTabPagerAdapter(FragmentManager fm, List<String> titles,
                                 Context context, String source, SearchDoctor doctor){
        super(fm);

        this.titles = titles;
        this.source=source;
        this.doctor=doctor;

    }

    /**
     * Declared after the constructor but set there; sent to every page under "doctor" through
     * putSerializable.
     */
    private SearchDoctor doctor;

    @Override
    public int getCount() {
        // Null or empty titles give zero pages; otherwise there is one page per title.
        return titles == null || titles.size() == 0 ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;
        // A fresh Bundle is made per call, so pages never share argument objects.
        Bundle args = new Bundle();

        switch (i) {
            case 0:
                fragment = new SignDoctorFragment();


                args.putString("source",source);
                args.putSerializable("doctor", doctor);
                fragment.setArguments(args);
                break;
            case 1:
                fragment = new DoctorServiceFragment();

                args.putSerializable("doctor", doctor);
                args.putString("source",source);
                fragment.setArguments(args);
                break;
            case 2:
                fragment = new DoctorIntroFragment();

                args.putSerializable("doctor", doctor);
                args.putString("source",source);
                fragment.setArguments(args);
                break;
            default:
                fragment = new SignDoctorFragment();


                args.putString("source",source);
                args.putSerializable("doctor", doctor);
                fragment.setArguments(args);
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2: position none, pages are always recreated
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when there are no titles. Otherwise positions follow getCount, so get(position)
        // stays in range.
        return titles == null || titles.size() == 0 ? null :titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each case returns what the superclass created or found for that position, cast to the
        // fragment type getItem builds there.
        switch (position) {
            case 0:
                return (SignDoctorFragment) super.instantiateItem(container, position);
            case 1:
                return (DoctorServiceFragment) super.instantiateItem(container, position);
            case 2:
                return (DoctorIntroFragment)super.instantiateItem(container, position);
            default:
                return (SignDoctorFragment) super.instantiateItem(container, position);
        }
    }

}
