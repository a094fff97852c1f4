/*
 * Shows the details of one antenatal-check appointment as a five-row list, and lets the user
 * switch into an edit mode where only the location row (index 0) and the appointment-time row
 * (index 2) respond to taps. The right header text switches the mode on and off. The left header
 * image and the system back key leave edit mode first, and close the page only when not editing.
 * The rows are TypeAdapterModel objects in a list shared with OrderInfoAdapter, so each edit
 * changes a row in place and then notifies the adapter.
 */
package jalnedex.com.huaqiao_user.activity.order_report;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class AntenatalCareDetailActivity extends BaseActivity implements View.OnClickListener {
    private OrderInfoAdapter adapter;
    private AppHeadView headView;
    private ListView listView;
    private List<TypeAdapterModel> items;
    /**
     * False on creation and flipped only by toggleEditMode; itemSelectedListener ignores every tap
     * while this is false.
     */
    private boolean editing = false;

    private void initView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("产检详细");
        headView.setTextRight("更改预约");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, this ends edit mode instead of closing the page; names already
                // changed by the pickers stay in items, because toggleEditMode only resets row
                // types.
                if (editing) {
                    toggleEditMode();
                } else
                    finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success dialog appears only when leaving edit mode, and the toggle runs in
                // both cases, so the first tap enters edit mode and the second confirms and exits.
                if (editing) {
                    DialogHelper.showUpdateDialog(AntenatalCareDetailActivity.this, "预约更改成功！");
                }
                toggleEditMode();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);
        // initView must come first, because initData calls setAdapter on listView, which initView
        // binds.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as the left header image: the first press while editing only
        // exits edit mode.
        if (editing)
            toggleEditMode();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Handed to OrderInfoAdapter, which reports list indices; only index 0 (option list) and index
     * 2 (date) are handled, so a tap on row 1 in edit mode falls through the switch and does
     * nothing.
     */
    private ActionListener itemSelectedListener = new ActionListener() {
        @Override
        public void onItemSelected(int position) {
            if (!editing)
                return;
            switch (position) {
                case 0:
                    String[] strings = {"示例诊所"};
                    showOptionPicker(strings, position);
                        break;
                case 2:
                    showDatePicker(position);
                    break;

            }
        }
    };

    private void showDatePicker(final int position) {
        // The first call gets 1990 and the current year plus two; the second gets today's year,
        // month and day, with MONTH + 1 because Calendar counts months from 0 (August is 7, so 8
        // is passed).
        cn.qqtheme.framework.a.a_2 picker = new cn.qqtheme.framework.a.a_2(this);
        Calendar c = Calendar.getInstance();
        picker.a(1990, c.get(Calendar.YEAR) + 2);
        picker.a(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.a(new cn.qqtheme.framework.a.a_2.c_2() {
                                         @Override
                                         public void a(String year, String month, String day) {
                                             // The callback's strings are joined and then parsed
                                             // with yyyy-MM-dd, so "2016", "08", "29" become
                                             // "2016-08-29".
                                             String dateString = year + "-" + month + "-" + day;
                                             Date date = DateUtils2.parseDate(dateString, "yyyy-MM-dd");
                                             // Today is formatted and re-parsed, which drops the
                                             // time of day, so both dates sit at midnight: picking
                                             // today at 15:00 compares equal and is accepted, and
                                             // only earlier days are rejected.
                                             Date current = DateUtils2.parseDate(DateUtils2.currentDate("yyyy-MM-dd"), "yyyy-MM-dd");
                                             // 不允许选择今天之前的日期
                                             if (date.getTime() < current.getTime()) {
                                                 // A rejected date shows the toast for 1000 ms and
                                                 // leaves the row unchanged.
                                                 ToastUtil2.showToastFor("请选择正确的日期", 1000);
                                                 return;
                                             }
                                             // The row shows the date followed by a space and the
                                             // weekday string from DateUtils, for example
                                             // "2016-08-29 " plus that weekday.
                                             items.get(position).setName(
                                                     dateString + " " + DateUtils.getChineseWeekday(dateString));
                                             if (adapter != null) {
                                                 adapter.notifyDataSetChanged();
                                             }

                                         }
                                     }
        );
        picker.show();
    }

    private void showOptionPicker(String[] strings , final int position) {
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(this, strings);
        // Index 0 is preselected; with the one-entry array from row 0, that is the only choice.
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {
                                           @Override
                                           public void a(String option) {
                                               // The picked string replaces the row's name; the
                                               // row's type is left alone, so it stays editable
                                               // until the mode is toggled.
                                               items.get(position).setName(option);
                                               if (adapter != null) {
                                                   adapter.notifyDataSetChanged();
                                               }
                                           }
                                       }
        );
        picker.show();
    }

    // 切换编辑模式：编辑时地点和预约时间可修改（类型 "1"）
    private void toggleEditMode() {
        // Indices 0 and 2 are hard-coded, so the toggle works only on the exact five-row list from
        // initData; if items is still null, it returns without changing the mode.
        if(items==null||items.size()!=5)
            return;
        String processInstruction;
        // Leaving edit mode sets both rows back to type "0" and restores the right text; entering
        // sets type "1" and shows the "done" text, so the label always names the next action.
        if (editing) {
            processInstruction = "0";
            items.get(0).setType(processInstruction);
            items.get(2).setType(processInstruction);
            headView.setTextRight("更改预约");
        } else {
            processInstruction = "1";
            items.get(0).setType(processInstruction);
            items.get(2).setType(processInstruction);
            headView.setTextRight("完成");
        }
        // The flag is flipped after the types change, and notifyDataSetChanged then redraws the
        // rows with their new types.
        editing = !editing;
        adapter.notifyDataSetChanged();
    }
    private void initData() {
        items = new ArrayList<>();

        // Each row starts with an empty name, type "0" and its label; row 4 also gets type "4" and
        // a false argument, and toggleEditMode never changes it.
        items.add(new TypeAdapterModel("", "0", "孕检地点："));
        items.add(new TypeAdapterModel("", "0", "怀孕周期："));
        items.add(new TypeAdapterModel("", "0", "预约时间："));
        items.add(new TypeAdapterModel("", "0", "孕检费用："));
        items.add(new TypeAdapterModel("", "4", "孕检项目：", false));

        // The adapter receives this same list, so the setName calls below and all later picker
        // edits appear once the adapter is notified.
        adapter = new OrderInfoAdapter(items, itemSelectedListener);
        listView.setAdapter(adapter);

        items.get(0).setName("示例诊所");
        items.get(1).setName("第4周");
        items.get(2).setName("2016-08-01");
        items.get(3).setName("￥120");
        items.get(4).setName("化验尿HCG、做了妇科检查和阴道B超检查");


        adapter.notifyDataSetChanged();
    }
}
