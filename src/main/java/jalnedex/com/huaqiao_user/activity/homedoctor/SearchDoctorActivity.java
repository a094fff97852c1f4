/*
 * Searches doctors of one service type by name and shows the paged results in a list. The service
 * type arrives as the "type" extra, and initView uses it to choose which of two adapters wraps the
 * shared doctors list and where a tapped row leads. Every query goes through requestDoctors, which
 * sends the type, the search text and pageIndex with a page size of 20. The reply comes back to
 * messageHandler, which merges it into doctors and cachedDoctors. The search button and
 * pull-to-refresh reset to page 1 and empty both lists first, while pull-up loading advances
 * pageIndex so the handler appends.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.SearchDoctorAdapter;
import jalnedex.com.huaqiao_user.adapter2.DoctorListAdapter;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.dialog.LoadingDialog;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 搜索医生
 */
public class SearchDoctorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private AppHeadView headView;
    /**
     * 进行搜索的输入框
     */
    private EditText searchEdit;
    /**
     * 搜索按钮
     */
    private Button searchButton;
    /**
     * 一键删除的标签
     */
    private ImageView deleteIcon;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 刷新控件
     */
    private RefreshLayout refreshLayout;
    /**
     * 网络请求到的数据
     */
    private List<SearchDoctor> doctors;
    /**
     * 本地缓存的数据
     */
    private List<SearchDoctor> cachedDoctors;
    /**
     * 进度对话框
     */
    private LoadingDialog loadingDialog;
    /**
     * 网络医院的适配器
     */
    private SearchDoctorAdapter networkHospitalAdapter;
    /**
     * 家庭医生的适配器
     */
    private DoctorListAdapter familyDoctorAdapter;
    /**
     * 请求医生数据的类型
     * 1.家庭医生:FamilyDoctor
     * 2.网络医院:NetworkHospital
     */
    private String serviceType = "FamilyDoctor";
    /**
     * 空数据
     */
    private NotDataView emptyView;
    /**
     * 分页
     */
    private int pageIndex = 1;
    /**
     * Handles the reply of requestDoctors: what 0 is treated as a failed request, and what 1
     * carries the JSON body in obj. Both branches end by clearing the refresh layout's loading and
     * refreshing states, so the next pull or swipe can start.
     */
    private Handler messageHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**失败*/
                case 0:
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ToastUtil2.showNetErrorToast();
                    // Undoes the increment from loadNextPage so the same page is asked for again.
                    // For example, a failed page 3 leaves pageIndex at 2, and the next pull-up
                    // requests page 3 again; page 1 is left as it is.
                    if (pageIndex > 1) pageIndex--;
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    break;
                /**成功*/
                case 1:
                    Type type = new TypeToken<CommentData<List<SearchDoctor>>>() {
                    }.getType();
                    // The body is parsed as a CommentData wrapping a list of SearchDoctor.
                    // isSuccess decides between merging the list and toasting the server message.
                    CommentData<List<SearchDoctor>> data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        //当数据在刷新的时候，先判断本地数据的大小，如果本地的数据大小为0，则清空数据，因为此时显示的不是缓存而是网络最新的数据；
                        // 而相反，如果本地数据大小为非0，则直接添加刚刚获得的最新数据而不用清空所有数据
                        if (cachedDoctors.size() == 0) {
                            doctors.clear();
                        }
                        // Example for a second page: cachedDoctors holds 20, so doctors keeps its
                        // 20 rows and gains the next 20 to become 40. cachedDoctors is then
                        // rebuilt as a copy of those 40, so it is non-empty for the following
                        // page.
                        doctors.addAll(data.getData());
                        cachedDoctors.clear();
                        cachedDoctors.addAll(doctors);
                        // Only the adapter created for the current serviceType exists, so only
                        // that one is notified; the same doctors list backs both adapters.
                        if (serviceType.equals("FamilyDoctor"))
                            familyDoctorAdapter.notifyDataSetChanged();
                        else if (serviceType.equals("NetworkHospital")) {
                            networkHospitalAdapter.notifyDataSetChanged();
                        }
                        //返回小于分页容量的数据，说明已经到最后了，故此处当返回的数据小于分页容量的数量时，把标志位nodata设为true
                        if (data.getData().size() < 20)
                            refreshLayout.setNoData(true);
                    } else ToastUtil2.showToast(data.getMessage());
                    // Dismissal is skipped once the activity is finishing, which covers a reply
                    // that arrives after the page has been closed.
                    if (!isFinishing() && loadingDialog != null)
                        loadingDialog.dismiss();
                    //无论当前的刷新状态是什么，刷新数据之后都将其设置为加载状态消失
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * The order matters: findViews must fill the view fields before initView uses them, and
     * initView already sends the first request with whatever the search box holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_doctor_activity);
        findViews();
        initView();
        bindClickListeners();
    }

    private void bindClickListeners() {
        deleteIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Reads the service type, wires the adapter and row clicks for it, sets up the empty view and
     * both refresh listeners, and fires the first search. The "type" extra must be present,
     * because toString is called on it directly. A value other than FamilyDoctor or
     * NetworkHospital leaves the list without an adapter.
     */
    private void initView() {
        /**
         * 得到传递过来的服务类型
         */
        Object obj = getIntent().getSerializableExtra("type");
        serviceType = obj.toString();
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_search);
        doctors = new ArrayList<>();
        cachedDoctors = new ArrayList<>();
        // 根据服务类型选择适配器和列表的点击事件
        if (serviceType.equals("FamilyDoctor")) {
            familyDoctorAdapter = new DoctorListAdapter(this, doctors);
            listView.setAdapter(familyDoctorAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("source", "homedocctor");
                    // position indexes doctors directly, and that is the same list the adapter
                    // shows.
                    dataMap.put("userId", doctors.get(position).getUserId());
                    IntentUtils.startActivity(SearchDoctorActivity.this, DoctorDetailActivity.class, false, dataMap);
                }
            });

        } else if (serviceType.equals("NetworkHospital")) {
            networkHospitalAdapter = new SearchDoctorAdapter(SearchDoctorActivity.this, doctors, true);
            listView.setAdapter(networkHospitalAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //网络医院跳转到网络医院详情页
                    Intent intent = new Intent(SearchDoctorActivity.this, InternetDoctorDetailActivity.class);
                    // The whole SearchDoctor is passed as a Serializable extra, with the service
                    // type as source, instead of a user id as in the family doctor branch. The
                    // cast requires the SearchDoctor object to be Serializable at runtime.
                    intent.putExtra("doctor", (Serializable) doctors.get(position));
                    intent.putExtra("source", serviceType);
                    startActivity(intent);
                }
            });
        }
        emptyView.setDataText(getResources().getString(R.string.no_data));
        emptyView.setImageVisity(View.VISIBLE);
        // The list shows the empty view whenever the adapter has no rows, including while the
        // first request is still pending.
        listView.setEmptyView(emptyView);
        refreshLayout.setColorScheme(
                R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);
        // 设置下拉刷新的监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay runs the reload on a later pass of the main thread's message loop
                // instead of inside the refresh callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重新加载第一页数据
                        refreshDoctors();
                    }
                }, 0L);
            }
        });
        // 设置上拉加载的监听器
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 请求分页的医生列表数据
                        loadNextPage();
                    }
                }, 0L);
            }
        });
        requestDoctors(searchEdit.getText().toString());
    }

    /**
     * 网络请求
     *
     * @param value 搜索的内容
     */
    private void requestDoctors(String value) {
        // The dialog is created on the first request and reused for every later one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(SearchDoctorActivity.this, R.style.DialogTheme);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
        //service_type属性是请求医生的类型，可能是家庭医生，也可能是网络医院
        String url = "http://api.doctor-service.example/wenzhen-api/v1/user/doctor/find";
        RequestParams params = new RequestParams(url);
        // page_size 20 must match the 20 the handler uses to detect the last page.
        params.addBodyParameter("service_type", serviceType);
        //匹配搜索的内容参数传递搜索的名字即可
        params.addBodyParameter("search", value);
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
    }

    /**
     * 初始化View
     */
    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        searchEdit = (EditText) findViewById(R.id.edt_search_new);
        listView = (ListView) findViewById(R.id.lv_data);
        searchButton = (Button) findViewById(R.id.btn_search);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        emptyView = (NotDataView) findViewById(R.id.no_data_view);
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // pageIndex is raised before the request, and the handler lowers it again if that request
        // fails. cachedDoctors is left untouched, so a successful reply is appended.
        pageIndex++;
        requestDoctors(searchEdit.getText().toString());
    }

    /**
     * 刷新数据
     */
    private void refreshDoctors() {
        // Clearing cachedDoctors makes the handler treat the reply as a fresh first page.
        // setNoData(false) lets pull-up loading work again after an earlier short page.
        pageIndex = 1;//第一页
        cachedDoctors.clear();
        doctors.clear();
        refreshLayout.setNoData(false);//重置标志位
        requestDoctors(searchEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**搜索按钮*/
            case R.id.btn_search:
                // Same reset as refreshDoctors, so a new search term starts at page 1 with empty
                // lists instead of appending to the old results.
                pageIndex = 1;
                refreshLayout.setNoData(false);
                cachedDoctors.clear();
                doctors.clear();
                requestDoctors(searchEdit.getText().toString());
                break;
            /**清除所有的搜索数据*/
            case R.id.iv_delete:
                // Only empties the box; the listed results stay until the next search or refresh.
                searchEdit.setText("");
                break;
        }

    }
}
