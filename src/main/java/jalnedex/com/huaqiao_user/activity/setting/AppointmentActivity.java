/*
 * Shows the user's appointments as a paged list. initList attaches the adapter and an empty-state
 * view, then registers a listener that parses each response into CommentData<List<MyAppointment>>
 * for onDataLoaded, and requests the first page. Both paging overrides call the base method first
 * and then requestList. requestList sends page_index and a page size of 20 through XUtilsHttp with
 * the activity's handler.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.AppointmentAdapter;
import jalnedex.com.huaqiao_user.common.BaseListviewActivity;
import jalnedex.com.huaqiao_user.listener.AppointmentListener;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MyAppointment;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class AppointmentActivity extends BaseListviewActivity<MyAppointment> {
    private AppHeadView headView;
    private NotDataView noDataView;

    private void parseResponse(String response) {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can build the
        // MyAppointment list inside CommentData.
        Type type = new TypeToken<CommentData<List<MyAppointment>>>() {
        }.getType();
        CommentData<List<MyAppointment>> ev = new Gson().fromJson(response,
                type);

        onDataLoaded(ev);

    }

    private void initList() {
        adapter = new AppointmentAdapter(this,
                dataList, new AppointmentListener() {
            // Any change the adapter reports reloads the list through resetPaging.
            @Override
            public void onAppointmentChanged(String doctorId) {
                resetPaging();
            }
        });

        noDataView.setDataText(getResources().getString(R.string.no_data_appointment_finish));
        // ListView shows noDataView in place of the rows while the adapter is empty.
        getListView().setEmptyView(noDataView);
        getListView().setAdapter(adapter);

        setListener(new OnResultListener() {
            @Override
            public void onResult(String searchKey) {
                parseResponse(searchKey);
            }
        });

        // 分页
        resetPaging();

    }

    private void initHeadView() {
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentActivity.this.finish();
            }
        });
        headView.setTextCenter("我的问诊");
    }

    private void requestList() {
        showProgressRes(R.string.loading_);

        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1" +
                "/user/business/");

        // pageIndex is read after the base paging method has returned, so it carries whatever
        // value that call left.
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));

        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true,
                null);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        requestList();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        requestList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this layout. initHeadView must come before initList, which uses the noDataView that
        // initHeadView finds.
        setContentView(R.layout.healthtest_main_activity);
        super.onCreate(savedInstanceState);
        initHeadView();
        initList();
    }
}
