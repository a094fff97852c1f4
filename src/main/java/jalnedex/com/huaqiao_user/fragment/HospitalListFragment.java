/*
 * Lists hospitals that offer the immunePlan service. A header row holds a keyword search box and
 * an area picker, and tapping a hospital opens InoculateOrderInfoActivity with its name. It relies
 * on BaseListFragment's adapter, data list, page index and progress helpers. resetPaging and
 * loadNextPage are overridden to request the current page. The listener set in bindViews parses
 * each reply and hands it to onDataLoaded. A new search, a new area and the first display all
 * restart paging with the current filters.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import jalnedex.com.huaqiao_user.activity.pregnancy.InoculateOrderInfoActivity;
import jalnedex.com.huaqiao_user.adapter5.ImmuneOrderAdapter;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.PrognancyOrder;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class HospitalListFragment extends BaseListFragment<PrognancyOrder> implements View.OnClickListener {
    private TextView areaText;
    private EditText searchInput;
    /**
     * Area code from the picker. It stays null until the first selection, and while empty the area
     * filter is left out of the request.
     */
    private String areaCode;

    /**
     * Built on the first tap of the area text and reused for later taps.
     */
    private CustomPopupWindow areaPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, because bindViews uses the root view and list view it
        // provides.
        super.onCreateView(inflater, container, savedInstanceState);
        prepareData();
        bindViews();
        return getRootView();
    }

    /**
     * Passes the parsed reply to the base class's onDataLoaded, then closes the progress dialog
     * opened before the request.
     */
    private void parseHospitals(String json){
        Type hospitalType = new TypeToken<CommentData<List<PrognancyOrder>>>(){}.getType();
        CommentData<List<PrognancyOrder>> commentData = new Gson().fromJson(json,hospitalType);
        onDataLoaded(commentData);
        dismissProgress();
    }

    private void prepareData(){}

    /**
     * Opens the area picker. The first call builds it with a selection callback; later calls show
     * the same popup under areaText.
     */
    private void setupRefresh(){
        if (null == areaPopup){
            areaPopup = AddressPickerHelper.showAddressPicker(getActivity(), new AddressPickerHelper.AddressSelectListener() {
                @Override
                public void onAddressSelected(String addressCode, String address) {
                    // A selection stores the code and label, then restarts paging, which reloads
                    // the list with the new area filter.
                    showProgress(R.string.loading_, false);
                    areaCode = addressCode;
                    areaText.setText(address);
                    resetPaging();
                }
            });
            areaPopup.showAsDropDown(areaText);
        }else{
            areaPopup.showAsDropDown(areaText);
        }
    }

    private void bindViews(){
        adapter = new ImmuneOrderAdapter(getActivity(),dataList);
        getListView().setAdapter(adapter);

        // Header with the area label, search field, clear icon and search button, added above the
        // list rows.
        View searchLog = LayoutInflater.from(getActivity()).inflate(R.layout.healthtest_areasearch_include,null);
        areaText = (TextView) searchLog.findViewById(R.id.tv_all_address);
        Button searchButton = (Button) searchLog.findViewById(R.id.btn_search);
        searchInput = (EditText) searchLog.findViewById(R.id.edt_search_new);
        ImageView deleteInput = (ImageView) searchLog.findViewById(R.id.iv_delete);
        deleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        // As a header it takes list position 0, which the item click handler accounts for.
        getListView().addHeaderView(searchLog);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.loading_, false);
                resetPaging();
            }
        });

        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupRefresh();
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so position 1 maps to dataList index 0.
                if (position > 0){
                    Map<String,Object> params = new HashMap<>();
                    params.put("hospitalName",dataList.get(position-1).getHospitalName());
                    IntentUtils.startActivity(getActivity(),InoculateOrderInfoActivity.class,params);
                }
            }
        });

        // Registers the reply parser before the first load below is started.
        setListener(new OnResultListener() {
            @Override
            public void onResult(String msg) {
                parseHospitals(msg);
            }
        });

        // Starts the first load. It comes last because loadHospitals reads searchInput, which is
        // bound above.
        showProgress(R.string.loading_, false);
        resetPaging();
    }

    /**
     * The search text is always sent, even when empty, and the page size is fixed at 20. pageIndex
     * is whatever the base class holds after resetPaging or loadNextPage.
     */
    private void loadHospitals(){
        RequestParams requestParams = new RequestParams("https://api.health-app.example/wenzhen-api/v1/hospital/getQueryHospitalList/");
        requestParams.addBodyParameter("serviceType","immunePlan");
        requestParams.addBodyParameter("search",searchInput.getText().toString());
        if (!TextUtils.isEmpty(areaCode)){
            requestParams.addBodyParameter("filter.areaCode",areaCode);
        }
        requestParams.addBodyParameter("page_index",String.valueOf(pageIndex));
        requestParams.addBodyParameter("page_size",String.valueOf(20));

        XUtilsHttp.request2(HttpMethod.GET,handler,requestParams, 1,true,null);
    }

    @Override
    protected void loadNextPage() {
        // Runs before loadHospitals, so the request uses the pageIndex the base call leaves.
        super.loadNextPage();
        loadHospitals();
    }

    @Override
    protected void resetPaging() {
        // Base reset runs first, then the request is sent with the reset page index and the
        // current filters.
        super.resetPaging();
        loadHospitals();
    }

    @Override
    public void onClick(View v) {

    }
}
