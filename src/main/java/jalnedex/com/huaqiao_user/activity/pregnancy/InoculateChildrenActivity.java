/*
 * Lists the children fetched from the server and lets the user pick one or add a new one.
 * setupRefreshLayout wires the adapter, the empty view and a result listener onto the inherited
 * list, then loadList sends a GET whose reply reaches onListLoaded through the inherited handler
 * and listener. Tapping a row returns that child to the caller with result code 200. The add
 * button opens InoculateAddChildrenActivity, and a 200 result from it triggers a fresh load.
 */
package jalnedex.com.huaqiao_user.activity.pregnancy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.InoculateChildrenAdapter;
import jalnedex.com.huaqiao_user.common.BaseListviewActivity;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InoculateChildren;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 接种儿童列表
 */
public class InoculateChildrenActivity extends BaseListviewActivity<InoculateChildren> {

    private AppHeadView headView;
    private NotDataView emptyView;

    /**
     * dataList is cleared before onDataLoaded receives the parsed reply, so each load replaces the
     * shown list with the latest server list instead of appending to it.
     */
    private void onListLoaded(String result) {
        Type accountType = new TypeToken<CommentData<List<InoculateChildren>>>() {
        }.getType();
        CommentData<List<InoculateChildren>> entity = new Gson().fromJson(result, accountType);
        dataList.clear();
        onDataLoaded(entity);
        dismissProgress();
    }

    private void setupRefreshLayout() {

        // The adapter is built on dataList itself, the list that onListLoaded refills.
        adapter = new InoculateChildrenAdapter(dataList);
        emptyView.setDataText("暂无接种儿童");

        getListView().setEmptyView(emptyView);
        getListView().setAdapter(adapter);
        setListener(new OnResultListener() {

            @Override
            public void onResult(String result) {
                onListLoaded(result);
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // putExtra needs a Serializable here, so the cast throws unless InoculateChildren
                // implements it.
                intent.putExtra("inoculateChildren", (Serializable) dataList.get(position));
                setResult(200, intent);
                finish();
            }
        });

        loadList();
    }

    private void bindViews() {
        emptyView = (NotDataView) findViewById(R.id.no_data_view);
        headView = (AppHeadView) findViewById(R.id.headview);

        // 头部
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("接种儿童");
        headView.setBackgroundResourceRight(R.mipmap.icon_add);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setImageOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("title", "添加儿童");
                // No "id" extra is passed, so the add screen opens in create mode with empty rows.
                IntentUtils.startActivityForResult(InoculateChildrenActivity.this, InoculateAddChildrenActivity.class, extras, 200);
            }
        });
    }

    // 列表加载
    private void loadList() {

        showProgress(R.string.loading_, false);

        RequestParams params = new RequestParams("http://api.health-app.example/community-hospital-api/v1/personalImPs/");
        // What code 1 tags the reply for the inherited handler.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        // No request is made for further pages, because loadList fetches the whole list in one
        // call; loading therefore ends right after the base step.
        finishLoading();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        finishLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any child screen that returns 200 causes a reload;
        // this is how a newly added child appears.
        if (resultCode == 200) {
            loadList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView runs before the base onCreate, so the layout is already in place when
        // that code runs.
        setContentView(R.layout.healthtest_main_activity);
        super.onCreate(savedInstanceState);

        bindViews();

        setupRefreshLayout();
    }
}
