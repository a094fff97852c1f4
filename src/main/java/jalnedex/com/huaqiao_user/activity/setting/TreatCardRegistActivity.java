/*
 * Lists hospitals from a paged GET request, 20 per page, filtered by the search text and an
 * optional area code from the address picker. Each request's reply arrives in the handler: case 1
 * parses and appends the hospitals, case 0 shows a network toast, and both dismiss the progress
 * dialog. Pull-to-refresh and the search button restart from page 1, while loading at the bottom
 * asks for the next page. The "data" extra decides what a tapped hospital does: "regist" and
 * "forget" open FillInformationActivity for a result, and any other value returns the hospital to
 * the caller with result code 100.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.HospitalAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Hospital;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 注册诊疗卡 做了通用，选择所有医院列表（注册，绑定，忘记密码等）
 *
 */
public class TreatCardRegistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题头
     */
    private AppHeadView headView;
    private int retry = 0;
    /**
     * 选择地址后，选择该地址的医院
     */
    private TextView address;
    private Button btn_search;
    private EditText edt_serarch_new;
    private CustomPopupWindow pw_address;
    private String areaCode;
    private List<Hospital> mHospital;
    /**
     * Kept as a copy of mHospital after each successful page and cleared together with it on
     * reload.
     */
    private List<Hospital> mHospitals;
    private HospitalAdapter hospitalAdapter;
    private ListView mListView;
    private ImageView deleteView;
    /**
     * 分页用的
     */
    private int page = 1;
    private RefreshLayout swipeLayout;
    /**
     * Case 0 rolls page back so a failed load can be retried: with page at 3, a failure returns it
     * to 2 and the next load asks for 3 again.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    if (page > 1) page--;
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    break;
                case 1:
                    handleResponse(msg.obj.toString());
                    break;
                default:
                    break;
            }
            // Runs for every message, so the progress dialog shown before a request is closed on
            // success, failure or an unknown message.
            dismissProgress();
        }
    };
    /**
     * 记录注册还是选择医院
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treat_card_regist);

        findViews();
        initData();
        bindListeners();

    }

    private void bindListeners() {
        deleteView.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        address.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type is set in initData from the launching intent; a null "data" extra would
                // fail here and in initData because equals is called on it directly.
                if (type.equals("regist")) {
                    Intent i = new Intent(TreatCardRegistActivity.this, FillInformationActivity.class);
                    i.putExtra("hospital", (Serializable) mHospital.get(position));
                    startActivityForResult(i, 1);
                } else if (type.equals("forget")) {
                    Intent i = new Intent(TreatCardRegistActivity.this, FillInformationActivity.class);
                    i.putExtra("hospital", (Serializable) mHospital.get(position));
                    startActivityForResult(i, 1);
                } else {
                    Intent i = new Intent();
                    i.putExtra("hospital", (Serializable) mHospital.get(position));
                    // Result code 100 carries the chosen hospital under "hospital", which is what
                    // a caller that opened this screen as a picker reads back.
                    setResult(100, i);
                    finish();
                }
            }
        });
    }
    private void initData() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The caller must put a non-null "data" extra; TreatCardAddActivity passes "regist".
        type = getIntent().getStringExtra("data");
        if (type.equals("regist")) {
            headView.setTextCenter("注册诊疗卡");
        } else if (type.equals("forget")) {
            headView.setTextCenter("选择医院");
        } else {
            headView.setTextCenter("选择医院");
        }
        mHospital = new ArrayList<>();
        mHospitals = new ArrayList<>();
        hospitalAdapter = new HospitalAdapter(this, mHospital);
        mListView.setAdapter(hospitalAdapter);
        swipeLayout.setColorScheme(R.color.color_blue, R.color.color_blue, R.color.color_blue, R.color.color_blue);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loading is posted to the layout's queue rather than run inside the refresh
                // callback.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                }, 0);
            }
        });
        swipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 0);
            }
        });
        edt_serarch_new.setHint("医院");
        // The first page is requested as soon as the screen is set up, with no area filter and an
        // empty name.
        showProgress(R.string.loading_, false);
        reloadData();
    }


    private void handleResponse(String result) {
        // An empty reply changes nothing here, so the refresh and loading indicators keep their
        // state; the handler still dismisses the progress dialog.
        if (!TextUtils.isEmpty(result)) {
            Type groupType = new TypeToken<CommentData<List<Hospital>>>() {
            }.getType();
            Gson gson = new Gson();
            CommentData<List<Hospital>> lists = gson.fromJson(result, groupType);
            if (lists.isSuccess()) {
                List<Hospital> lstReceive = lists.getData();
                if (lstReceive != null) {
                    if (mHospital.size() == 0) mHospital.clear();
                    // Appends to what is already shown; reloadData clears the list first, so page
                    // 1 replaces the list and later pages extend it.
                    mHospital.addAll(lstReceive);
                    mHospitals.clear();
                    mHospitals.addAll(mHospital);
                    hospitalAdapter.notifyDataSetChanged();
                    // A short page marks the end: receiving 13 hospitals sets no-data so no
                    // further page is requested, while exactly 20 allows one more load, which
                    // stops the paging if it returns fewer.
                    if (lists.getData().size() < 20) {
                        swipeLayout.setNoData(true);
                    }
                }
            } else {
                ToastUtil2.showToast(lists.getMessage());
                // A server-side failure also undoes the page increment, the same as a network
                // failure in the handler.
                if (page > 1) page--;
            }
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
        }
    }



    /**
     * Increments before requesting; the handler or handleResponse decrements again if the request
     * fails.
     */
    private void loadNextPage() {
        page++;
        requestHospitals();
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Clears both lists and re-enables paging before asking for page 1, so a new search or
        // area does not mix with the old results.
        mHospital.clear();
        mHospitals.clear();
        page = 1;
        swipeLayout.setNoData(false);
        requestHospitals();
    }

    private void findViews() {
        mListView = (ListView) findViewById(R.id.lv_treat);
        address = (TextView) findViewById(R.id.tv_all_address);
        edt_serarch_new = (EditText) findViewById(R.id.edt_search_new);
        headView = (AppHeadView) findViewById(R.id.headview);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        btn_search = (Button) findViewById(R.id.btn_search);
    }

    private void showAddressPicker() {
        // The picker window is built once and reused; a selection stores the area code, shows its
        // name and reloads from page 1.
        if (pw_address == null) {
            pw_address = AddressPickerHelper.showAddressPicker(this, new AddressPickerHelper.AddressSelectListener() {
                @Override
                public void onAddressSelected(String code, String name) {
                    areaCode = code;
                    address.setText(name);
                    reloadData();
                }
            });
            pw_address.showAsDropDown(address);
        } else {
            pw_address.showAsDropDown(address);
        }
    }

    private void requestHospitals() {
        String url = "http://api.clinic.example/wenzhen-api/v1/hospital/list";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page_index", String.valueOf(page));
        params.addBodyParameter("page_size", String.valueOf(20));
        // The current search text is sent on every page request, so later pages keep the filter
        // used for the first one unless the text has been edited since.
        params.addBodyParameter("name", edt_serarch_new.getText().toString());
        // The area filter is added only after an area has been picked; until then all areas are
        // listed.
        if (!TextUtils.isEmpty(areaCode)) {
            params.addBodyParameter("filter.areaCode", areaCode);
        }
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from FillInformationActivity is passed up and this screen closes,
        // which in turn lets TreatCardAddActivity close too.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_address:
                showAddressPicker();
                break;
            case R.id.btn_search:
                showProgress(R.string.loading_, false);
                reloadData();
                break;
            case R.id.iv_delete:
                // Clearing the text does not reload; the list changes only on the next search,
                // refresh or page load.
                edt_serarch_new.setText("");
                break;
        }
    }


}
