/*
 * Lists hospitals that offer pregnancy check-ups, fetched page by page and filtered by a search
 * text and an optional area picked in a popup. A header with the area label and search box sits
 * above the list. resetPaging and loadNextPage both call requestHospitals. The reply reaches the
 * ResponseCallback set in bindViews, Gson parses it into a CommentData wrapper, and the base
 * class's onDataLoaded receives it. Picking an area stores its code, updates the label and
 * restarts paging. Tapping a row opens the order info screen for a result, passing the hospital
 * name.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import jalnedex.com.huaqiao_user.activity.pregnancy.PregnancyOrderInfoActivity;
import jalnedex.com.huaqiao_user.adapter5.PregnancyOrderAdapter;
import jalnedex.com.huaqiao_user.callback.ResponseCallback;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.PrognancyOrder;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class PregnancyHospitalFragment extends BaseListFragment<PrognancyOrder> implements View.OnClickListener {

    private CustomPopupWindow areaPopup;
    private TextView areaView;
    private EditText searchEdit;
    private String areaCode;

    private void requestHospitals() {
        // Each call sends the current search text, the area code only when one is set, the page
        // index and a fixed page size of 20, all added as body parameters on a GET request.
        RequestParams params = new RequestParams("http://api.hospital.example/wenzhen-api/v1/hospital/getQueryHospitalList/");
        params.addBodyParameter("serviceType", "pregnancyCheck");
        params.addBodyParameter("search", searchEdit.getText().toString());
        if (!TextUtils.isEmpty(areaCode)) {
            params.addBodyParameter("filter.areaCode", areaCode);
        }
        // Both paging overrides call super first, so any change the base class makes to pageIndex
        // is in place before it is read here.
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    private void bindViews() {
        adapter = new PregnancyOrderAdapter(getActivity(), dataList);
        getListView().setAdapter(adapter);

        View head = LayoutInflater.from(getActivity()).inflate(R.layout.healthtest_areasearch_include, null);
        areaView = (TextView) head.findViewById(R.id.tv_all_address);
        searchEdit = (EditText) head.findViewById(R.id.edt_search_new);
        ((ImageView) head.findViewById(R.id.iv_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not start a request; the next refresh or page load sends
                // an empty search.
                searchEdit.setText("");
            }
        });
        getListView().addHeaderView(head);

        setListener(new ResponseCallback() {
            @Override
            public void onResponse(String s) {
                // The progress shown here is dismissed at the end of onDataLoaded, once parsing is
                // done.
                showProgress(R.string.loading_, false);
                onDataLoaded(s);
            }
        });

        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only opens the area picker; the list reloads after an area is chosen.
               setupRefresh();
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the search header
                if (position>0){
                    Map<String, Object> map = new HashMap<>();
                    map.put("hospitalName",dataList.get(position-1).getHospitalName());
                    IntentUtils.startActivityForResult(getActivity(), PregnancyOrderInfoActivity.class,map,200);
                }
            }
        });

        // The first page is requested only after the adapter, header and response listener are all
        // in place.
        resetPaging();
    }

    private void setupRefresh() {
        // The picker popup is built on the first tap and reused after that, so later taps just
        // show it again under the area label.
        if (areaPopup==null) {
            areaPopup = AddressPickerHelper.showAddressPicker(getActivity(), new AddressPickerHelper.AddressSelectListener() {
                @Override
                public void onAddressSelected(String code, String name) {
                    showProgress(R.string.loading_, false);

                    // The code and label are set before resetPaging, so the new request already
                    // carries filter.areaCode.
                    areaCode = code;
                    areaView.setText(name);

                    resetPaging();
                }
            });
            areaPopup.showAsDropDown(areaView);
        } else {
            areaPopup.showAsDropDown(areaView);
        }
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

    private void onDataLoaded(String content) {
        Type type = new TypeToken<CommentData<List<PrognancyOrder>>>() {
        }.getType();
        // Gson throws on malformed JSON and returns null for null content.
        CommentData<List<PrognancyOrder>> data = new Gson().fromJson(content, type);

        onDataLoaded(data);
        dismissProgress();
    }

    private void prepare() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        prepare();
        bindViews();
        return getRootView();
    }

    @Override
    public void onClick(View v) {

    }
}
