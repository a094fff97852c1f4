/*
 * Builds a fixed physical-exam report and lists it through HealthtestMainAdapter as three
 * sections. The first is an untitled header of four key/value pairs. Liver and kidney sections
 * follow, both built from the same five name/value pairs. onCreate sets up the header, finds the
 * list view and only then builds and attaches the data, since setupAdapter uses listView. Each
 * entry keeps its label in the timestamp field and its value in the value field.
 */
package jalnedex.com.huaqiao_user.activity.order_report;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter4.HealthtestMainAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.HealthtestMain;
import jalnedex.com.huaqiao_user.model.HealthyData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 体检报告详情
 */
public class ReportDetailActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    private HealthtestMainAdapter adapter;
    private List<HealthtestMain> reports;

    /**
     * Read pairwise by index. The loop bound is headerKeys.length, so headerValues may not be
     * shorter.
     */
    private String[] headerKeys = {"用户名", "产检周期", "产检医院", "产检时间"};
    private String[] headerValues = {"Miss Li", "第20周", "暨南大学第一附属医院", "2016-11-02 星期二"};

    /**
     * Five test names and five value strings matched by position.
     */
    private String[] testNames = {"血清谷丙转氨酶", "血清谷草转氨酶", "白蛋白", "总胆红素", "结合胆红素"};
    private String[] testUnits = {"63U/L", "63U/L", "63g/L", "63μmol/L", "63μmol/L"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_report_activity);

        initHeader();
        initViews();
        setupAdapter();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_data);
    }

    private void setupAdapter() {
        reports = new ArrayList<HealthtestMain>();
        // All sections are in the list before the adapter is constructed, so no notify call
        // follows.
        buildReports();

        adapter = new HealthtestMainAdapter(reports);
        listView.setAdapter(adapter);
    }

    private void buildReports() {
        HealthtestMain report;
        List<HealthyData> datas;
        HealthyData d;

        // header
        report = new HealthtestMain();
        // An empty title marks this first section as the report header.
        report.setTitle("");
        datas = new ArrayList<>();
        for (int i = 0; i < headerKeys.length; i++) {
            d = new HealthyData();
            d.setValue(headerValues[i]);
            // The label goes into the timestamp field and the value into the value field.
            d.setTimestamp(headerKeys[i]);
            datas.add(d);
        }
        report.setDoctors(datas);
        // 肝功能
        HealthtestMain report2 = new HealthtestMain();
        report2.setTitle("肝功能");
        List<HealthyData> datas2 = new ArrayList<>();
        for (int i = 0; i < testNames.length; i++) {
            d = new HealthyData();
            d.setValue(testUnits[i]);
            d.setTimestamp(testNames[i]);
            datas2.add(d);
        }
        report2.setDoctors(datas2);
        // 肾功能
        HealthtestMain report3 = new HealthtestMain();
        report3.setTitle("肾功能");
        List<HealthyData> datas3 = new ArrayList<>();
        // Same arrays as the liver loop, so the kidney section repeats its five rows.
        for (int i = 0; i < testNames.length; i++) {
            d = new HealthyData();
            d.setValue(testUnits[i]);
            d.setTimestamp(testNames[i]);
            datas3.add(d);
        }
        report3.setDoctors(datas3);

        // The list order here is the on-screen order: header, liver, kidney.
        reports.add(report);
        reports.add(report2);
        reports.add(report3);
    }


    private void initHeader() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text is the only header difference from the antenatal report screen.
        headView.setTextCenter("体检报告");
    }


}
