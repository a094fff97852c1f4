/*
 * Shows a doctor list with three tabs for sort order, address and sickness, each opening its own
 * dropdown popup under the tab. onCreate must call findViews first, then fills the header and a
 * placeholder list, wires the listeners and builds all three popups ahead of time. onClick then
 * only shows a popup by view id. The address popup reads provinces and cities from an asset;
 * province, city and adapter share check flags and one city list that a province tap refills.
 * Tapping a doctor row opens the detail screen, and the header search icon opens the search
 * screen.
 */
package jalnedex.com.huaqiao_user.activity.internet_doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.CityAdapter;
import jalnedex.com.huaqiao_user.adapter2.ProvinceAdapter;
import jalnedex.com.huaqiao_user.adapter2.SearchDoctorAdapter;
import jalnedex.com.huaqiao_user.adapter2.StringListAdapter;
import jalnedex.com.huaqiao_user.activity.homedoctor.SearchDoctorActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomAddressPicker;
import jalnedex.com.huaqiao_user.utils.AssetUtils;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 网络问诊-签约上门看病页
 */
public class InternetHospitalActivity1 extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ScrollView scrollView;
    private ListView doctorList;
    private TextView sicknessText, allAddressText, sortText, addressText;
    private SearchDoctorAdapter doctorAdapter;
    private CustomPopupWindow sortPopup, addressPopup, sicknessPopup;
    private AutoLinearLayout sortPopupView, addressPopupView, sicknessPopupView;
    private ListView sortList, sicknessList, provinceList, cityList;
    private StringListAdapter sortAdapter, sicknessAdapter;
    /**
     * Parsed once from the area.json asset by showAddressPopup; each province carries its cities
     * and a check flag, and a province tap leaves exactly one province flagged.
     */
    private List<CustomAddressPicker.Province> provinces;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * One list object for the whole activity: a province tap clears and refills it instead of
     * assigning a new list, so cityAdapter keeps the list it was built with.
     */
    private List<CustomAddressPicker.City> cities;
    /**
     * Both start at 0 to match the province and city pre-checked at index 0; a province tap stores
     * its position in selectedProvinceIndex.
     */
    private int selectedProvinceIndex = 0, selectedCityIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_hospital_activity);
        // findViews must run before the other steps, because each of them uses the views it
        // assigns.
        findViews();
        initHeadAndDoctors();
        setListeners();
        initSortPopup();
        // During onCreate the address tab is normally not yet attached to a window, so this call
        // usually only builds the popup; onClick shows it later.
        showAddressPopup();
        initSicknessPopup();
    }

    /**
     * Uses the shared list_pop layout with four fixed labels; tapping any entry closes the popup.
     */
    private void initSortPopup() {
        sortPopup = new CustomPopupWindow(this, R.layout.list_pop, false);
        sortPopupView = sortPopup.getContentLayout();
        sortList = (ListView) sortPopupView.findViewById(R.id.lv_data);
        List<String> sortData = new ArrayList<>();
        sortData.add("智能排序");
        sortData.add("价格从低到高");
        sortData.add("价格从高到底");
        sortData.add("星级从高到低");
        sortAdapter = new StringListAdapter(this, sortData);
        sortList.setAdapter(sortAdapter);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortPopup.dismiss();
            }
        });
    }

    /**
     * Builds the address popup on the first call and shows it once its tab is attached to a window;
     * later calls only show it again.
     * area.json must hold at least one province, and the first province at least one city, because
     * both are read and pre-checked at index 0.
     */
    private void showAddressPopup() {
        if (addressPopup == null) {
            addressPopup = new CustomPopupWindow(this, R.layout.address_pop, false);
            addressPopupView = addressPopup.getContentLayout();
            provinces = new ArrayList<>();
            cities = new ArrayList<>();
            String data = AssetUtils.readAssetFile(this, "area.json");
            provinces.addAll(JSON.parseArray(data, CustomAddressPicker.Province.class));
            // The first city list is the first province's cities, matching the province
            // pre-checked below.
            cities.addAll(provinces.get(0).getCities());
            provinceList = (ListView) addressPopupView.findViewById(R.id.lv_listview1);
            cityList = (ListView) addressPopupView.findViewById(R.id.lv_listview2);
            provinces.get(0).setCheck(true);
            cities.get(0).setCheck(true);
            provinceAdapter = new ProvinceAdapter(this, provinces);
            cityAdapter = new CityAdapter(this, cities);
            provinceList.setAdapter(provinceAdapter);
            cityList.setAdapter(cityAdapter);
            // A province tap copies that province's cities into the shared list, clears every
            // province flag and sets only the tapped one, then redraws both lists. For example,
            // tapping position 2 leaves provinces.get(2) as the only checked province and shows
            // its cities.
            provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cities.clear();
                    for (CustomAddressPicker.City c : provinces.get(position).getCities()) {
                        cities.add(c);
                    }
                    for (CustomAddressPicker.Province p : provinces) {
                        p.setCheck(false);
                    }
                    provinces.get(position).setCheck(true);
                    provinceAdapter.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();
                    selectedProvinceIndex = position;
                }
            });
            // A city tap clears the flags of the cities now shown, checks the tapped one and
            // closes the popup; city objects of other provinces keep the flags they had.
            cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < cities.size(); i++) {
                        cities.get(i).setCheck(false);
                    }
                    cities.get(position).setCheck(true);
                    addressPopup.dismiss();
                }
            });
            // showAsDropDown needs the anchor to be attached to a window; the token check skips
            // showing until the tab has one.
            if (allAddressText.getWindowToken() != null) {
                addressPopup.showAsDropDown(allAddressText);
            }
        } else {
            // Later calls reuse the built popup and lists, so the last checked province and city
            // are still marked.
            addressPopup.showAsDropDown(allAddressText);
        }
    }

    /**
     * Built the same way as the sort popup, with five fixed sickness labels; a tap only closes it.
     */
    private void initSicknessPopup() {
        sicknessPopup = new CustomPopupWindow(this, R.layout.list_pop, false);
        sicknessPopupView = sicknessPopup.getContentLayout();
        sicknessList = (ListView) sicknessPopupView.findViewById(R.id.lv_data);
        List<String> sicknessData = new ArrayList<>();
        sicknessData.add("高血压");
        sicknessData.add("糖尿病");
        sicknessData.add("高血脂");
        sicknessData.add("冠心病");
        sicknessData.add("慢性支气管炎");
        sicknessAdapter = new StringListAdapter(this, sicknessData);
        sicknessList.setAdapter(sicknessAdapter);
        sicknessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sicknessPopup.dismiss();
            }
        });
    }

    private void setListeners() {
        // Every row opens the same detail screen with source set to doorsee; the tapped position
        // is not passed on.
        doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> param = new HashMap<>();
                param.put("source", "doorsee");
                IntentUtils.startActivity(InternetHospitalActivity1.this, InternetDoctorDetailActivity.class, false, param);
            }
        });

        // All three tabs go to this activity's onClick, which picks the popup by view id.
        sortText.setOnClickListener(this);
        allAddressText.setOnClickListener(this);
        sicknessText.setOnClickListener(this);
    }

    private void initHeadAndDoctors() {
        scrollView.smoothScrollTo(0, 20);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("签约上门看病");
        headView.setBackgroundResourceRight(R.drawable.icon_search1);
        // The right header icon opens SearchDoctorActivity with type NetworkHospital.
        headView.setImageOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("type", "NetworkHospital");
                IntentUtils.startActivity(InternetHospitalActivity1.this, SearchDoctorActivity.class, false, param);
            }
        });
        // The list holds ten empty SearchDoctor objects, so it shows ten rows that no server data
        // fills.
        List<SearchDoctor> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(new SearchDoctor());
        }
        doctorAdapter = new SearchDoctorAdapter(this, data, true);
        doctorList.setAdapter(doctorAdapter);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        scrollView = (ScrollView) findViewById(R.id.scr_view);
        doctorList = (ListView) findViewById(R.id.lv_list);
        sortText = (TextView) findViewById(R.id.tv_intelligent_sorting);
        allAddressText = (TextView) findViewById(R.id.tv_all_address);
        sicknessText = (TextView) findViewById(R.id.tv_sickness);
        addressText = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its popup anchored below itself. The address case calls showAsDropDown
        // directly and depends on showAddressPopup having built addressPopup in onCreate.
        switch (v.getId()) {
            case R.id.tv_intelligent_sorting:
                sortPopup.showAsDropDown(sortText);
                break;
            case R.id.tv_all_address:
                addressPopup.showAsDropDown(allAddressText);
                break;
            case R.id.tv_sickness:
                sicknessPopup.showAsDropDown(sicknessText);
                break;
        }
    }
}
