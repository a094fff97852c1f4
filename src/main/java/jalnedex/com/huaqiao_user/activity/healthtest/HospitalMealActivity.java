/*
 * Shows the checkup packages of one hospital, received as extras from the hospital list, with
 * filters for gender, plan type and price order. onCreate first builds the header row, where each
 * of three labels opens a popup of choices, then reads the hospital extras, installs the adapter
 * and requests page one. A choice in any popup updates gender, planType or sortOrder and restarts
 * paging. requestPackages turns the non-empty filters, hospitalId and the inherited pageIndex into
 * the query. Tapping a package opens its detail screen with the package id and hospital name.
 */
package jalnedex.com.huaqiao_user.activity.healthtest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.StringListAdapter;
import jalnedex.com.huaqiao_user.adapter.health.HospitalMealAdapter;
import jalnedex.com.huaqiao_user.common.BaseListviewActivity;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HospitalMeal;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class HospitalMealActivity extends BaseListviewActivity<HospitalMeal> {
    private AppHeadView headView;
    private TextView sortText;
    private TextView typeText;
    private TextView priceText;
    private ListView listView4;

    private String hospitalName;
    private String hospitalId;
    private String gender; // 按性别筛选。men-男，women-女

    private String planType;// 体检类型。children-儿童体检，subHealth-亚健康，basis-基础体检，unit-单位体检，middleAgedOld-中老年体检

    /**
     * Price direction, "ASC" or "DESC"; when it is null or empty, no sort parameter is sent.
     */
    private String sortOrder;

    /**
     * Copies the varargs into a new ArrayList, so each popup gets its own list of labels.
     */
    private List<String> toList(String... args) {
        List<String> list = new ArrayList<>();
        for (String s : args) {
            list.add(s);
        }
        return list;
    }

    private void parseJson(String result) {
        // As on the hospital list, the TypeToken keeps the nested generic type for Gson, and
        // malformed text throws before the progress indicator is dismissed.
        Type type = new TypeToken<CommentData<List<HospitalMeal>>>() {
        }.getType();
        CommentData<List<HospitalMeal>> data = new Gson().fromJson(result, type);
        onDataLoaded(data);

        dismissProgress();
    }

    private void showFilterPopup(final List<String> items, final TextView anchor) {
        // A new popup is built on every tap, so nothing carries over from an earlier one.
        final CustomPopupWindow popup = new CustomPopupWindow(this, R.layout.list_pop2, false);
        ListView listView = (ListView) popup.getContentLayout().findViewById(R.id.lv_data);
        listView.setAdapter(new StringListAdapter(this, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();

                // Cases match the visible label text, so they must stay identical to the strings
                // passed to toList in setupRefreshLayout; a label with no case changes no filter
                // but still triggers a reload.
                switch (items.get(position)) {
                    case "全部":
                        // "全部" clears only the filter that belongs to the tapped anchor and
                        // restores that anchor's placeholder; any anchor other than sortText and
                        // typeText is taken to be the price label.
                        if (anchor.equals(sortText)) {
                            sortText.setText("按性别筛选");
                            gender = "";
                        } else if (anchor.equals(typeText)) {
                            typeText.setText("按类型筛选");
                            planType = "";
                        } else {
                            priceText.setText("按价格筛选");
                            sortOrder = "";
                        }
                        break;
                    case "男":
                        // A specific choice stores only the query value; the anchor keeps its
                        // current text.
                        gender = "men";
                        break;
                    case "女":
                        gender = "women";
                        break;
                    case "儿童体检":
                        planType = "children";
                        break;
                    case "亚健康体检":
                        planType = "subHealth";
                        break;
                    case "基础体检":
                        planType = "basis";
                        break;
                    case "单位体检":
                        planType = "unit";
                        break;
                    case "中老年体检":
                        planType = "middleAgedOld";
                        break;
                    case "价格从高到低":
                        // Example: "价格从高到低" sets DESC, so the next request sends sort=DESC
                        // together with sortField=timesPrice.
                        sortOrder = "DESC";
                        break;
                    case "价格从低到高":
                        sortOrder = "ASC";
                        break;
                }

                showProgress(R.string.loading_, false);
                // Every choice, including "全部", restarts from page one so the new set of filters
                // applies to the whole list.
                resetPaging();
            }
        });

        popup.showAsDropDown(anchor);
    }

    private void setupRefreshLayout() {
        initHeadView();

        listView4 = getListView();

        View view = getLayoutInflater().inflate(R.layout.healthtest_typesearch_include, null);

        sortText = (TextView) view.findViewById(R.id.tv_intelligent_sorting);
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sortText label opens the gender choices.
                showFilterPopup(toList("全部", "男", "女"), sortText);
            }
        });

        typeText = (TextView) view.findViewById(R.id.tv_all_address);
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(toList("全部", "儿童体检", "单位体检", "基础体检", "亚健康体检", "中老年体检"), typeText);
            }
        });

        priceText = (TextView) view.findViewById(R.id.tv_sickness);
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(toList("全部", "价格从低到高", "价格从高到低"), priceText);
            }
        });

        // The header is added before bindViews sets the adapter, which older Android versions
        // require.
        listView4.addHeaderView(view);

        listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so position 1 maps to dataList.get(0).
                if (position > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", dataList.get(position - 1).getId());
                    map.put("hospital", hospitalName);
                    // MealDetailActivity reads the "id" and "hospital" extras put here.
                    IntentUtils.startActivity(HospitalMealActivity.this, MealDetailActivity.class, false, map);
                }
            }
        });
    }

    private void bindViews() {
        // HealthTestMainActivity supplies both extras; if either is missing, toString throws a
        // NullPointerException.
        hospitalName = getIntent().getSerializableExtra("hospital").toString();
        hospitalId = getIntent().getSerializableExtra("hospitalId").toString();

        adapter = new HospitalMealAdapter(dataList);
        // listView4 is assigned in setupRefreshLayout, which onCreate calls first.
        listView4.setAdapter(adapter);
        setListener(new OnResultListener() {
            @Override
            public void onResult(String messsage) {
                parseJson(messsage);
            }
        });

        showProgress(R.string.loading_, false);

        resetPaging();// 请求第一页
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextCenter("体检套餐");
    }

    private void requestPackages() {
        String url = "http://api.clinic.example/wenzhen-api/v1/hospital/getQueryPackageList/";
        RequestParams params = new RequestParams(url);

        // TextUtils.isEmpty treats null and "" the same way, so both unset and cleared filters are
        // left out of the query.
        if (!TextUtils.isEmpty(planType)) {
            params.addBodyParameter("medicalPlanType", planType);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.addBodyParameter("gender", gender);
        }

        if (!TextUtils.isEmpty(sortOrder)) {
            params.addBodyParameter("sort", sortOrder);// 按价格高低排列
        }

        // sortField is sent on every request, whether or not a direction is set.
        params.addBodyParameter("sortField", "timesPrice");

        params.addBodyParameter("serviceType", "medicalAmt");// 服务类型。medicalAmt-体检
        // hospitalId is read in bindViews, and every request is sent from there or later.
        params.addBodyParameter("hospitalId", hospitalId);
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));

        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        requestPackages();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        requestPackages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.healthtest_meal_activity);
        super.onCreate(savedInstanceState);
        // setupRefreshLayout must run first, because it assigns listView4 and adds the header, and
        // bindViews uses both.
        setupRefreshLayout();
        bindViews();
    }
}
