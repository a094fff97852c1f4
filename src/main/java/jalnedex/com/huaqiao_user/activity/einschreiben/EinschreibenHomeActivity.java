/*
 * Lists hospitals with paging, a name search and an area filter, built on
 * BaseListviewActivity<Hospital>. Every fetch goes through requestHospitals, which sends the
 * keyword, a page size of 20, pageIndex and, when an area has been picked, its code. The response
 * text reaches parseHospitals through the OnResultListener registered in bindViews and is handed
 * to onDataLoaded. A search header sits at the top of the list, so row positions are one ahead of
 * dataList indexes. Tapping a hospital opens DepartmentSearchActivity with its id and name.
 */
package jalnedex.com.huaqiao_user.activity.einschreiben;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import jalnedex.com.huaqiao_user.pagers.HospitalAdapter;
import jalnedex.com.huaqiao_user.common.BaseListviewActivity;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Hospital;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.AddressPickerHelper;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 *  预约挂号(首页)
 *    医院列表
 *
 */
public class EinschreibenHomeActivity extends BaseListviewActivity<Hospital> {

  private AppHeadView headView;

  private ListView listView2;
  private TextView areaTextView;

  /**
   * Empty until an area is picked; while empty, requestHospitals adds no area filter.
   */
  private String areaCode;
  private CustomPopupWindow areaPopup;

  @Override
  protected void loadNextPage() {
    // The base class runs first and the fetch follows, so the request carries the pageIndex as the
    // base class left it.
    super.loadNextPage();
    requestHospitals();
  }

  @Override
  protected void resetPaging() {
    super.resetPaging();
    requestHospitals();
  }

  private NotDataView noDataView;

  /**
   * Starts empty and is changed only by the search button, which never stores empty input.
   */
  private String keyword = "";

  private void parseHospitals(String json) {
    Type type = new TypeToken<CommentData<List<Hospital>>>() {
    }.getType();
    CommentData<List<Hospital>> data = new Gson().fromJson(json, type);

    onDataLoaded(data);
  }

  private void setupRefreshLayout() {
    initSearchHeader();
    noDataView = (NotDataView) findViewById(R.id.no_data_view);
  }

  private void bindViews() {
    // The first page is requested before the adapter and the result listener below are set up.
    requestHospitals();
    showProgressRes(R.string.loading_up);
    noDataView.setDataText("暂无可查询医院");
    listView2.setEmptyView(noDataView);

    // adapter and dataList belong to the base class; onDataLoaded is expected to fill the same
    // dataList this adapter shows.
    adapter = new HospitalAdapter(EinschreibenHomeActivity.this, dataList);
    listView2.setAdapter(adapter);
    setListener(new OnResultListener() {
      @Override
      public void onResult(String str) {
        parseHospitals(str);
      }
    });
  }

  private void requestHospitals() {
    RequestParams params = new RequestParams("http://api.clinic.example/wenzhen-api/v1/hospital/list");
    params.addQueryStringParameter("name", keyword);
    params.addQueryStringParameter("page_size", String.valueOf(20));
    params.addQueryStringParameter("page_index", pageIndex + "");

    if (!TextUtils.isEmpty(areaCode)) {
      // The area code goes in as a body parameter, unlike the name and paging values, which are
      // query parameters.
      params.addBodyParameter("filter.areaCode", areaCode);
    }

    XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
  }

  private void initSearchHeader() {

    listView2 = getListView();
    View view = getLayoutInflater().inflate(R.layout.healthtest_areasearch_include, null);
    final EditText searchEdit = (EditText) view.findViewById(R.id.edt_search_new);
    Button searchBtn = (Button) view.findViewById(R.id.btn_search);
    areaTextView = (TextView) view.findViewById(R.id.tv_all_address);

    searchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty input only shows a toast. Any previous keyword stays in effect, so clearing the
        // box does not reset the search.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
          ToastUtil2.showToastFor("请输入医院名称", 1000);
        } else {
          keyword = searchEdit.getText().toString();
          resetPaging();
        }
      }
    });

    // The header takes list position 0, which shifts every hospital row down by one.
    listView2.addHeaderView(view);
    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header. Position 3, for example, maps to dataList index 2.
        if (position > 0) {
          Map<String, Object> map = new HashMap<>();
          map.put("hospitalId", dataList.get(position - 1).getId());
          map.put("title", dataList.get(position - 1).getHospitalName());
          IntentUtils.startActivity(EinschreibenHomeActivity.this, DepartmentSearchActivity.class, false, map);
        }
      }
    });

    areaTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAreaPicker();
      }
    });
  }

  private void showAreaPicker() {
    // The popup is created once and reused on later taps, so the selection listener is attached
    // only once.
    if (areaPopup == null) {
      areaPopup = AddressPickerHelper.showAddressPicker(this, new AddressPickerHelper.AddressSelectListener() {

        @Override
        public void onAddressSelected(String code, String address) {
          // Picking an area only stores the code and label; the new area applies to the next
          // search or page request, not immediately.
          areaCode = code;
          areaTextView.setText(address);
        }


      });
      areaPopup.showAsDropDown(areaTextView);
    } else {
      areaPopup.showAsDropDown(areaTextView);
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
    headView.setTextCenter("挂号预约");
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // setupRefreshLayout must run before bindViews, since bindViews uses the noDataView and
    // listView2 that it fills.
    setContentView(R.layout.healthtest_main_activity);
    super.onCreate(savedInstanceState);
    initHeadView();
    setupRefreshLayout();
    bindViews();
  }
}
