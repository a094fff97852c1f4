/*
 * Lists family doctors for signing up, filtered by area, disease and sort order chosen from three
 * drop-down popups. Each filter choice stores its value in a field (areaCode, diseaseName,
 * sortOrder) and calls refreshDoctors, which goes back to page 1 and empties filteredDoctors.
 * requestDoctors then sends every filter with the page, and messageHandler merges the reply.
 * refreshDoctors does not clear doctors itself, so the empty filteredDoctors is what tells the
 * handler to drop the old rows before adding the new page. Pull-up loading raises pageIndex, and
 * that reply is appended instead.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.DiseaseTypeAdapter;
import jalnedex.com.huaqiao_user.adapter2.StringListAdapter;
import jalnedex.com.huaqiao_user.adapter2.DoctorListAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MyCustomDisease;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 签约家庭医生页面
 */
public class SignHomeDoctorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private AppHeadView headView;
    /**
     * 医生列表
     */
    private ListView doctorListView;
    /**
     * Wraps doctors; the handler notifies it after each successful reply.
     */
    private DoctorListAdapter doctorAdapter;
    /**
     * 医生数据
     */
    private List<SearchDoctor> doctors;
    /**
     * 本地缓存的数据
     */
    private List<SearchDoctor> filteredDoctors;
    /**
     * 刷新控件
     */
    private RefreshLayout refreshLayout;
    /**
     * 选择排序方式的数据
     */
    private String[] sortOptions = {"auto", "rating_desc"};
    /**
     * Page that requestDoctors asks for next. refreshDoctors resets it to 1, loadNextPage raises
     * it, and a failed request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Holds the label picked in the sort popup. requestDoctors compares it to those same label
     * strings, and the empty default sends no sort parameter.
     */
    private String sortOrder = "";//按照哪一个方式排列
    private TextView sortText;
    private AutoLinearLayout sortPopupView;//弹出的列表
    /**
     * 弹出的PopUpWindow
     */
    private CustomPopupWindow sortPopup;
    /**
     * 请求医院列表需要区域码
     */
    private TextView addressText;
    private CustomPopupWindow addressPopup;
    private AutoLinearLayout addressPopupView;//弹出的列表
    /**
     * Empty until an area is picked, and sent unchanged as filter.area_code.
     */
    private String areaCode = "";
    /**
     * 空数据
     */
    private NotDataView emptyView;
    /**
     * 排序标准二
     */
    private ListView sortListView;
    private StringListAdapter sortAdapter;
    /**
     * 选择分类需要的数据
     */
    private String[] serviceTypes = {"FamilyDoctor", "NetworkHospital", "DoorDoctor", "Inspection",};
    /**
     * 得到疾病名称
     */
    private String diseaseName = "";
    private TextView sicknessText;
    private CustomPopupWindow sicknessPopup;
    private ListView sicknessListView;
    /**
     * Same reply handling as the search page: what 0 for a failed request, what 1 with the JSON
     * body in obj. Both branches dismiss the progress shown in initView and stop the refresh
     * layout's loading and refreshing states.
     */
    private Handler messageHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 * 失败
                 */
                case 0:
                    // A failed page is requested again on the next load.
                    if (pageIndex > 1) pageIndex--;
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                /**
                 * 成功
                 */
                case 1:

                    Type type = new TypeToken<CommentData<List<SearchDoctor>>>() {
                    }.getType();
                    // Parsed as a CommentData holding a list of SearchDoctor. When isSuccess is
                    // false, only the server message is shown and both lists stay as they were.
                    CommentData<List<SearchDoctor>> data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        //当数据在刷新的时候，先判断本地数据的大小，如果本地的数据大小为0，则清空数据，因为此时显示的不是缓存而是网络最新的数据；
                        // 而相反，如果本地数据大小为非0，则直接添加刚刚获得的最新数据而不用清空所有数据
                        if (filteredDoctors.size() == 0) {
                            doctors.clear();
                        }
                        // Example: after a filter change filteredDoctors is empty, so 20 old rows
                        // are cleared and replaced by the new page. On the next pull-up
                        // filteredDoctors holds those 20, so the following page is appended to
                        // give 40, and filteredDoctors is rebuilt as a copy of all 40.
                        doctors.addAll(data.getData());
                        filteredDoctors.clear();
                        filteredDoctors.addAll(doctors);
                        doctorAdapter.notifyDataSetChanged();
                        //返回小于分页容量的数据，说明已经到最后了，故此处当返回的数据小于分页容量的数量时，把标志位nodata设为true
                        if (data.getData().size() < 20)
                            refreshLayout.setNoData(true);
                    } else ToastUtil2.showToast(data.getMessage());
                    dismissProgress();
                    //无论当前的刷新状态是什么，刷新数据之后都将其设置为加载状态消失
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * findViews must run before initView and bindListeners, which use the found views.
     * refreshDoctors runs last and sends the first request with every filter still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_see_doctor_activity);
        /**
         * 绑定页面
         */
        findViews();
        /**
         * 初始化
         */
        initView();
        /**
         * 绑定事件
         */
        bindListeners();
        /**
         * 刷新页面的数据
         */
        refreshDoctors();
    }

    /**
     * 绑定界面
     */
    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        emptyView = (NotDataView) findViewById(R.id.no_data_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        doctorListView = (ListView) findViewById(R.id.lv_list);
        sortText = (TextView) findViewById(R.id.tv_intelligent_sorting);
        addressText = (TextView) findViewById(R.id.tv_all_address);
        sicknessText = (TextView) findViewById(R.id.tv_sickness);
    }

    /**
     * 初始化
     */
    private void initView() {
        // Both lists are created here, before any request can reach the handler.
        doctors = new ArrayList<>();
        filteredDoctors = new ArrayList<>();
        //正在加载对话框
        showProgressRes(R.string.loading_);
        //命名标题栏
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //签约页面
        headView.setTextCenter(R.string.home_sign);
        headView.setBackgroundResourceRight(R.drawable.icon_search1);
        // The right header icon opens SearchDoctorActivity with type FamilyDoctor, the value that
        // page reads to pick its family doctor adapter.
        headView.setImageOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("type", "FamilyDoctor");
                IntentUtils.startActivity(SignHomeDoctorActivity.this, SearchDoctorActivity.class, false, dataMap);
            }
        });
        //设置列表适配器
        doctorAdapter = new DoctorListAdapter(SignHomeDoctorActivity.this, doctors);
        doctorListView.setAdapter(doctorAdapter);
