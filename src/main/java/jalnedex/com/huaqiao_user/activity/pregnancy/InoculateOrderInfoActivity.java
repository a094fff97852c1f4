/*
 * Collects a vaccination appointment in a seven-row form and posts it to the server. The rows live
 * in items at fixed indices (0 place, 1 child, 2 gender, 3 birth date, 4 certificate number, 5
 * appointment date, 6 vaccine), which OrderInfoAdapter renders and optionListener edits. Each
 * picker writes its choice back into items.get(id) and then refreshes the adapter. Choosing a
 * child in InoculateChildrenActivity fills rows 1–4 and derives selectedVaccine from the birth
 * date, which unlocks the vaccine picker. submitOrder posts the rows, and handler routes the reply
 * to handleOrderResult, which opens PaySuccessActivity on success.
 */
package jalnedex.com.huaqiao_user.activity.pregnancy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.qqtheme.framework.a.a_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.activity.healthtest.PaySuccessActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.AppointMentSure;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InoculateChildren;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class InoculateOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView listView;
    private OrderInfoAdapter adapter;

    /**
     * Row models indexed by position; every other method reads and writes rows by these fixed
     * indices, so reordering the adds in initData shifts what each index means.
     */
    private List<TypeAdapterModel> items;
    /**
     * hospitalName comes from the launching intent and fills row 0; selectedVaccine stays null
     * until a child is returned and selectVaccineByAge finds a matching age band.
     */
    private String hospitalName, selectedVaccine;
    /**
     * One day in milliseconds (86,400,000), computed in long arithmetic thanks to 1000L; the
     * largest threshold, 4320 days, is 373,248,000,000 ms, well inside long range.
     */
    private long dayMillis = 1000L * 60 * 60 * 24;

    // Elapsed-time thresholds in milliseconds used to pick the recommended vaccine
    private Long[] dayThresholds = new Long[]{
            dayMillis, dayMillis * 30, dayMillis * 60, dayMillis * 90, dayMillis * 120, dayMillis * 150,
            dayMillis * 180, dayMillis * 240, dayMillis * 540, dayMillis * 1440, dayMillis * 2520, dayMillis * 4320
    };

    /**
     * Seventeen names offered by the vaccine picker; selectVaccineByAge only ever picks indices 0,
     * 2, 3, 4, 6, 8, 9, 10, 11, 13, 14 and 16, so the others are reachable only by hand.
     */
    private String[] vaccineNames = new String[]{
            "乙型肝炎疫苗(1)", "卡介苗", "乙型肝炎疫苗(2)", "脊髓灰质炎糖丸(1)",
            "脊髓灰质炎糖丸(2)", "百白破疫苗(1)", "脊髓灰质炎糖丸(3)", "百白破疫苗(2)",
            "百白破疫苗(3)", "乙型肝炎疫苗(3)", "麻疹疫苗", "百白破疫苗（加强）",
            "脊髓灰质炎糖丸（部分）", "脊髓灰质炎疫苗（加强）", "麻疹疫苗（加强）",
            "白破二联疫苗（加强）", "卡介苗（加强，农村）"
    };

    /**
     * Handles selections reported by OrderInfoAdapter; the pickers use id directly as the items
     * index, so it must match the row order set in initData.
     */
    private ActionListener optionListener = new ActionListener() {
        @Override
        public void onItemSelected(int id) {
            switch (id) {
                case 1:
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", "接种儿童");

                    // Request code 1 is what onActivityResult matches to read the chosen child
                    // back.
                    IntentUtils.startActivityForResult(InoculateOrderInfoActivity.this, InoculateChildrenActivity.class, null, 1);
                    break;
                case 2:
                    // toGenderCode later maps the first choice to "men" and anything else to
                    // "women".
                    final String[] pickerData_gender = new String[]{"男", "女"};

                    showOptionPicker(pickerData_gender, id);
                    break;
                case 3:
                // Birth date (row 3) and appointment date (row 5) share one picker; showDatePicker
                // applies a different range check per id.
                case 5:
                    showDatePicker(id);
                    break;
                case 6:
                    // The vaccine list stays locked until a child has been chosen and
                    // selectVaccineByAge has set selectedVaccine; otherwise a toast asks for a
                    // child first and no picker opens.
                    if (selectedVaccine == null) {
                        ToastUtil2.showToastFor("请选择接种儿童", 1000);
                        break;
                    }

                    showOptionPicker(vaccineNames, id);
                    break;
            }
        }
    };

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("预约信息");
        headView.setTextRight("提交预约");

        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    private void initData() {
        // The extra is read with toString(), so launching without "hospitalName" throws
        // NullPointerException here.
        hospitalName = getIntent().getSerializableExtra("hospitalName").toString();

        items = new ArrayList<>();
        items.add(new TypeAdapterModel("", "0", "接种地点："));
        items.add(new TypeAdapterModel("", "1", "接种儿童："));
        items.add(new TypeAdapterModel("", "0", "儿童性别："));
        items.add(new TypeAdapterModel("", "0", "出生日期："));
        items.add(new TypeAdapterModel("", "0", "接种证号："));
        items.add(new TypeAdapterModel("", "1", "预约时间："));
        items.add(new TypeAdapterModel("", "1", "接种疫苗："));

        adapter = new OrderInfoAdapter(items, optionListener);

        listView.setAdapter(adapter);

        // Row 0 has no case in optionListener; its value comes only from the intent.
        items.get(0).setName(hospitalName);

        adapter.notifyDataSetChanged();
    }

    private void showDatePicker(final int id) {
        a_2 datePicker = new a_2(this);

        Calendar calendar = Calendar.getInstance();

        // Selectable years run from 1990 to two years past the current one, and the picker starts
        // on today; Calendar.MONTH is zero-based, hence the +1.
        datePicker.a(1990, calendar.get(Calendar.YEAR) + 2);
        datePicker.a(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));

        datePicker.a(new a_2.c_2() {
            @Override
            public void a(String year, String month, String day) {
                // The string is parsed back as yyyy-MM-dd, so both range checks compare whole
                // days.
                String cBirthDay = year + "-" + month + "-" + day;

                if (id == 3) {
                    Date vrTime = DateUtils2.parseDate(cBirthDay, "yyyy-MM-dd");
                    // Today is formatted and re-parsed to drop the time of day; a birth date equal
                    // to today passes, since only a strictly later date is rejected and the row is
                    // then left unchanged.
                    Date curTime = DateUtils2.parseDate(DateUtils2.formatNow("yyyy-MM-dd"), "yyyy-MM-dd");

                    if (vrTime.getTime() > curTime.getTime()) {
                        ToastUtil2.showToastFor("请选择正确的日期", 1000);
                        return;
                    }
                } else if (id == 5) {
                    Date vrTime = DateUtils2.parseDate(cBirthDay, "yyyy-MM-dd");
                    Date curTime = DateUtils2.parseDate(DateUtils2.formatNow("yyyy-MM-dd"), "yyyy-MM-dd");

                    // An appointment today or later passes; only strictly earlier dates are
                    // rejected.
                    if (vrTime.getTime() < curTime.getTime()) {
                        ToastUtil2.showToastFor("请选择正确的日期", 1000);
                        return;
                    }

                }

                items.get(id).setName(cBirthDay);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        datePicker.show();
    }

    private void showOptionPicker(final String[] pickerData, final int id) {
        CustomHeaderAndFooterPicker genderPicker = new CustomHeaderAndFooterPicker(this, pickerData);

        genderPicker.setSelectedIndex(0);

        // equals on an array compares identity, so only the vaccineNames field itself, never the
        // fresh gender array, replaces the index 0 default with selectedVaccine.
        if (vaccineNames.equals(pickerData)) {
            genderPicker.setSelectedItem(selectedVaccine);
        }

        genderPicker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {
            @Override
            public void a(String optionalText) {
                // The picked text goes straight into the tapped row; for row 6 this does not
                // change selectedVaccine, which keeps holding the age-based suggestion.
                items.get(id).setName(optionalText);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        genderPicker.show();
    }

    private String toGenderCode(String text) {
        // Any text other than "男", including an empty row, maps to "women"; a null name would
        // throw.
        return text.equals("男") ? "men" : "women";
    }

    private void handleOrderResult(String json) {
        // The anonymous TypeToken subclass keeps the generic argument so Gson can build
        // CommentData<AppointMentSure>.
        Type localType = new TypeToken<CommentData<AppointMentSure>>() {
        }.getType();

        CommentData<AppointMentSure> commentData = new Gson().fromJson(json, localType);

        if (commentData.isSuccess()) {
            Map<String, Object> params = new HashMap<>();

            // The success screen gets the appointment date (row 5), vaccine (row 6) and place (row
            // 0) together with the server's order number.
            params.put("type", "LmmuneMakeOrder");
            params.put("time", items.get(5).getName());
            params.put("order_number", commentData.getData().getOrderNumber());
            params.put("project", items.get(6).getName());
            params.put("address", items.get(0).getName());

            IntentUtils.startActivityWithParams(InoculateOrderInfoActivity.this, PaySuccessActivity.class, false, params);
        } else {
            ToastUtil2.showToastFor(commentData.getMessage(), 1000);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs before the switch so the progress indicator is dismissed for both outcomes.
            dismissProgress();

            // what 0 only shows a network error toast; what 1 carries the response body in
            // msg.obj.
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    handleOrderResult(msg.obj.toString());
                    break;
            }
        }
    };

    private void submitOrder() {
        RequestParams params = new RequestParams("https://api.hospital.example/community-hospital-api/v1/medical/lmmuneMakeCommit/");

        // Each body field is read from its fixed row as it stands; row 5 goes out as makeDate and
        // row 4 as cardNumber.
        params.addBodyParameter("cardPlace", items.get(0).getName());
        params.addBodyParameter("cardName", items.get(1).getName());
        params.addBodyParameter("gender", toGenderCode(items.get(2).getName()));
        params.addBodyParameter("birthDate", items.get(3).getName());
        params.addBodyParameter("makeDate", items.get(5).getName());
        params.addBodyParameter("cardNumber", items.get(4).getName());
        params.addBodyParameter("cardVaccine", items.get(6).getName());

        // The reply arrives through handler, where handleOrderResult turns it into either the
        // success screen or the server's message.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, null);
    }

    // Picks the recommended vaccine from the time elapsed since the child's birth date (row 3)
    private void selectVaccineByAge() {
        Date curDate = new Date();
        Date vrTime = DateUtils2.parseDate(items.get(3).getName(), "yyyy-MM-dd");

        // span is milliseconds from the parsed birth date to the current instant.
        long span = curDate.getTime() - vrTime.getTime();

        // Bands are open intervals: a child born 45 days ago gives span = 45 × 86,400,000 ms,
        // between thresholds[1] (30 days) and thresholds[2] (60 days), selecting vaccineNames[2].
        // A span from 1 to 30 days, or one exactly on a threshold, matches no branch and leaves
        // selectedVaccine unchanged.
        if (span < dayThresholds[0]) {
            selectedVaccine = vaccineNames[0];
        } else if (span > dayThresholds[1] && span < dayThresholds[2]) {
            selectedVaccine = vaccineNames[2];
        } else if (span > dayThresholds[2] && span < dayThresholds[3]) {
            selectedVaccine = vaccineNames[3];
        } else if (span > dayThresholds[3] && span < dayThresholds[4]) {
            selectedVaccine = vaccineNames[4];
        } else if (span > dayThresholds[4] && span < dayThresholds[5]) {
            selectedVaccine = vaccineNames[6];
        } else if (span > dayThresholds[5] && span < dayThresholds[6]) {
            selectedVaccine = vaccineNames[8];
        } else if (span > dayThresholds[6] && span < dayThresholds[7]) {
            selectedVaccine = vaccineNames[9];
        } else if (span > dayThresholds[7] && span < dayThresholds[8]) {
            selectedVaccine = vaccineNames[10];
        } else if (span > dayThresholds[8] && span < dayThresholds[9]) {
            selectedVaccine = vaccineNames[11];
        } else if (span > dayThresholds[9] && span < dayThresholds[10]) {
            selectedVaccine = vaccineNames[13];
        } else if (span > dayThresholds[10] && span < dayThresholds[11]) {
            selectedVaccine = vaccineNames[14];
        } else if (span > dayThresholds[11]) {
            selectedVaccine = vaccineNames[16];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Only result code 200 is handled; any other result leaves rows 1–4 as they were.
                if (resultCode == 200) {
                    InoculateChildren inoculateChildren = (InoculateChildren) data.getSerializableExtra("inoculateChildren");

                    items.get(1).setName(inoculateChildren.getMakeInfo().getName());
                    items.get(2).setName(inoculateChildren.getMakeInfo().getGender());
                    items.get(3).setName(inoculateChildren.getMakeInfo().getBirthDate());
                    items.get(4).setName(inoculateChildren.getMakeInfo().getCardNumber());

                    adapter.notifyDataSetChanged();

                    // Runs after row 3 is filled, since it parses the birth date from that row.
                    selectVaccineByAge();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);

        // initViews must come first: initData sets the adapter on listView, which initViews
        // assigns.
        initViews();
        initData();
    }
}
