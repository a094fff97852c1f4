/*
 * Shows an editable list of basic health fields, one TypeAdapterModel row per field, in the list
 * view. Tapping a row sends its index to selectCallback. That callback opens an option picker or a
 * date picker, or starts CardListActivity for the visit-card row. The picked text is written into
 * that row's model with setName, and the adapter is refreshed. The switch indices depend on the
 * order in which initData adds rows. initData also uses the listView that initHeadView looks up,
 * so onCreate must call initHeadView first.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.qqtheme.framework.a.a_2;
import cn.qqtheme.framework.a.c_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class HealthSituationActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView listView;
    private List<TypeAdapterModel> models;
    private OrderInfoAdapter adapter;

    /**
     * Each case number is an index into models as built in initData. For example, 7 is the
     * pregnancy-period row and 9 is the baby's birth date. Indices 2, 3 and 4 (height, weight,
     * waist) have no case, so this callback does nothing for them. If a row is inserted or moved
     * in initData, these cases must be renumbered.
     */
    private ActionListener selectCallback = new ActionListener() {
        @Override
        public void onItemSelected(final int position) {
            switch (position) {
                case 0:// 血型
                    showOptionPicker(new String[]{"A", "B", "AB", "O"}, position);
                    break;
                case 1:// RH血型
                    showOptionPicker(new String[]{"阴性", "阳性", "未了解"}, position);
                    break;
                case 5:// 婚否
                    showOptionPicker(new String[]{"已婚", "未婚"}, position);
                    break;
                case 6:// 是否怀孕
                    showOptionPicker(new String[]{"是", "否"}, position);
                    break;
                case 7:// 孕期
                    showDatePicker(position);
                    break;
                case 8:// 是否已育
                    showOptionPicker(new String[]{"是", "否"}, position);
                    break;
                case 9:// 宝宝出生日期
                    showDatePicker(position);
                    break;
                case 10:// 就诊卡
                    IntentUtils.startActivity(HealthSituationActivity.this, CardListActivity.class, false);
                    break;
            }
        }
    };

    private void initHeadView() {
        headView = (AppHeadView) this.findViewById(R.id.headview);
        listView = (ListView) this.findViewById(R.id.lv_data);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("基本信息");
        headView.setTextRight("确定");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Lets the user pick a year from 1990 through two years past the current year, starting on
     * today. The callback still rejects any date after today. The picked date and today are both
     * parsed from "yyyy-MM-dd" strings, so the check compares whole days. Picking today gives
     * equal values and is accepted. Picking tomorrow is greater, shows the toast, and leaves the
     * row unchanged.
     */
    private void showDatePicker(final int position) {
        a_2 picker = new a_2(HealthSituationActivity.this);
        Calendar calendar = Calendar.getInstance();
        picker.a(1990, calendar.get(Calendar.YEAR) + 2);
        // Calendar.MONTH is zero-based, so adding 1 turns it into the 1–12 month the picker's
        // initial selection takes.
        picker.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.a(new a_2.c_2() {
            @Override
            public void a(String year, String month, String day) {
                String time = year + "-" + month + "-" + day;
                long selectTime = DateUtils2.parseDate(time, "yyyy-MM-dd").getTime();
                // Today is rebuilt from a date-only string so that the current time of day is
                // dropped. Otherwise a picked "today" at midnight would compare as earlier than
                // now, and a later date on the same day could not arise.
                long currentTime = DateUtils2.parseDate(DateUtils2.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd").getTime();
                if (selectTime > currentTime) {
                    ToastUtil2.showToastFor("请选择正确的日期", 1000);
                } else {
                    models.get(position).setName(time);
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * @param data     要展示的数据
     * @param position item位置,用于更新
     */
    private void showOptionPicker(String[] data, final int position) {
        // The picker starts on the first option. The chosen text replaces the row's name at the
        // given position, so the list shows it after notifyDataSetChanged.
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(HealthSituationActivity.this, data);
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new c_2.a_2() {
            @Override
            public void a(String time) {
                models.get(position).setName(time);
                if (null == adapter) {
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }


    /**
     * Builds 11 rows, each with an empty string, "1" and a label. The adapter receives this same
     * list and selectCallback, so later setName calls on these models change what the list shows.
     * listView must already be assigned by initHeadView.
     */
    private void initData() {
        models = new ArrayList<>();
        models.add(new TypeAdapterModel("", "1", "血    型："));
        models.add(new TypeAdapterModel("", "1", "R H 血型："));
        models.add(new TypeAdapterModel("", "1", "身    高："));
        models.add(new TypeAdapterModel("", "1", "体    重："));
        models.add(new TypeAdapterModel("", "1", "腰    围："));
        models.add(new TypeAdapterModel("", "1", "婚姻状况："));
        models.add(new TypeAdapterModel("", "1", "是否怀孕："));
        models.add(new TypeAdapterModel("", "1", "孕    期："));
        models.add(new TypeAdapterModel("", "1", "是否已育："));
        models.add(new TypeAdapterModel("", "1", "宝宝出生日期："));
        models.add(new TypeAdapterModel("", "1", "就诊卡："));
        adapter = new OrderInfoAdapter(models, selectCallback);
        listView.setAdapter(adapter);
    }

    /**
     * Only the head view's left-image id is handled; it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_orderinfo_activity);
        initHeadView();
        initData();
    }

}