//设置空白页面
        emptyView.setDataText(getResources().getString(R.string.no_data));
        emptyView.setImageVisity(View.VISIBLE);
        doctorListView.setEmptyView(emptyView);
        // Tapping the empty view retries from page 1, for example after a failed first load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDoctors();
            }
        });
//设置刷新控件
        refreshLayout.setColorScheme(
                R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted with no delay, so the reload runs after the refresh callback has
                // returned.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDoctors();
                    }
                }, 0L);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 0L);
            }
        });
    }

    /**
     * 加载下一页，继续请求网络数据
     */
    private void loadNextPage() {
        // Only pageIndex changes; filteredDoctors keeps its rows, so the handler appends this
        // page.
        pageIndex++;
        requestDoctors();
    }

    /**
     * 刷新页面，也就是加载第一页数据
     */
    private void refreshDoctors() {
        // doctors is not cleared here. Emptying filteredDoctors is enough, because the handler
        // clears doctors when it finds filteredDoctors empty; until the reply arrives, the old
        // rows stay on screen.
        pageIndex = 1;
        filteredDoctors.clear();
        refreshLayout.setNoData(false);
        /**
         * 请求新的网络
         */
        requestDoctors();
    }

    /**
     * 请求网络
     */
    private void requestDoctors() {
        String urlStr = "http://api.doctor-service.example/wenzhen-api/v1/user/doctor/find";
        RequestParams params = new RequestParams(urlStr);
        // These strings must match the labels built in showSortPopup exactly. 智能排序 sends
        // sort=DESC, 星级从高到低 sends sortField=starLevel, and any other value, including the initial
        // empty one, sends neither.
        if ("智能排序".equals(sortOrder)) {
            params.addBodyParameter("sort", "DESC");
        } else if ("星级从高到低".equals(sortOrder)) {
            params.addBodyParameter("sortField", "starLevel");
        }
        // The service type is fixed to FamilyDoctor on this page; the area and disease filters are
        // sent even when they are empty.
        params.addBodyParameter("service_type", "FamilyDoctor");
        //匹配地址的英文参数名字
        params.addBodyParameter("filter.area_code", areaCode);
        //匹配疾病的英文参数名字
        params.addBodyParameter("filter.disease_name", diseaseName);
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        // The reply reaches messageHandler, and page_size 20 matches the handler's last-page
        // check.
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        //列表的点击跳转
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped doctor's user id is passed under userId, with source homedocctor, to
                // the detail page.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("source", "homedocctor");
                dataMap.put("userId", doctors.get(position).getUserId());
                IntentUtils.startActivity(SignHomeDoctorActivity.this, DoctorDetailActivity.class, false, dataMap);
            }
        });
        //排序方式
        sortText.setOnClickListener(SignHomeDoctorActivity.this);
        addressText.setOnClickListener(SignHomeDoctorActivity.this);
        sicknessText.setOnClickListener(SignHomeDoctorActivity.this);
    }

    /**
     * 点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Each of the three filter labels opens its own popup; each popup is built on first use
        // and reused after that.
        switch (v.getId()) {
            /**
             * 智能排序
             */
            case R.id.tv_intelligent_sorting:
                //判断popupWindow有无被初始化过，没有则初始化
                showSortPopup();
                break;
            /**
             * 地址
             */
            case R.id.tv_all_address:
                //判断popupWindow有无被初始化过，没有则初始化
                showAddressPopup();
                break;
            /**
             * 疾病名称
             */
            case R.id.tv_sickness:
                showSicknessPopup();
                break;
        }
    }

    /**
     * The picker is created on the first click, and its callback stores the chosen code and name
     * and reloads page 1. this.areaCode is qualified because the callback parameter has the same
     * name.
     */
    private void showAddressPopup() {
        if (addressPopup == null) {
            addressPopup = AddressPickerHelper.showAddressPicker(this, new AddressPickerHelper.AddressSelectListener() {
                @Override
                public void onAddressSelected(String areaCode, String areaName) {
                    addressText.setText(areaName);
                    SignHomeDoctorActivity.this.areaCode = areaCode;
                    refreshDoctors();
                }
            });
            addressPopup.showAsDropDown(addressText);
        } else {
            addressPopup.showAsDropDown(addressText);
        }
    }

    /**
     * 弹出显示疾病名称的PopWindow
     */
    private void showSicknessPopup() {
        // Built on first open only, so the disease list reflects the cached data at that moment
        // and is not reloaded on later opens.
        if (sicknessPopup == null) {
            sicknessPopup = new CustomPopupWindow(this, R.layout.list_pop, false);
            addressPopupView = sicknessPopup.getContentLayout();
            sicknessListView = (ListView) addressPopupView.findViewById(R.id.lv_data);
            // The list is filled only when cached disease JSON exists under system_disease_type;
            // otherwise the popup opens with no adapter.
            if (!TextUtils.isEmpty(SharedPrefs.getString2("system_disease_type"))) {
                final List<MyCustomDisease.DiseaseTypesBean> diseaseTypes = new ArrayList<>();
                // A first entry named 全部 with an empty id lets the user clear the disease filter,
                // because choosing it sets diseaseName to that empty id.
                MyCustomDisease.DiseaseTypesBean diseaseTypesBean = new MyCustomDisease.DiseaseTypesBean("", "全部", "");
                diseaseTypes.add(diseaseTypesBean);
                Type type = new TypeToken<CommentData<List<MyCustomDisease>>>() {
                }.getType();
                CommentData<List<MyCustomDisease>> systemDiseaseAll = new Gson().fromJson(SharedPrefs.getString2("system_disease_type"), type);
                // The cached data holds groups, and each group's disease types are flattened into
                // one list after the 全部 entry.
                for (MyCustomDisease myCustomDisease :
                        systemDiseaseAll.getData()) {
                    diseaseTypes.addAll(myCustomDisease.getDiseaseTypes());
                }
                final DiseaseTypeAdapter diseaseTypeAdapter = new DiseaseTypeAdapter(this, diseaseTypes);
                sicknessListView.setAdapter(diseaseTypeAdapter);
                sicknessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sicknessPopup.dismiss();
                        // The id, not the displayed name, is stored and sent as
                        // filter.disease_name.
                        diseaseName = diseaseTypes.get(position).getId();
                        sicknessText.setText(diseaseTypes.get(position).getName());
                        /**
                         * 筛选
                         */
                        refreshDoctors();
                    }
                });
            }
            sicknessPopup.showAsDropDown(sicknessText);
        } else sicknessPopup.showAsDropDown(sicknessText);
    }

    /**
     * 弹出排序方式的PopWindow
     */
    private void showSortPopup() {
        // Built once. The labels here are the exact strings requestDoctors checks, so changing one
        // text means changing the other too.
        if (sortPopup == null) {
            sortPopup = new CustomPopupWindow(this, R.layout.list_pop2, false);
            sortPopupView = sortPopup.getContentLayout();
            sortListView = (ListView) sortPopupView.findViewById(R.id.lv_data);
            final List<String> sortLabels = new ArrayList<>();
            sortLabels.add("智能排序");
            sortLabels.add("星级从高到低");
            sortAdapter = new StringListAdapter(this, sortLabels);
            sortListView.setAdapter(sortAdapter);
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sortPopup.dismiss();
                    // The chosen label is kept both as sortOrder and as the visible text, then
                    // page 1 is requested again with it.
                    sortOrder = sortLabels.get(position);
                    sortText.setText(sortLabels.get(position));
                    refreshDoctors();
                }
            });
            sortPopup.showAsDropDown(sortText);
        } else sortPopup.showAsDropDown(sortText);
    }
}
