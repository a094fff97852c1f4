/*
 * Collects a pregnancy check-up booking in a five-row list and passes the filled-in values to
 * SignSureActivity. Rows live in models at fixed positions: 0 location, 1 week, 2 time, 3 fee, 4
 * check items. Only the week and time rows take input: tapping them opens a picker, and its
 * callback writes the chosen value into that row and refreshes the adapter. The header's right
 * text checks that every row has a value, then sends the rows as a map under fixed keys. onCreate
 * must call initViews and initData in that order, because the header listeners read models only
 * when tapped.
 */
package jalnedex.com.huaqiao_user.activity.pregnancy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.qqtheme.framework.a.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class PregnancyOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView listView;
    /**
     * Each row's getName is its displayed value, and code elsewhere reads rows by index, so the
     * row order built in initData must not change.
     */
    private List<TypeAdapterModel> models;
    /**
     * Stays null until initData runs, which is why the picker callbacks check it before
     * refreshing.
     */
    private OrderInfoAdapter adapter;
    // Check items for each entry of weekOptions, matched by index
    private String[] projectDescriptions = new String[]{
            "建立妊娠期保健手册、确定孕周、推算预产期、评估妊娠期高危因素、血压、体重指数、胎心率、血常规、尿常规、血型（ABO和Rh）、空腹血糖、肝功能和肾功能、乙型肝炎病毒表面抗原、梅毒螺旋体、HIV筛查、心电图。",
            "分析首次产前检查的结果、血压、体重、宫底高度、腹围、胎心率、孕中期唐氏血液筛查（15—20周）",
            "血压、体重、宫底高度、腹围、胎心率、B超胎儿畸形筛查（18—24周）、血常规、尿常规",
            "血压、体重、宫底高度、腹围、胎心率、糖耐量筛查（75g OGTT）、血常规、尿常规",
            "血压、体重、宫底高度、腹围、胎心率、产科B超检查、血常规、尿常规",
            "血压、体重、宫底高度、腹围、胎心率、血常规、尿常规",
            "血压、体重、宫底高度、腹围、胎心率、胎位、血常规、尿常规、胎心监护",
            "血压、体重、宫底高度、腹围、胎心率、胎位、血常规、尿常规、胎心监护",
            "血压、体重、宫底高度、腹围、胎心率、胎位、血常规、尿常规、产科B超检",
            "血压、体重、宫底高度、腹围、胎心率、胎位、宫颈检查（Bishop评分）、血常规、尿常规、胎心监护、胎位检查",
            "血压、体重、宫底高度、腹围、胎心率、胎位、血常规、尿常规、宫颈检查（Bishop评分）、胎心监护",
            "血压、体重、宫底高度、腹围、胎心率、胎位、宫颈检查（Bishop评分）、血常规、尿常规、胎心监护",
            "血压、体重、宫底高度、腹围、胎心率、胎位、宫颈检查（Bishop评分）、血常规、尿常规、胎心监护"};
    /**
     * Has the same 13 entries as projectDescriptions, so a week added here needs its description
     * at the same index there.
     */
    String[] weekOptions = new String[]{"第12周", "第16周", "第20周", "第24周", "第28周",
            "第30周", "第32周", "第34周", "第36周", "第37周", "第38周", "第39周", "第40周"};

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("预约信息");
        headView.setTextRight("立即预约");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag only ever turns true, so one empty row blocks the booking. For example,
                // picking a week but no date leaves row 2 empty and shows the toast.
                boolean isEmpty = false;
                for (TypeAdapterModel model : models) {
                    isEmpty = TextUtils.isEmpty(model.getName()) ? true : isEmpty;
                }
                if (isEmpty)
                    ToastUtil2.showToastFor("请完善预约信息", 1000);
                else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "PreCheckOrder");
                    // The fee row shows "￥100", so stripping the currency sign sends "100" as the
                    // amount.
                    map.put("amount", models.get(3).getName().replace("￥", ""));
                    map.put("address", models.get(0).getName());
                    map.put("time", models.get(2).getName());
                    map.put("project", models.get(4).getName());
                    map.put("week", models.get(1).getName());
                    IntentUtils.startActivity(PregnancyOrderInfoActivity.this, SignSureActivity.class, false, map);
                }

            }
        });
    }

    private ActionListener itemClickListener = new ActionListener() {
        @Override
        public void onItemSelected(int position) {
            // Only positions 1 (week) and 2 (time) open a picker; every other row ignores taps.
            switch (position) {
                case 1:
                    showOptionPicker(weekOptions, 1);
                    break;
                case 2:
                    PregnancyOrderInfoActivity.this.showDatePicker();
                    break;
            }
        }
    };

    private void showOptionPicker(final String[] options, final int index) {
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(PregnancyOrderInfoActivity.this, options);
        // The picker always opens on the first option, not on the value chosen earlier.
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {
            @Override
            public void a(String mOption) {
                models.get(index).setName(mOption);
                // Picking a week also fills in the matching check items
                if (options.equals(weekOptions)) {
                    String projectDescription = "";
                    // The loop keeps the description at the matching index. For example, "第20周" is
                    // index 2, so row 4 gets the third description; with no match, row 4 is set to
                    // the empty string.
                    for (int i = 0; i < weekOptions.length; i++) {
                        projectDescription = mOption.equals(weekOptions[i]) ? projectDescriptions[i] : projectDescription;
                    }
                    models.get(4).setName(projectDescription);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }

    private void initData() {
        models = new ArrayList<>();
        // The starting intent must carry a hospitalName extra, since its toString becomes the
        // fixed location row.
        models.add(new TypeAdapterModel(getIntent().getSerializableExtra("hospitalName").toString(),"0","孕检地点："));
        models.add(new TypeAdapterModel("","1","怀孕周期："));
        models.add(new TypeAdapterModel("","1","预约时间："));
        // The fee is fixed here, and the booking later sends it without the currency sign.
        models.add(new TypeAdapterModel("￥100","0","孕检费用：",false));
        models.add(new TypeAdapterModel("","4","孕检项目：",false));
        // The adapter gets itemClickListener, which maps row taps to the week and date pickers.
        adapter = new OrderInfoAdapter(models,itemClickListener);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishes the activity, like the header's left image listener.
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);
        initViews();
        initData();
    }

    private void showDatePicker(){
        a_2 picker = new a_2(this);
        Calendar calendar = Calendar.getInstance();
        // The first value passed is the current year and the second is two years later.
        picker.a(calendar.get(Calendar.YEAR),calendar.get(Calendar.YEAR) + 2);
        picker.a(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.a(new a_2.c_2() {
            @Override
            public void a(String year, String month, String day) {
                Date date;
                // The callback's year, month and day are joined with hyphens and parsed with the
                // pattern yyyy-MM-dd.
                String selectDate = year + "-" + month + "-" + day;
                date = DateUtils2.parseDate(selectDate,"yyyy-MM-dd");
                // Today is formatted and parsed again so it has no time of day. That way choosing
                // today compares equal and is accepted, and only earlier days are refused.
                Date nowdate = DateUtils2.parseDate(DateUtils2.formatNow("yyyy-MM-dd"),"yyyy-MM-dd");
                // Dates before today are rejected
                if(date.getTime() < nowdate.getTime())
                    ToastUtil2.showToastFor("请选择正确的日期",1000);
                else {
                    // The joined text is stored as it is, and the booking later sends it under the
                    // "time" key.
                    models.get(2).setName(selectDate);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        });
        picker.show();
    }

}
