/*
 * Builds a two-column province/city picker inside a CustomPopupWindow from the bundled area.json.
 * A "全部" province holding a single "全部" city is placed first, and both are preselected. The
 * provinces list and the mutable cities list are captured by the two click listeners. Picking a
 * province refills cities in place and refreshes both adapters. Picking a city marks it, dismisses
 * the window and reports its area code and name to the listener.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.CityAdapter;
import jalnedex.com.huaqiao_user.adapter2.ProvinceAdapter;
import jalnedex.com.huaqiao_user.ui.CustomAddressPicker.City;
import jalnedex.com.huaqiao_user.ui.CustomAddressPicker.Province;

/**
 * 选择地址ListView，返回所选城市的code及name给调用者
 */
public class AddressPickerHelper {
    public interface AddressSelectListener {
        void onAddressSelected(String areaId, String areaName);
    }

    /**
     * Needs an activity whose resources contain R.layout.address_pop. The listener is called once
     * per city click and never for province clicks.
     */
    public static CustomPopupWindow showAddressPicker(final Activity activity, final AddressSelectListener listener) {

        final CustomPopupWindow popupWindow = new CustomPopupWindow(activity, R.layout.address_pop, false);
        LinearLayout layout = popupWindow.getContentLayout();
        final List<Province> provinces = new ArrayList<>();
        final List<City> cities = new ArrayList<>();

        //解析地址JSON，生成固定类型的list
        String areaStr = AssetUtils.readAssetFile(activity, "area.json");
        // The "全部" entries carry empty id and code, so choosing them passes an empty string as the
        // area code to the listener.
        ArrayList<City> allCitys = new ArrayList<>();
        City allCity = new City();
        allCity.setAreaName("全部");
        allCity.setAreaCode("");
        allCity.setAreaId("");
        allCity.setCheck(true);
        allCitys.add(allCity);
        Province allProvince = new Province(allCitys);
        allProvince.setAreaId("");
        allProvince.setCheck(true);
        allProvince.setAreaName("全部");
        allProvince.setAreaCode("");
        provinces.add(allProvince);
        // Parsed provinces are appended after the "全部" entry, so JSON element n appears at list
        // position n + 1.
        List<Province> realProvinces = JSON.parseArray(areaStr, Province.class);
        provinces.addAll(realProvinces);
        // Seeds the city column with the "全部" province's single city, which guarantees that
        // cities.get(0) below exists.
        cities.addAll(provinces.get(0).getCities());

        final ListView listViewProvince = (ListView) layout.findViewById(R.id.lv_listview1);
        final ListView listViewCity = (ListView) layout.findViewById(R.id.lv_listview2);
        //设置默认选中省级和市级状态
        provinces.get(0).setCheck(true);
        cities.get(0).setCheck(true);
        final ProvinceAdapter provinceAdapter = new ProvinceAdapter(activity, provinces);
        final CityAdapter cityAdapter = new CityAdapter(activity, cities);
        listViewProvince.setAdapter(provinceAdapter);
        listViewCity.setAdapter(cityAdapter);
        //省级选中
        listViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Refilled in place rather than reassigned, because the final list is also
                // captured by the city listener, which indexes into it by the clicked position.
                cities.clear();
                List<City> citys1 = provinces.get(pos).getCities();
                for (City city : citys1) {
                    cities.add(city);
                }
                // Single selection: every province is unchecked before the clicked one is checked.
                for (Province province : provinces) {
                    province.setCheck(false);
                }
                provinces.get(pos).setCheck(true);
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
            }
        });
        //市级选中
        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pox, long arg3) {
                for (int i = 0; i < cities.size(); i++) {
                    cities.get(i).setCheck(false);
                }
                cities.get(pox).setCheck(true);
                // The window closes before the callback. The first argument passed is the city's
                // area code, even though the interface names that parameter areaId.
                popupWindow.dismiss();
                //回调其他组件
                listener.onAddressSelected(cities.get(pox).getAreaCode(), cities.get(pox).getAreaName());
            }
        });

        return popupWindow;
    }
}
