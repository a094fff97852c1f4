/*
 * Fills a list with a fixed examination report: a header with a back image and a title, then eight
 * rows built by ExamineReport.getExamineReport and shown through ExamineReportAdapter.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.ExamineReportAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.ExamineReport;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class ExamineReportActivity extends BaseActivity{

	private AppHeadView headView;
	private ListView listView;
	private List<ExamineReport> reports;
	private ExamineReportAdapter reportAdapter;
	
	private void initOptions(){
		
	}
	private void initHeadAndData(){
		headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.GONE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextCenter("检查报告");
		
		// The rows are written out here rather than loaded; the first argument is "0" for the six
		// short label/value rows and "1" for the two long text rows at the end.
		reports = new ArrayList<ExamineReport>();
		reports.add(ExamineReport.getExamineReport("0", "日期：", "2016-05-30"));
		reports.add(ExamineReport.getExamineReport("0", "科室：", "乳腺外科门诊"));
		reports.add(ExamineReport.getExamineReport("0", "医生：", "张三"));
		reports.add(ExamineReport.getExamineReport("0", "检查项目：", "(新)彩超乳腺及其引流区淋巴结"));
		reports.add(ExamineReport.getExamineReport("0", "检查部位：", "乳腺"));
		reports.add(ExamineReport.getExamineReport("0", "检查明细：", "乳腺"));
		reports.add(ExamineReport.getExamineReport("1", "诊断结果：", "(新)彩超乳腺及其引流区淋巴结(新)彩超乳腺及其引流区淋巴结(新)彩超乳腺及其引流区淋巴结(新)彩超乳腺及其引流区淋巴结。"));
		reports.add(ExamineReport.getExamineReport("1", "检查所见：", "(新)彩超乳腺及其引流区淋巴结(新)彩超乳腺及其引流区淋巴结。"));
		// The adapter is built after all rows are added, so no notify call is needed.
		reportAdapter = new ExamineReportAdapter(ExamineReportActivity.this, reports);
		listView.setAdapter(reportAdapter);
	}
	
	private void initViews(){
		headView = (AppHeadView) this.findViewById(R.id.headview);
		listView = (ListView) this.findViewById(R.id.lv_data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine_report_activity);
		
		initViews();
		// Runs after initViews because it uses headView and listView.
		initHeadAndData();
		initOptions();
	}
}
