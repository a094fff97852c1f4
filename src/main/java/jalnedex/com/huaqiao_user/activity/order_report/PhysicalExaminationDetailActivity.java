/*
 * Shows one physical-exam booking as six label/value rows and lets the user switch into an edit
 * mode where only row 0 (package) and row 3 (date) can be changed. The editing flag is shared by
 * the header buttons, the back key and the row listener. The back arrow and the back key leave
 * edit mode before they close the screen. The right button toggles the mode and shows a success
 * dialog when leaving it. Each picker writes its result into its row's name and refreshes the
 * adapter, so loadData must already have created items and adapter.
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

/**
 * 体检详细
 */
public class PhysicalExaminationDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView listView;
    private OrderInfoAdapter adapter;
    private List<TypeAdapterModel> items;

    /**
     * Starts false, so the screen opens read-only; only toggleEditMode flips it.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);

        initViews();
        loadData();
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("体检详细");
        headView.setTextRight("更改预约");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, the back arrow cancels edit mode instead of closing, so it takes
                // a second press to finish.
                if (editing) {
                    toggleEditMode();
                } else {
                    finish();
                }
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears only on the press that leaves edit mode, the one labelled 完成;
                // the toggle runs on every press.
                if (editing)
                    DialogHelper.showUpdateDialog(PhysicalExaminationDetailActivity.this, "预约更改成功！");

                toggleEditMode();
            }
        });
    }

    /**
     * Row clicks are ignored outside edit mode. Inside it, only position 0 opens the package
     * picker and position 3 the date picker, the same two rows toggleEditMode marks with type "1".
     */
    private ActionListener itemListener = new ActionListener() {
        @Override
        public void onItemSelected(int position) {
            if (editing) {
                switch (position) {
                    case 0:
                        String[] data0 = {"A项目套餐（男）", "A项目套餐（女）"};
                        showOptionPicker(data0, position);
                        break;

                    case 3:
                        showDatePicker(position);
                        break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: an open edit session is closed first and the activity only
        // finishes on the next press.
        if (editing) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 日期选择器
     */
    private void showDatePicker(final int position) {
        cn.qqtheme.framework.a.a_2 datePicker = new cn.qqtheme.framework.a.a_2(this);

        Calendar calendar = Calendar.getInstance();

        // The start year is fixed at 1990 and the end year is two past the current one, so a
        // current year of 2024 gives 2026.
        int startYear = 1990;
        int endYear = calendar.get(Calendar.YEAR) + 2;
        datePicker.a(startYear, endYear);
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so the +1 turns January's 0 into 1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);
        datePicker.a(currentYear, currentMonth, currentDay);

        datePicker.a(new cn.qqtheme.framework.a.a_2.c_2() {
            @Override
            public void a(String year, String month, String day) {
                // The picker's year, month and day strings are joined with dashes so they can be
                // parsed with the yyyy-MM-dd pattern.
                String date = year + "-" + month + "-" + day;

                Date pickerDate = DateUtils2.parseDate(date, "yyyy-MM-dd");
                String currentDate = DateUtils2.getCurrentDate("yyyy-MM-dd");
                // Today is formatted and parsed back with the same pattern, which drops the time
                // of day. Today therefore compares equal and is accepted, and only earlier days
                // get the toast.
                Date todayDate = DateUtils2.parseDate(currentDate, "yyyy-MM-dd");
                if (pickerDate.getTime() < todayDate.getTime()) {
                    ToastUtil2.showToastFor("请选择正确的日期", 1000);
                } else {
                    // The row shows the date, a space, then the weekday string DateUtils derives
                    // from the same date text.
                    items.get(position).setName(date + " " + DateUtils.getChineseWeekday(date));
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        });
        datePicker.show();
    }

    /**
     * 套餐选择器
     */
    private void showOptionPicker(String[] data, final int position) {
        CustomHeaderAndFooterPicker customHeaderAndFooterPicker =
                new CustomHeaderAndFooterPicker(this, data);
        // Preselects the first option, so the picker opens on the men's package.
        customHeaderAndFooterPicker.setSelectedIndex(0);
        customHeaderAndFooterPicker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {
            @Override
            public void a(String option) {
                // The chosen option string becomes the row's value as it is.
                items.get(position).setName(option);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
        customHeaderAndFooterPicker.show();
    }

    /**
     * Acts only when exactly six rows exist, so it does nothing before loadData has run. Entering
     * edit mode sets rows 0 and 3 to type "1" and relabels the button 完成. Leaving it resets them
     * to "0" and restores 更改预约. The adapter is notified so the rows redraw with their new type.
     */
    private void toggleEditMode() {
        if (items != null && items.size() == 6) {
            if (editing) {
                items.get(0).setType("0");
                items.get(3).setType("0");
                headView.setTextRight("更改预约");
            } else {
                items.get(0).setType("1");
                items.get(3).setType("1");
                headView.setTextRight("完成");
            }
            editing = !editing;
            adapter.notifyDataSetChanged();
        }
    }

    //<editor-fold desc="加载数据">

    private void loadData() {
        // Rows start with empty names, and their order fixes the positions the listener and
        // toggleEditMode rely on (0 package, 3 booking date). Names are filled in only after the
        // adapter is attached, and a final notify shows them.
        items = new ArrayList<TypeAdapterModel>();
        items.add(new TypeAdapterModel("", "0", "套餐名称："));
        items.add(new TypeAdapterModel("", "0", "套餐类型："));
        items.add(new TypeAdapterModel("", "0", "体检医院："));
        items.add(new TypeAdapterModel("", "0", "预约日期："));
        items.add(new TypeAdapterModel("", "0", "预 约 人："));
        items.add(new TypeAdapterModel("", "0", "体检费用："));

        adapter = new OrderInfoAdapter(items, itemListener);
        listView.setAdapter(adapter);

        items.get(0).setName("A项目套餐（男）");
        items.get(1).setName("常规检查");
        items.get(2).setName("暨南大学附属第一医院");
        items.get(3).setName("2016-08-16 星期二");
        items.get(4).setName("李奶奶");
        items.get(5).setName("￥366");
        adapter.notifyDataSetChanged();
    }
    //</editor-fold>

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
