/*
 * Lists hospitals that offer health checkups, one page at a time, filtered by a search phrase and
 * an optional area chosen from a popup. onCreate builds a header row with the area and search
 * controls above the list, installs the adapter and a result listener, then loads the first page.
 * Every filter change and both paging hooks end in requestHospitals. That method builds the query
 * from the current search text, areaCode and the inherited pageIndex, and replies come back
 * through parseJson into onDataLoaded. Tapping a hospital opens its checkup packages and passes
 * the hospital's name and id.
 */
package jalnedex.com.huaqiao_user.activity.healthtest;

import android.os.Bundle;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.health.HealthTestMainAdapter;
import jalnedex.com.huaqiao_user.common.BaseListviewActivity;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HealthTestMainModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class HealthTestMainActivity extends BaseListviewActivity<HealthTestMainModel> {
    private AppHeadView headView;
    private ListView listView3;
    private TextView areaText;
    private EditText searchEdit;
    private CustomPopupWindow areaPopup;

    /**
     * Code from the area picker; it stays null until the first selection, and while it is empty no
     * area filter is sent.
     */
    private String areaCode;

    private void parseJson(String result) {
        // The anonymous TypeToken subclass keeps the full generic type that Gson needs to build
        // the nested list; malformed text makes fromJson throw before dismissProgress is reached.
        Type type = new TypeToken<CommentData<List<HealthTestMainModel>>>() {
        }.getType();
        CommentData<List<HealthTestMainModel>> data = new Gson().fromJson(result, type);
        onDataLoaded(data);

        dismissProgress();
    }

    private void setupRefreshLayout() {
        adapter = new HealthTestMainAdapter(dataList);
        listView3.setAdapter(adapter);
        setListener(new OnResultListener() {
            @Override
            public void onResult(String messsage) {
                parseJson(messsage);
            }
        });

        // The progress indicator shown here is hidden in parseJson once the reply has been
        // handled.
        showProgress(R.string.loading_, false);

        resetPaging();
    }

    private void bindViews() {
        listView3 = getListView();
        // The header is inflated without a parent and becomes the list's row at position 0.
        View view = getLayoutInflater().inflate(R.layout.healthtest_areasearch_include, null);
        areaText = (TextView) view.findViewById(R.id.tv_all_address);
        searchEdit = (EditText) view.findViewById(R.id.edt_search_new);
        Button searchBtn = (Button) view.findViewById(R.id.btn_search);

        ImageView deleteBtn = (ImageView) view.findViewById(R.id.iv_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.loading_, false);
                // A new search restarts paging; requestHospitals reads the search box when it
                // sends, so the text typed now is what gets used.
                resetPaging();
            }
        });
        // This runs in initViews, before setupRefreshLayout sets the adapter; older Android
        // versions reject addHeaderView after setAdapter.
        listView3.addHeaderView(view);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so every hospital sits one position later: tapping
                // the first hospital gives position 1 and reads dataList.get(0), and taps on the
                // header are ignored.
                if (position > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("hospital", dataList.get(position - 1).getHospitalName());
                    map.put("hospitalId", dataList.get(position - 1).getId());
                    // HospitalMealActivity reads the "hospital" and "hospitalId" extras when it
                    // starts.
                    IntentUtils.startActivity(HealthTestMainActivity.this, HospitalMealActivity.class, false, map);
                }
            }
        });

        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPopup();
            }
        });
    }

    private void initViews() {
        bindViews();
    }

    private void showAreaPopup() {
        // The picker is built once and reused on later taps, so its listener keeps updating
        // areaCode and the label for the life of the activity.
        if (areaPopup == null) {
            areaPopup = AddressPickerHelper.showAddressPicker(this, new AddressPickerHelper.AddressSelectListener() {
                @Override
                public void onAddressSelected(String code, String addressStr) {
                    showProgress(R.string.loading_, false);

                    areaCode = code;
                    areaText.setText(addressStr);

                    // Reloads from page one so the new area filter applies to the whole list.
                    resetPaging();
                }
            });
            areaPopup.showAsDropDown(areaText);
        } else {
            areaPopup.showAsDropDown(areaText);
        }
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

        headView.setTextCenter("体检预约");
    }

    private void requestHospitals() {
        String url = "http://api.clinic.example/wenzhen-api/v1/hospital/getQueryHospitalList/";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("serviceType", "medicalAmt");
        // The search text is always sent, even when empty; the area filter is added only after an
        // area has been picked.
        params.addBodyParameter("search", searchEdit.getText().toString());
        if (!TextUtils.isEmpty(areaCode)) {
            params.addBodyParameter("filter.areaCode", areaCode);
        }
        // pageIndex is inherited and read after the super call in loadNextPage or resetPaging, so
        // it holds whatever that call just set.
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));

        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        requestHospitals();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        requestHospitals();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs; initViews must come before
        // setupRefreshLayout because the first request there reads searchEdit.
        setContentView(R.layout.healthtest_main_activity);
        super.onCreate(savedInstanceState);
        initHeadView();
        initViews();
        setupRefreshLayout();
    }
}
