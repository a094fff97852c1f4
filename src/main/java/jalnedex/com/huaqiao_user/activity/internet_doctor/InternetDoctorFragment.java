/*
 * Shows a paged list of doctors offering the NetworkHospital service, narrowed by a sort choice,
 * an area code and a disease type picked from three drop-down popups. Every filter change, a
 * swipe-down or a tap on the empty view calls refresh, which resets to page 1 and clears
 * filteredDoctors before requestDoctors sends a GET with the filters and a page size of 20. The
 * reply comes back to the handler as message code 1, which replaces or extends doctors, the list
 * the adapter shows. A page shorter than 20 tells the RefreshLayout there is nothing more to load.
 * Reaching the end calls loadMore, which raises page first and lets the handler step it back if
 * the request fails.
 */
package jalnedex.com.huaqiao_user.activity.internet_doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.DiseaseTypeAdapter;
import jalnedex.com.huaqiao_user.adapter2.SearchDoctorAdapter;
import jalnedex.com.huaqiao_user.adapter2.StringListAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MyCustomDisease;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class InternetDoctorFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView sortView;
    private TextView areaView;
    private TextView diseaseView;
    private ListView doctorList;
    /**
     * Backing list of both the adapter and the item-click handler; it is cleared only when a page
     * arrives while filteredDoctors is empty, so later pages append to it.
     */
    private List<SearchDoctor> doctors;
    /**
     * Copy of doctors after each successful page; refresh empties it, and its emptiness is how the
     * handler tells a first page (replace) from a further page (append).
     */
    private List<SearchDoctor> filteredDoctors;
    private SearchDoctorAdapter doctorAdapter;
    /**
     * 1-based page number sent as page_index; refresh sets it to 1, loadMore raises it before
     * requesting, and failures lower it again only while it is above 1.
     */
    private int page = 1;
    private String areaCode = "";//地址筛选
    /**
     * Holds the id of the picked disease type, not its label; the first list entry has an empty
     * id, which clears this filter.
     */
    private String diseaseName = "";//疾病关键字筛选
    /**
     * Holds the label of the picked sort item; requestDoctors compares it against the two labels,
     * so while it is still empty neither sort parameter is sent.
     */
    private String sortOrder = "";//智能排序：智能排序，星级从高到低
    private CustomPopupWindow sortPopup;//智能排序popup
    private CustomPopupWindow areaPopup;//所有地址popup
    private CustomPopupWindow diseasePopup;//疾病popup
    private ListView diseaseList;//疾病Dropdown
    private AutoLinearLayout diseaseLayout;//疾病筛选
    private AutoLinearLayout sortLayout;//智能排序dropdown
    private ListView sortList;
    private StringListAdapter sortAdapter;

    private RefreshLayout refreshLayout;
    private NotDataView emptyView;//空view

    /**
     * Processes request results on the main thread by message code: 1 carries the JSON body of a
     * doctor page, 0 is handled without reading msg.obj, and both paths stop the refresh and
     * load-more spinners.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Type type = new TypeToken<CommentData<List<SearchDoctor>>>() {
                    }.getType();
                    CommentData data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        // filteredDoctors is empty only right after refresh, so a first page
                        // replaces doctors; e.g. refresh then page 1 with 20 doctors gives 20
                        // entries, and loadMore's page 2 with 7 doctors appends to give 27.
                        if (filteredDoctors.size() == 0) {
                            doctors.clear();
                        }
                        doctors.addAll((List<SearchDoctor>) data.getData());
                        filteredDoctors.clear();
                        filteredDoctors.addAll(doctors);

                        if (doctorAdapter != null) {
                            doctorAdapter.notifyDataSetChanged();
                        }
                        // A page shorter than the requested 20 is taken as the last one;
                        // setNoData(true) stays until refresh resets it, e.g. the 7-doctor page
                        // above ends further loading.
                        if (((List<SearchDoctor>) data.getData()).size() < 20) {
                            refreshLayout.setNoData(true);
                        }

                    } else {
                        // Steps back the page raised by loadMore so the next load asks for the
                        // same page again; e.g. a failed page 3 leaves page at 2, and the next
                        // loadMore requests 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil2.showToast(data.getMessage());
                    }
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                }
                break;
                case 0: {
                    // Same rollback as a failed response; the list itself is left untouched.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                }
                break;
            }
        }


    };

    /**
     * Builds the sort popup on first use with its two fixed labels (smart sort, star level high to
     * low) and reuses it afterwards; picking an item stores the label in sortOrder, shows it on
     * sortView and reloads from page 1.
     */
    private void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = new CustomPopupWindow(getActivity(), R.layout.list_pop2, false);
            sortLayout = sortPopup.getContentLayout();
            sortList = (ListView) sortLayout.findViewById(R.id.lv_data);
            final List<String> sortItems = new ArrayList<>();
            sortItems.add("智能排序");
            sortItems.add("星级从高到低");

            sortAdapter = new StringListAdapter(getActivity(), sortItems);
            sortList.setAdapter(sortAdapter);
            sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sortPopup.dismiss();
                    sortOrder = sortItems.get(position);
                    sortView.setText(sortOrder);
                    refresh();
                }
            });
            sortPopup.showAsDropDown(sortView);
        } else {
            sortPopup.showAsDropDown(sortView);
        }
    }

    /**
     * Creates the area picker through AddressPickerHelper once and reuses it; a selection stores
     * the code for the request filter and the name for display, then reloads from page 1.
     */
    private void showAreaPopup() {
        if (areaPopup == null) {
            areaPopup = AddressPickerHelper.showAddressPicker(getActivity(), new AddressPickerHelper.AddressSelectListener() {
                @Override
                public void onAddressSelected(String code, String name) {
                    areaCode = code;
                    areaView.setText(name);
                    refresh();
                }
            });
            areaPopup.showAsDropDown(areaView);
        } else {
            areaPopup.showAsDropDown(areaView);
        }
    }

    /**
     * Builds the disease popup on first use from the cached system_disease_type JSON, flattening
     * every group's disease types into one list headed by an "all" entry with an empty id.
     */
    private void showDiseasePopup() {
        if (diseasePopup == null) {
            diseasePopup = new CustomPopupWindow(getActivity(), R.layout.list_pop, false);
            diseaseLayout = diseasePopup.getContentLayout();
            diseaseList = (ListView) diseaseLayout.findViewById(R.id.lv_data);
            // Without cached data no adapter or click listener is set, and because the popup
            // object is then kept, later opens reuse the same empty list.
            if (!TextUtils.isEmpty(SharedPrefs.getString2("system_disease_type"))) {
                final List<MyCustomDisease.DiseaseTypesBean> diseaseItems = new ArrayList<>();
                Type type = new TypeToken<CommentData<List<MyCustomDisease>>>() {
                }.getType();
                CommentData data = new Gson().fromJson(SharedPrefs.getString2("system_disease_type"), type);
                // Position 0 is the "all" entry, so choosing it sets diseaseName to an empty id
                // and puts its label on diseaseView.
                diseaseItems.add(new MyCustomDisease.DiseaseTypesBean("", "全部", ""));
                for (MyCustomDisease item : ((List<MyCustomDisease>) data.getData())) {
                    diseaseItems.addAll(item.getDiseaseTypes());
                }
                final DiseaseTypeAdapter diseaseAdapter = new DiseaseTypeAdapter(getActivity(), diseaseItems);
                diseaseList.setAdapter(diseaseAdapter);
                diseaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        diseasePopup.dismiss();
                        // The id, not the display name, becomes the value sent as
                        // filter.disease_name.
                        diseaseName = diseaseItems.get(position).getId();
                        diseaseView.setText(diseaseItems.get(position).getName());
                        refresh();
                    }
                });
            }
            diseasePopup.showAsDropDown(diseaseView);
        } else {
            diseasePopup.showAsDropDown(diseaseView);
        }
    }

    /**
     * Item taps open InternetDoctorDetailActivity with the tapped doctor and a source marker; taps
     * on the three filter labels go to onClick.
     */
    private void bindListeners() {
        doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes doctors, the same list the adapter shows.
                if (doctors.get(position) != null) {
                    SearchDoctor doctor = doctors.get(position);
                    Intent intent = new Intent(getActivity(), InternetDoctorDetailActivity.class);
                    intent.putExtra("doctor", doctor);
                    intent.putExtra("source", "is_change_doctor");
                    getActivity().startActivity(intent);
                }
            }
        });
        sortView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        diseaseView.setOnClickListener(this);
    }


    /**
     * Creates both lists and the adapter before any request, since refresh and the handler use
     * them; the empty view doubles as a retry button that calls refresh.
     */
    private void initList() {
        doctors = new ArrayList<>();
        filteredDoctors = new ArrayList<>();
        doctorAdapter = new SearchDoctorAdapter(getActivity(), doctors, true);
        doctorList.setAdapter(doctorAdapter);

        emptyView.setDataText(getResources().getString(R.string.no_data));
        emptyView.setImageVisity(View.VISIBLE);
        doctorList.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue, R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with no delay runs refresh on a later pass of the main loop rather than
                // inside the listener callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 0);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 0);
            }
        });
    }

    /**
     * Raises page before requesting; the handler lowers it again if the request fails.
     */
    private void loadMore() {
        page++;
        requestDoctors();
    }

    /**
     * Clearing filteredDoctors marks the next reply as a first page so the handler replaces
     * doctors, and setNoData(false) allows loading more again after an earlier short page.
     */
    private void refresh() {
        page = 1;
        filteredDoctors.clear();
        refreshLayout.setNoData(false);
        requestDoctors();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.internet_hospital_activity, null);
        // Order matters: views must be found before initList uses them, and initList must create
        // the lists and adapter before refresh sends the first request.
        findViews();
        initList();
        refresh();
        bindListeners();
        return rootView;
    }

    private void findViews() {
        doctorList = (ListView) rootView.findViewById(R.id.lv_list);
        sortView = (TextView) rootView.findViewById(R.id.tv_intelligent_sorting);
        areaView = (TextView) rootView.findViewById(R.id.tv_all_address);
        diseaseView = (TextView) rootView.findViewById(R.id.tv_sickness);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_layout);
        emptyView = (NotDataView) rootView.findViewById(R.id.no_data_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询网络医院服务的医生列表
     */
    private void requestDoctors() {
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/user/doctor/find");
        //筛选条件：智能排序，星级从高到低
        if ("智能排序".equals(sortOrder)) {
            params.addBodyParameter("sort", "DESC");
        } else if ("星级从高到低".equals(sortOrder)) {
            params.addBodyParameter("sortField", "starLevel");
        }

        params.addBodyParameter("service_type", "NetworkHospital");//服务类型筛选
        params.addBodyParameter("filter.area_code", areaCode);//地址筛选
        params.addBodyParameter("filter.disease_name", diseaseName);//疾病关键字筛选


        params.addBodyParameter("page_index", String.valueOf(page));
        // This size must match the 20 the handler uses to detect the last page.
        params.addBodyParameter("page_size", String.valueOf(20));

        // The 1 here is the message code whose handler branch parses a doctor page.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    /**
     * Routes taps on the three filter labels to their popups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intelligent_sorting:
                showSortPopup();
                break;
            case R.id.tv_all_address:
                showAreaPopup();
                break;
            case R.id.tv_sickness:
                showDiseasePopup();
                break;
            default:
                break;
        }
    }
}
