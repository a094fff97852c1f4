/*
 * Shows the confirmation screen after a booking is paid, built entirely from intent extras.
 * onCreate sets the layout, configures the title bar, finds the list, then calls initData, which
 * reads the "type" extra, picks one of three label sets, creates one HealthtestMain row per label
 * and fills each row's content by fixed index before attaching the adapter. The back key, the
 * title bar's left icon and its right "完成" text all call backToOrders, which reopens the order
 * list with the same type. initListView must run before initData, because initData adds a header
 * view to dataListView and sets orderType, which backToOrders later reads.
 */
package jalnedex.com.huaqiao_user.activity.healthtest;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.health.HealthtestPaySuccessAdapter;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.GetPackageDetail;
import jalnedex.com.huaqiao_user.model.HealthtestMain;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.LabelUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 预约成功页面
 */
public class PaySuccessActivity extends BaseActivity {
    private ListView dataListView;
    private List<HealthtestMain> items;
    private HealthtestPaySuccessAdapter adapter;

    /**
     * Holds the "type" extra; it chooses the branch in initData and is passed back to the order
     * list by backToOrders.
     */
    private String orderType;

    /**
     * The position of each label is the row index that initData fills: six rows here and for the
     * immune set, five for the pre-check set. Reordering or resizing an array means changing the
     * matching items.get(n) calls.
     */
    private String[] medicalLabels = new String[]{"订单编号：", "订单金额：", "套餐类型：", "套餐名称：", "体检医院：", "预约时间："};
    private String[] preCheckLabels = new String[]{"订单编号：", "订单金额：", "孕检姓名：", "孕检时间：", "孕检地点："};
    private String[] immuneLabels = new String[]{"订单编号：", "订单金额：", "接种姓名：", "接种时间：", "接种疫苗：", "接种地点："};

    private AppHeadView headView;//标题栏

