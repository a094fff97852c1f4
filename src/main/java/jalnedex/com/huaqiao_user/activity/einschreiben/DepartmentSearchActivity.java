/*
 * Lets the user choose a department of one hospital in two levels. On create it requests that
 * hospital's department list using the intent's "hospitalId", and the Handler passes the reply to
 * parseDepartments, which fills the first list. Tapping a first-level row rebuilds the second list
 * from that department's sub-departments. Tapping a sub-department marks it and opens
 * DepartmentListActivity with its id and name. The search field instead opens SearchDoctorActivity
 * with type "NetworkHospital".
 */
package jalnedex.com.huaqiao_user.activity.einschreiben;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import jalnedex.com.huaqiao_user.pagers.HosDepartmentAdapter;
import jalnedex.com.huaqiao_user.activity.homedoctor.SearchDoctorActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HosDepartmentSimple;
import jalnedex.com.huaqiao_user.model.HospitalDepartment;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 预约挂号(科室详情)
 *
 */
public class DepartmentSearchActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView firstListView;
    private ListView secondListView;
    private HosDepartmentAdapter firstAdapter;
    private HosDepartmentAdapter secondAdapter;

    /**
     * Departments as returned by the server. parseDepartments adds one firstItems row per
     * department in the same order, so a first-list position indexes both lists.
     */
    private List<HospitalDepartment> departments = new ArrayList<>();
    private List<HosDepartmentSimple> firstItems = new ArrayList<>();
    /**
     * Rows of the second list, shared by reference with secondAdapter. For that reason it is
     * cleared and refilled on each first-level tap rather than replaced.
     */
    private List<HosDepartmentSimple> secondItems = new ArrayList<>();


    private String hospitalId;

    private TextView searchTextView;

    private void bindListeners() {
        searchTextView.setOnClickListener(this);
        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Cleared even when the tapped department has no sub-departments, so the second
                // list then becomes visible but empty.
                secondItems.clear();
                // Single selection: only the tapped row ends up checked and every other
                // first-level row is unchecked.
                for (int i = 0; i < firstItems.size(); i++) {
                    if (i == position) {
                        // A null or empty sub-department list adds no rows.
                        if(departments.get(position).getSmallDepartments() != null&&departments.get(position).getSmallDepartments().size()>0) {
                            for (int j = 0; j < departments.get(position).getSmallDepartments().size(); j++) {
                                HosDepartmentSimple hosDepartmentSimple = new HosDepartmentSimple();
                                // The first sub-department is pre-checked, so three
                                // sub-departments give checks true, false, false.
                                if (j == 0) {
                                    hosDepartmentSimple.setCheck(true);
                                }else{
                                    hosDepartmentSimple.setCheck(false);
                                }
                                hosDepartmentSimple.setName(departments.get(position).getSmallDepartments().get(j).getDepartmentName());
                                hosDepartmentSimple.setId(departments.get(position).getSmallDepartments().get(j).getId());
                                secondItems.add(hosDepartmentSimple);

                            }
                        }
                        firstItems.get(i).setCheck(true);
                        secondListView.setVisibility(View.VISIBLE);
                        // Re-setting the adapter makes the second list redraw from the rebuilt
                        // secondItems; secondAdapter is not notified at this point.
                        secondListView.setAdapter(secondAdapter);
                    } else {
                        firstItems.get(i).setCheck(false);
                    }
                }
                firstAdapter.notifyDataSetChanged();
            }
        });
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-selection pass as the first list, applied to the sub-department
                // rows.
                for (int i = 0; i < secondItems.size(); i++) {
                    if (i == position) {
                        secondItems.get(i).setCheck(true);
                    } else {
                        secondItems.get(i).setCheck(false);
                    }
                }
                secondAdapter.notifyDataSetChanged();
                Map<String,Object > mapData=new HashMap<>();
                // These keys are the ones DepartmentListActivity reads from its intent: the id
                // feeds its pager adapter and the name becomes its title.
                mapData.put("smallDepartmentId",secondItems.get(position).getId());
                mapData.put("name",secondItems.get(position).getName());
                IntentUtils.startActivity(DepartmentSearchActivity.this, DepartmentListActivity.class,false,mapData);
            }
        });

    }

    private void initViews() {
        firstListView = (ListView) findViewById(R.id.lv_data);
        secondListView = (ListView) findViewById(R.id.lv_data_second);
        searchTextView = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Map<String ,Object> map2=new HashMap<>();
                map2.put("type","NetworkHospital");
                IntentUtils.startActivity(this, SearchDoctorActivity.class,false,map2);
                break;
        }
    }


    private void parseDepartments(String json) {
        Type type = new TypeToken<CommentData<List<HospitalDepartment>>>() {
        }.getType();
        CommentData<List<HospitalDepartment>> data = new Gson().fromJson(json, type);
        // On an unsuccessful, null or empty response, nothing changes and no message is shown. The
        // Handler still dismisses the progress dialog afterwards.
        if (data.isSuccess() && data.getData() != null && data.getData().size() > 0) {

            departments.clear();
            departments.addAll(data.getData());

            for (int i = 0; i < departments.size(); i++) {
                HosDepartmentSimple hosDepartmentSimple = new HosDepartmentSimple();
                hosDepartmentSimple.setName(departments.get(i).getDepartmentName());
                hosDepartmentSimple.setCheck(false);
                hosDepartmentSimple.setId(departments.get(i).getId());
                firstItems.add(hosDepartmentSimple);
            }
            firstAdapter.notifyDataSetChanged();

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
        // The starting intent must carry "title"; a missing extra makes toString throw here.
        headView.setTextCenter(getIntent().getSerializableExtra("title").toString());
    }


    private void initData() {
        // hospitalId must be set before requestDepartments, because the request reads this field
        // as its query parameter.
        hospitalId = getIntent().getSerializableExtra("hospitalId").toString();

        requestDepartments();


        // parseDepartments calls firstAdapter.notifyDataSetChanged, so the reply has to arrive
        // after this line has created the adapter.
        firstAdapter =  new HosDepartmentAdapter(firstItems,1);
        secondAdapter = new HosDepartmentAdapter(secondItems,2);
        // Only the first list gets its adapter here; the second list receives secondAdapter on the
        // first tap of a department.
        firstListView.setAdapter(firstAdapter);
        }

    private void requestDepartments() {
        showProgressRes(R.string.loading_);
        RequestParams requestParams = new RequestParams("http://api.clinic.example/wenzhen-api/v1/hospital/department/list");
        requestParams.addQueryStringParameter("hospitalId",hospitalId);
        // Passes 1, the message code the Handler treats as a successful reply; code 0 is handled
        // there as a network error.
        XUtilsHttp.request2(HttpMethod.GET, handler, requestParams, 1, true, null);
    }

    /**
     * Created during construction on the activity's thread, so parsing and adapter updates run on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    // Both the error and the success path dismiss the progress dialog shown by
                    // requestDepartments.
                    dismissProgress();
                    break;
                case 1:
                    parseDepartments(msg.obj.toString());
                    dismissProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.einschreiben_department_activity);
        initHeadView();
        initViews();
        bindListeners();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
