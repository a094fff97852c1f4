/*
 * Shows the details of one immunisation appointment as a seven-row list, and lets the user switch
 * into an edit mode where only the appointment-time row (index 4) and the vaccination-site row
 * (index 6) respond to taps. The right header text switches the mode, and the left header image
 * and the system back key leave edit mode before they close the page. Rows are TypeAdapterModel
 * objects in a list shared with OrderInfoAdapter. Picker callbacks write into that list and then
 * notify the adapter, and toggleEditMode changes only row types and the header text.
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

public class ImmuneDetailActivity extends BaseActivity implements View.OnClickListener {
    private OrderInfoAdapter adapter;
    private AppHeadView headView;
    private ListView listView;
    private List<TypeAdapterModel> items;
    /**
     * Starts false and is changed only by toggleEditMode; itemSelectedListener does nothing while
     * it is false.
     */
    private boolean editing = false;

    private void initView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("免疫详细");
        headView.setTextRight("更改预约");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode this cancels editing rather than closing the page; names already
                // picked stay in items, because toggleEditMode resets only types.
                if (editing) {
                    toggleEditMode();
                } else
                    finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows only on the tap that leaves edit mode; the toggle runs either
                // way, so the taps alternate between entering and confirming.
                if (editing) {
                    DialogHelper.showUpdateDialog(ImmuneDetailActivity.this, "预约更改成功！");
                }
                toggleEditMode();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);
        // Order matters: initData sets the adapter on listView, which initView has just bound.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // While editing, back only exits edit mode; a second press goes to the normal back
        // handling.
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
     * Positions are list indices from OrderInfoAdapter; only 4 (date) and 6 (site list) are
     * handled, so taps on rows 0 to 3 and row 5 do nothing even in edit mode.
     */
    private ActionListener itemSelectedListener = new ActionListener() {
        @Override
        public void onItemSelected(int position) {
            if (!editing)
                return;
            switch (position) {
                case 4:
                    showDatePicker(position);
                    break;
                case 6:
                    // A one-entry list, so the picker can only reselect the current site.
                    String[] strings = {"广州市天河区石牌社区卫生服务中心"};
                    showOptionPicker(strings, position);
                    break;

            }
        }
    };

    private void showDatePicker(final int position) {
        cn.qqtheme.framework.a.a_2 picker = new cn.qqtheme.framework.a.a_2(this);
        Calendar c = Calendar.getInstance();
        // The first call receives 1990 and the current year plus two; the second receives today,
        // with MONTH + 1 because Calendar months start at 0 (January is 0, so 1 is passed).
        picker.a(1990, c.get(Calendar.YEAR) + 2);
        picker.a(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.a(new cn.qqtheme.framework.a.a_2.c_2() {
                                         @Override
                                         public void a(String year, String month, String day) {
                                             // The date string is built from the callback's
                                             // strings exactly as they arrive, then parsed with
                                             // the yyyy-MM-dd pattern.
                                             String dateString = year + "-" + month + "-" + day;
                                             Date date = DateUtils2.parseDate(dateString, "yyyy-MM-dd");
                                             // Formatting and re-parsing today drops the time of
                                             // day, so a date picked for today compares equal to
                                             // current and passes; only dates before today fail.
                                             Date current = DateUtils2.parseDate(DateUtils2.currentDate("yyyy-MM-dd"), "yyyy-MM-dd");
                                             // 不允许选择今天之前的日期
                                             if (date.getTime() < current.getTime()) {
                                                 // The error toast lasts 1000 ms, and the return
                                                 // leaves row 4 unchanged.
                                                 ToastUtil2.showToastFor("请选择正确的日期", 1000);
                                                 return;
                                             }
                                             // Row 4 becomes the date, a space and the weekday
                                             // text from DateUtils for that same string.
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

    private void showOptionPicker(String[] strings, final int position) {
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(this, strings);
        // Preselects the first, and here the only, entry of the array.
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {
                                           @Override
                                           public void a(String option) {
                                               // Writes the chosen text into row 6; the type is
                                               // untouched, so the row stays editable until edit
                                               // mode ends.
                                               items.get(position).setName(option);
                                               if (adapter != null) {
                                                   adapter.notifyDataSetChanged();
                                               }
                                           }
                                       }
        );
        picker.show();
    }

    // 切换编辑模式：编辑时预约时间和接种地点可修改（类型 "1"）
    private void toggleEditMode() {
        // Indices 4 and 6 are fixed, so this acts only on the seven-row list from initData; it
        // returns without toggling when items is null or has any other size.
        if(items==null||items.size()!=7)
            return;
        String processInstruction;
        // Leaving edit mode marks both rows type "0" and restores the right text; entering marks
        // them type "1" and shows the "done" text.
        if (editing) {
            processInstruction = "0";
            items.get(4).setType(processInstruction);
            items.get(6).setType(processInstruction);
            headView.setTextRight("更改预约");
        } else {
            processInstruction = "1";
            items.get(4).setType(processInstruction);
            items.get(6).setType(processInstruction);
            headView.setTextRight("完成");
        }
        // The flag is flipped after both rows change, then one notify redraws the whole list.
        editing = !editing;
        adapter.notifyDataSetChanged();
    }
    private void initData() {
        items = new ArrayList<>();

        // Every row starts with an empty name, type "0" and its label; list order sets the indices
        // that the listener and toggleEditMode rely on.
        items.add(new TypeAdapterModel("", "0", "接种姓名："));
        items.add(new TypeAdapterModel("", "0", "接种性别："));
        items.add(new TypeAdapterModel("", "0", "出生日期："));
        items.add(new TypeAdapterModel("", "0", "接种证号："));
        items.add(new TypeAdapterModel("", "0", "预约时间："));
        items.add(new TypeAdapterModel("", "0", "接种疫苗："));
        items.add(new TypeAdapterModel("", "0", "接种地点："));
        // The adapter wraps this same list, so the setName calls that follow and every later edit
        // show after a notify.
        adapter = new OrderInfoAdapter(items, itemSelectedListener);
        listView.setAdapter(adapter);

        items.get(0).setName("张三");
        items.get(1).setName("男");
        items.get(2).setName("2016-08-01");
        items.get(3).setName("123456");
        items.get(4).setName("2016-08-29");
        items.get(5).setName("乙型肝炎疫苗");
        items.get(6).setName("广州市天河区石牌社区卫生服务中心");


        adapter.notifyDataSetChanged();
    }
}