    /**
     * 加载头布局
     */
    private void initHeadView(){
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon, the right text and the back key all take the same exit, so this
                // screen never just finishes back to the payment flow.
                backToOrders();
            }
        });
        headView.setTextCenter("支付成功");
        headView.setTextRight("完成");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToOrders();
            }
        });
    }

    /**
     * 返回我的订单界面
     */
    private void backToOrders(){
        // Collected activities are finished through ActivityCollector before MyOrderActivity
        // starts, with the booking type passed under the "type" key.
        ActivityCollector.finishActivities(false);
        Map<String, Object> map = new HashMap<>();
        map.put("type", orderType);
        IntentUtils.startActivity(this, MyOrderActivity.class, map);
    }

    /**
     * 加载listview
     */
    private void initListView(){
        dataListView = (ListView) findViewById(R.id.lv_data);
    }

    /**
     * 加载数据
     */
    private void initData(){
        // The launching screen must supply a "type" extra; its string form selects the branch
        // below.
        orderType = getIntent().getSerializableExtra("type").toString();

        items = new ArrayList<>();
        adapter = new HealthtestPaySuccessAdapter(items);
        // The congratulation header is inflated without a parent and added to the list before
        // setAdapter runs below.
        View headView = getLayoutInflater().inflate(R.layout.healthtest_pay_success_include, null);

        TextView tvCongratulation = (TextView) headView.findViewById(R.id.tv_congratulation);

        dataListView.addHeaderView(headView);
        // A type matching none of the three branches leaves items empty, so only the header shows
        // and its text keeps the layout's value.
        if (orderType.equals("MedicalMakeOrder")){
            //体检
            tvCongratulation.setText("恭喜！您已成功预约体检！");
            for (int i = 0; i < medicalLabels.length; i++) {
                // Every row starts with empty content and is filled by index just below, so the
                // number of labels must cover every index used.
                HealthtestMain healthtestMain = new HealthtestMain(medicalLabels[i], "");
                items.add(healthtestMain);
            }
            // Only the medical branch reads the package detail; it supplies the plan type, shown
            // through LabelUtils, and the package name.
            GetPackageDetail detail = (GetPackageDetail) getIntent().getSerializableExtra("getPackageDetail");
            //订单编号
            items.get(0).setContent((String) getIntent().getSerializableExtra("order_number"));
            //订单金额
            items.get(1).setContent("￥"+(String) getIntent().getSerializableExtra("amount"));
            //套餐类型
            items.get(2).setContent(LabelUtils.getCheckTypeLabel(detail.getMedicalPlanType()));
            //套餐名称
            items.get(3).setContent(detail.getPackageName());
            //体检医院
            items.get(4).setContent((String) getIntent().getSerializableExtra("hospitalName"));
            //体检时间
            String dateTime = getIntent().getSerializableExtra("time").toString();
            // The "time" extra must begin with a yyyy-MM-dd date. The row then shows that string,
            // a space, and the weekday text that DateUtils.appendWeekday builds with the "星期"
            // prefix.
            String week = DateUtils.appendWeekday("星期", DateUtils2.parse(dateTime, "yyyy-MM-dd"));
            String resultDateTime = dateTime + " " + week;
            items.get(5).setContent(resultDateTime);
        } else if (orderType.equals("PreCheckOrder")) {
            //孕检
            tvCongratulation.setText("恭喜！您已成功预约孕检！");
            // Pre-check rows take the person's name from SharedPrefs.getString2("name") rather
            // than from the intent; the amount gets a "￥" prefix.
            for (int i = 0; i < preCheckLabels.length; i++) {
                HealthtestMain healthtestMain = new HealthtestMain(preCheckLabels[i], "");
                items.add(healthtestMain);
            }
            //订单编号
            items.get(0).setContent((String) getIntent().getSerializableExtra("order_number"));
            //订单金额
            items.get(1).setContent("￥"+(String) getIntent().getSerializableExtra("amount"));
            //孕检姓名
            items.get(2).setContent(SharedPrefs.getString2("name"));
            //孕检时间
            String dateTime = getIntent().getSerializableExtra("time").toString();
            String week = DateUtils.appendWeekday("星期", DateUtils2.parse(dateTime, "yyyy-MM-dd"));
            String resultDateTime = dateTime + " " + week;
            items.get(3).setContent(resultDateTime);
            //孕检地址
            items.get(4).setContent((String) getIntent().getSerializableExtra("address"));
        } else if (orderType.equals("LmmuneMakeOrder")){
            //免疫
            tvCongratulation.setText("恭喜！您已成功预约免疫！");
            // Immune rows show the fixed text "免费" as the amount and ignore any amount extra; the
            // name also comes from SharedPrefs, and the vaccine comes from the "project" extra.
            for (int i = 0; i < immuneLabels.length; i++) {
                HealthtestMain healthtestMain = new HealthtestMain(immuneLabels[i], "");
                items.add(healthtestMain);
            }
            //订单编号
            items.get(0).setContent((String) getIntent().getSerializableExtra("order_number"));
            //订单金额
            items.get(1).setContent("免费");
            //接种姓名
            items.get(2).setContent(SharedPrefs.getString2("name"));
            //接种时间
            String dateTime = getIntent().getSerializableExtra("time").toString();
            String week = DateUtils.appendWeekday("星期", DateUtils2.parse(dateTime, "yyyy-MM-dd"));
            String resultDateTime = dateTime + " " + week;
            items.get(3).setContent(resultDateTime);
            //接种疫苗
            items.get(4).setContent((String) getIntent().getSerializableExtra("project"));
            //接种地点
            items.get(5).setContent((String) getIntent().getSerializableExtra("address"));
        }
        // The adapter is attached after all rows are filled, so no change notification is needed.
        dataListView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        backToOrders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthtest_pay_success_activity);
        // Title bar setup comes first, then the list, then the data, which needs the list view.
        initHeadView();
        initListView();
        initData();
    }
}
