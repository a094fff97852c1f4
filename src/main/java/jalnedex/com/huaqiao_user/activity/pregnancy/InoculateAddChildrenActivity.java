/*
 * Shows a four-row form for one child's vaccination record (name, sex, birth date and certificate
 * number) and sends it to the server as a create, an update or a delete. initData fills the rows,
 * either from the "data" extra when an "id" extra is present or as blanks. The option and date
 * pickers write their choices back into the same items list, and submitForm checks that list and
 * picks POST or PATCH. Each request reports to the shared handler under its own what code; the
 * handler closes the progress dialog, parses a CommentData reply and, on success, finishes with
 * result code 200.
 */
package jalnedex.com.huaqiao_user.activity.pregnancy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.qqtheme.framework.a.a_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InoculateAddChildren;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 添加或编辑接种儿童
 */

public class InoculateAddChildrenActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private AppHeadView headView;
    private String title;
    private OrderInfoAdapter adapter;
    /**
     * Form rows in a fixed order that every method reads by index: 0 name, 1 sex, 2 birth date, 3
     * certificate number. Each row's current value is held in its name.
     */
    private List<TypeAdapterModel> items;
    /**
     * Set only when the caller passes an "id" extra. Null means the form creates a new child;
     * otherwise it edits or deletes that child's record.
     */
    private String childId;

    /**
     * Receives every network reply, keyed by msg.what: 0 is a network failure, 1 the POST from
     * createChild, 201 the PATCH from updateChild and 202 the DELETE from deleteChild. msg.obj
     * holds the response text.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs before the switch, so the progress dialog opened by each request closes on
            // every outcome, including codes the switch does not list.
            dismissProgress();

            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
                case 1:// 添加儿童
                    Type accountType = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData result = new Gson().fromJson(msg.obj.toString(), accountType);
                    // When the reply is not a success nothing else happens and the form stays
                    // open.
                    if (result.isSuccess()) {
                        Intent intent = new Intent();
                        // Hands the new child back to the caller as an InoculateAddChildren built
                        // from the four rows in form order.
                        intent.putExtra("data", new InoculateAddChildren(items.get(0).getName(),
                                items.get(1).getName(), items.get(2).getName(),
                                items.get(3).getName()));
                        setResult(200, intent);
                        finish();
                    }
                    break;

                case 202:
                    // A delete reply (what 202) goes to onUpdateResult, which returns only the
                    // result code.
                    onUpdateResult(msg.obj.toString());
                    break;

                case 201:
                    // An edit reply (what 201, sent by updateChild) goes to onAddResult, so the
                    // caller receives the edited values in the "data" extra.
                    onAddResult(msg.obj.toString());
                    break;
            }
        }
    };

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);
    }

    /**
     * Only rows 1 (sex) and 2 (birth date) open pickers; taps on rows 0 and 3 are ignored here.
     */
    private ActionListener optionListener = new ActionListener() {

        @Override
        public void onItemSelected(int position) {
            switch (position) {
                case 1:
                    // The chosen label itself, 男 or 女, is stored in the row and later sent as the
                    // gender value.
                    String[] sex = new String[]{"男", "女"};
                    showOptionPicker(sex, position);
                    break;
                case 2:
                    showDatePicker(position);
                    break;
            }
        }
    };


    /**
     * 选择日期
     */
    private void showDatePicker(final int position) {
        a_2 picker = new a_2(this);
        Calendar calendar = Calendar.getInstance();
        picker.a(1990, calendar.get(Calendar.YEAR) + 2);
        // Calendar.MONTH is zero-based, so the +1 turns March from 2 into 3.
        picker.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.a(new a_2.c_2() {

            @Override
            public void a(String year, String month, String day) {

                // Joins the three callback strings with hyphens; for example 2020, 03 and 05
                // become 2020-03-05, the layout parsed below as yyyy-MM-dd.
                String date = year + "-" + month + "-" + day;

                if (position == 3) {
                    // Both sides are parsed from yyyy-MM-dd strings, so the comparison works on
                    // whole days. For position 3 a date after today is refused, and for position 5
                    // a date before today; either refusal shows a toast and leaves the row
                    // unchanged.
                    if (DateUtils2.parseDate(date, "yyyy-MM-dd").getTime() > DateUtils2.parseDate(DateUtils2.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd").getTime()) {
                        ToastUtil2.showToastFor("请选择正确的日期", 1000);
                        return;
                    }
                } else if (position == 5) {
                    if (DateUtils2.parseDate(date, "yyyy-MM-dd").getTime() < DateUtils2.parseDate(DateUtils2.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd").getTime()) {
                        ToastUtil2.showToastFor("请选择正确的日期", 1000);
                        return;
                    }
                }
                // Only a date that passed the checks reaches the row, and notifyDataSetChanged
                // then redraws the list so the new value shows.
                items.get(position).setName(date);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        picker.show();
    }

    /**
     * 性别
     */
    private void showOptionPicker(String[] texts, final int position) {
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(this, texts);
        // Preselects the first option, 男 for the sex picker.
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {

            @Override
            public void a(String option) {
                items.get(position).setName(option);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        picker.show();
    }

    private void initData() {
        // The "title" extra is read outside the try block, so every caller must supply it.
        title = getIntent().getSerializableExtra("title").toString();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter(title);
        headView.setTextRight("完成");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        items = new ArrayList<>();

        items.add(new TypeAdapterModel("", "2", "儿童姓名："));
        items.add(new TypeAdapterModel("", "1", "儿童性别："));
        items.add(new TypeAdapterModel("", "1", "出生日期："));
        items.add(new TypeAdapterModel("", "2", "接种证号："));

        // If the "id" extra is missing, toString on null throws and the empty catch absorbs it.
        // childId then stays null and the rows stay blank with no delete footer, which is how
        // create mode is reached.
        try {
            childId = getIntent().getSerializableExtra("id").toString();
            InoculateAddChildren data = (InoculateAddChildren) getIntent().getSerializableExtra("data");
            items.get(0).setName(data.getName());
            items.get(1).setName(data.getSex());
            items.get(2).setName(data.getDate());
            items.get(3).setName(data.getCard_num());

            // The delete button is added only after the id and data extras were read, so
            // deleteChild always has a childId.
            View footer = LayoutInflater.from(this).inflate(R.layout.btn_foot_include, null);
            Button button = (Button) footer.findViewById(R.id.btn_click);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteChild();
                }
            });
            listView.addFooterView(footer);
        } catch (Exception e) {
        }


        // The adapter works on this same items list, so values the pickers set on items appear
        // after notifyDataSetChanged.
        adapter = new OrderInfoAdapter(items, optionListener);
        listView.setAdapter(adapter);
    }

    private void onUpdateResult(String result) {
        Type accountType = new TypeToken<CommentData>() {
        }.getType();
        CommentData data = new Gson().fromJson(result, accountType);
        // On success the activity finishes with code 200 and no data, so the caller learns only
        // that something changed.
        if (data.isSuccess()) {
            setResult(200);
            finish();
        } else {
            ToastUtil2.showNetErrorToast();
        }
    }

    private void onAddResult(String result) {
        Type accountType = new TypeToken<CommentData>() {
        }.getType();
        CommentData data = new Gson().fromJson(result, accountType);
        if (data.isSuccess()) {
            Intent intent = new Intent();
            // The returned object is rebuilt from the current rows, which is what the form just
            // sent.
            intent.putExtra("data", new InoculateAddChildren(items.get(0).getName(),
                    items.get(1).getName(), items.get(2).getName(),
                    items.get(3).getName()));
            setResult(200, intent);
            finish();
        } else {
            ToastUtil2.showNetErrorToast();
        }
    }

    private void submitForm() {

        // Checks the rows in order and stops at the first empty one. For example, with the name
        // filled and the sex empty, only the sex prompt appears and no request is sent.
        for (int i = 0; i < items.size(); i++) {

            TypeAdapterModel model = items.get(i);

            if (TextUtils.isEmpty(model.getName())) {

                switch (i) {
                    case 0:
                        ToastUtil2.showToastFor("请输入儿童姓名", 1000);
                        return;
                    case 1:
                        ToastUtil2.showToastFor("请选择儿童性别", 1000);
                        return;
                    case 2:
                        ToastUtil2.showToastFor("请选择出生日期", 1000);
                        return;
                    case 3:
                        ToastUtil2.showToastFor("请输入接种证号", 1000);
                        return;
                }
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so both mean a new child.
        if (TextUtils.isEmpty(childId)) {
            // 新增儿童
            createChild();
        } else {
            // 更改儿童
            updateChild();
        }
    }

    // 新增儿童
    private void createChild() {

        showProgress(R.string.loading_up, false);

        // The request body is {"makeInfo": {...}}, holding the four row values as strings under
        // name, gender, birthDate and cardNumber.
        JSONObject body = new JSONObject();

        JSONObject makeInfo = new JSONObject();
        try {
            makeInfo.put("name", items.get(0).getName());
            makeInfo.put("gender", items.get(1).getName());
            makeInfo.put("birthDate", items.get(2).getName());
            makeInfo.put("cardNumber", items.get(3).getName());

            body.put("makeInfo", makeInfo);
        } catch (JSONException e) {
        }

        RequestParams params = new RequestParams("http://api.health-app.example/community-hospital-api/v1/personalImPs/");
        // What code 1 routes the reply to the handler's case 1, which returns the new child to the
        // caller.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, body.toString());
    }

    // 修改儿童信息
    private void updateChild() {

        showProgress(R.string.loading_up, false);

        // Targets one record by appending childId to the collection path that createChild posts
        // to.
        String url = "http://api.health-app.example/community-hospital-api/v1/personalImPs/" + childId;

        JSONObject body = new JSONObject();

        JSONObject makeInfo = new JSONObject();
        try {
            makeInfo.put("name", items.get(0).getName());
            makeInfo.put("gender", items.get(1).getName());
            makeInfo.put("birthDate", items.get(2).getName());
            makeInfo.put("cardNumber", items.get(3).getName());

            body.put("makeInfo", makeInfo);
        } catch (JSONException e) {
        }

        // Sent as PATCH with what 201, so the reply goes to onAddResult.
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH, url, handler, 201, body.toString(), null);
    }

    // 删除儿童
    private void deleteChild() {
        showProgress(R.string.loading_up, false);

        String url = "http://api.health-app.example/community-hospital-api/v1/personalImPs/" + childId;

        RequestParams params = new RequestParams(url);
        // DELETE without a body; what 202 routes the reply to onUpdateResult.
        XUtilsHttp.request2(HttpMethod.DELETE, handler, params, 202, true, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);
        // Views are bound first because initData uses headView and listView.
        initViews();
        initData();
    }
}
