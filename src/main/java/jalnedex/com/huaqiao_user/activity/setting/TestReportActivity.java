/*
 * Lab-test report screen with a back header, a short list of report details, a table of test
 * results, and a type label whose characters are colored with spans. onCreate finds the views
 * first and then initData fills them, so the lookups must come before any use. Both lists are
 * built in memory: ExamineReport entries for the detail rows and TestReport entries for the table,
 * whose first row carries the column headings.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.ExamineReportAdapter;
import jalnedex.com.huaqiao_user.adapter6.TestReportAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.ExamineReport;
import jalnedex.com.huaqiao_user.model.TestReport;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class TestReportActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;

    private TextView typeText;
    private ListView dataListView;
    private ListView formListView;

    private ExamineReportAdapter reportListAdapter;
    private TestReportAdapter reportFormAdapter;
    private List<ExamineReport> examineReports;
    private List<TestReport> testReports;

    private void initEmpty() {

    }

    private void initData() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String title = "检验报告";
        headView.setTextCenter(title);

        examineReports = new ArrayList<>();
        // Each detail entry takes a first string argument, a label and a value; all three rows
        // pass "0" as the first argument.
        examineReports.add(ExamineReport.getExamineReport("0" , "日期：", "2016-05-30"));
        examineReports.add(ExamineReport.getExamineReport("0" , "科室：", "乳腺外科门诊"));
        examineReports.add(ExamineReport.getExamineReport("0" , "标本类型：", "全血 血常规"));

        reportListAdapter = new ExamineReportAdapter(this , examineReports);
        dataListView.setAdapter(reportListAdapter);

        testReports = new ArrayList<>();
        // The first TestReport holds the column headings (item, result, unit, reference) rather
        // than a measurement, so TestReportAdapter shows it as the first row. The remaining rows
        // differ in their first argument ("0", "1", "2"), which only TestReport and its adapter
        // interpret.
        testReports.add(TestReport.getTestReport("0" , "项目名称" , "结果" , "单位" , "参考值"));
        testReports.add(TestReport.getTestReport("0" , "红细胞平均血红蛋白含量" , "29.89" , "X10^9/L" , "320--360"));
        testReports.add(TestReport.getTestReport("1" , "平均红细胞体积" , "110.41" , "fL" , "80--100"));
        testReports.add(TestReport.getTestReport("2" , "平均红细胞体积" , "70.41" , "fL" , "80--100"));
        testReports.add(TestReport.getTestReport("0" , "平均红细胞体积" , "90.41" , "fL" , "80--100"));

        reportFormAdapter = new TestReportAdapter(this ,testReports);
        formListView.setAdapter(reportFormAdapter);

        // Spans index ranges of the layout's tv_type text. Range 4 to 6 colors the characters at
        // indexes 4 and 5 with data_change_color0, and range 11 to 13 colors indexes 11 and 12
        // with data_change_color1. The text must be at least 13 characters long, or setSpan throws
        // IndexOutOfBoundsException. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        SpannableString spannableString = new SpannableString(typeText.getText().toString());
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.data_change_color0), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.data_change_color1), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        typeText.setText(spannableString);
    }

    private void findViews() {

        headView = (AppHeadView) findViewById(R.id.headview);
        dataListView = (ListView) findViewById(R.id.lv_data);
        typeText = (TextView) findViewById(R.id.tv_type);
        formListView = (ListView) findViewById(R.id.lv_form);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_report_activity);
        findViews();
        initData();
        initEmpty();
    }

    @Override
    public void onClick(View view) {
        // tv_function opens FunctionActivity with the extra "type" set to "1", and tv_statement
        // opens SettingStatementActivity.
        switch (view.getId()){
            case R.id.tv_function:
                Map<String, Object> params = new HashMap<>();
                params.put("type", "1");
                IntentUtils.startActivity(this, FunctionActivity.class, false, params);
                break;
            case R.id.tv_statement:
                IntentUtils.startActivity(this, SettingStatementActivity.class, false);
                break;
        }
    }
}
