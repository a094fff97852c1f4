/*
 * Supplies six fragment pages of different types to a sensor pager, all of them receiving the same
 * sensor type under the "sensor_type" argument. Each page is built on first request and then kept
 * in its own field. The page count and tab labels come from the titles list, while positions 0 to
 * 5 are fixed in the switches. getItemPosition reports every page as changed, so
 * notifyDataSetChanged makes the pager instantiate each visible page again. instantiateItem defers
 * to FragmentPagerAdapter, which reuses a fragment the manager already holds for that slot before
 * falling back to getItem.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

import jalnedex.com.huaqiao_user.fragment.MonthDataFragment;
import jalnedex.com.huaqiao_user.fragment.SensorDataFragment;
import jalnedex.com.huaqiao_user.fragment.SensorDayFragment;
import jalnedex.com.huaqiao_user.fragment.WarnFragment;
import jalnedex.com.huaqiao_user.fragment.WeekChartFragment;
import jalnedex.com.huaqiao_user.fragment.YearDataFragment;

public class SensorPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Drives both the page count and the page titles.
     */
    private List<String> titles;
    /**
     * Given to every page through its arguments.
     */
    private String sensorType;

    /**
     * One cached instance per position, created on the first getItem call for that position and
     * returned on later calls.
     */
    private SensorDataFragment cachedPage0;
    private SensorDayFragment cachedPage1;
    private WeekChartFragment cachedPage2;
    private MonthDataFragment cachedPage3;
    private YearDataFragment cachedPage4;
    private WarnFragment cachedPage5;

    public SensorPagerAdapter(FragmentManager fm,List<String> titles,String sensorType) {
        super(fm);
        this.titles=titles;
        this.sensorType = sensorType;
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A fresh Bundle is built on every call but attached only when a page is first created, so
        // a cached fragment keeps the sensor type it was created with.
        Bundle bundle = new Bundle();
        bundle.putString("sensor_type",sensorType);

        switch (position){
            case  0 :
                if(cachedPage0==null) {
                    cachedPage0 = new SensorDataFragment();
                    cachedPage0.setArguments(bundle);
                }
                fragment=cachedPage0;
                break;
            case 1 :
                if(cachedPage1==null) {
                    cachedPage1 = new SensorDayFragment();
                    cachedPage1.setArguments(bundle);
                }
                fragment=cachedPage1;
                break;
            case 2:
                if(cachedPage2==null) {
                    cachedPage2 = new WeekChartFragment();
                    cachedPage2.setArguments(bundle);
                }
                fragment=cachedPage2;
                break;
            case 3:
                if(cachedPage3==null) {
                    cachedPage3 = new MonthDataFragment();
                    cachedPage3.setArguments(bundle);
                }
                fragment=cachedPage3;
                break;
            case 4:
                if(cachedPage4==null) {
                    cachedPage4 = new YearDataFragment();
                    cachedPage4.setArguments(bundle);
                }
                fragment=cachedPage4;
                break;
            case 5:
                if(cachedPage5==null) {
                    cachedPage5 = new WarnFragment();
                    cachedPage5.setArguments(bundle);
                }
                fragment=cachedPage5;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null or empty titles list gives zero pages.
        return titles==null||titles.size()==0?0:titles.size();
    }

    /**
     * Returning -2 on every call makes the pager drop its current items after notifyDataSetChanged
     * and call instantiateItem for them again.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title by position; the count equals the list size, so valid positions stay in
        // range.
        return titles==null||titles.size()==0?null:titles.get(position);
    }

    /**
     * super looks up the fragment by a tag built from the pager id and the item id, and calls
     * getItem only when none is found. Each cast checks that the fragment found for a slot has the
     * type expected there; a mismatch throws ClassCastException.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment item=null;
        switch (position){
            case 0:
                item=(SensorDataFragment)super.instantiateItem(container,position);
                break;
            case 1:
                item=(SensorDayFragment)super.instantiateItem(container,position);
                break;
            case 2:
                item=(WeekChartFragment)super.instantiateItem(container,position);
                break;
            case 3:
                item=(MonthDataFragment)super.instantiateItem(container,position);
                break;
            case 4:
                item=(YearDataFragment)super.instantiateItem(container,position);
                break;
            case 5:
                item=(WarnFragment)super.instantiateItem(container,position);
                break;
        }
        return item;
    }

}
