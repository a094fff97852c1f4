/*
 * Shows a paged list of doctors for one small department and opens a detail screen when a doctor
 * is tapped. onCreateView lets the base list fragment build its view, then setupRefresh reads the
 * department id, starts the first request and wires the adapter, the item click and the result
 * listener. Each request, whether the first load, the next-page hook or the paging reset, goes
 * through loadDoctors using the base class's current pageIndex. Result strings delivered to the
 * registered listener are decoded by parseDoctors and handed to onDataLoaded.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.einschreiben.DepartmentDetailActivity;
import jalnedex.com.huaqiao_user.adapter2.SearchDoctorAdapter;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class DoctorListFragment extends BaseListFragment<SearchDoctor> {

    private String departmentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        bindViews();
        setupRefresh();
        return getRootView();
    }

    private void bindViews() {

    }

    private void setupRefresh() {
        // The fragment must be created with arguments, otherwise getArguments() returns null and
        // this line throws; the id is read before loadDoctors so the first request carries it.
        departmentId = getArguments().getString("smallDepartmentId");
        loadDoctors();
        showProgressRes(R.string.loading_);
        adapter = new SearchDoctorAdapter(getActivity(), dataList, false);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                // The tapped SearchDoctor itself is passed under the key doctor, with position
                // used as a direct index into dataList.
                map.put("doctor", dataList.get(position));
                IntentUtils.startActivity(getActivity(), DepartmentDetailActivity.class, false, map);
            }
        });
        setListener(new OnResultListener() {
            @Override
            public void onResult(String result) {
                parseDoctors(result);
            }
        });
    }

    private void loadDoctors() {
        RequestParams params = new RequestParams("http://api.hospital.example/wenzhen-api/v1/hospital/doctor/list");
        params.addBodyParameter("smallDepartmentId", departmentId);
        // loadNextPage and resetPaging call their super methods before loadDoctors, so whatever
        // those do to pageIndex is already in place when it is read here.
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        loadDoctors();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        loadDoctors();
    }

    private void parseDoctors(String result) {
        Type type = new TypeToken<CommentData<List<SearchDoctor>>>() {
        }.getType();
        // The full CommentData wrapper, status and message included, is passed on rather than only
        // its list.
        onDataLoaded(new Gson().<CommentData<List<SearchDoctor>>>fromJson(result, type));
    }
}
