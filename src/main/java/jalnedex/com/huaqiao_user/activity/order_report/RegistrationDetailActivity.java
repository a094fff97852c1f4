/*
 * Shows one registration booking as nine label/value rows, with a header button to cancel it. The
 * right button opens a two-button dialog relabelled 是/否. Confirming dismisses the dialog, shows a
 * toast and closes the screen. The rows are static text filled in loadData after the adapter is
 * attached, and row clicks do nothing.
 */
package jalnedex.com.huaqiao_user.activity.order_report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 挂号详细
 */
public class RegistrationDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView listView;
    private OrderInfoAdapter adapter;
    private List<TypeAdapterModel> items;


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
        headView.setTextCenter("挂号详细");
        headView.setTextRight("申请退号");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are looked up by id inside the returned dialog, so this code relies
                // on that dialog containing tv_sure and tv_cancel. Otherwise the setText calls
                // below would hit null.
                final Dialog dialog = DialogHelper.showTwoButtonDialog((Context) RegistrationDetailActivity.this, "是否取消挂号？");

                TextView tv_true = (TextView) dialog.findViewById(R.id.tv_sure);
                TextView tv_false = (TextView) dialog.findViewById(R.id.tv_cancel);
                tv_false.setText("否");
                tv_true.setText("是");
                // Only the 是 button gets a listener here; 否 keeps whatever behaviour the dialog
                // already gives it.
                tv_true.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before finish so no dialog window stays attached
                        // to the closing activity.
                        dialog.dismiss();
                        ToastUtil2.showToastFor("已申请退号",1000);
                        finish();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Row clicks are accepted and ignored. The listener is still needed as the adapter's
     * constructor argument.
     */
    private ActionListener itemListener = new ActionListener() {
        @Override
        public void onItemSelected(int position) {

        }
    };


    //<editor-fold desc="加载数据">

    private void loadData() {
        // Labels are added in display order, and the setName calls below index into that same
        // order. Inserting a row means shifting every index after it.
        items = new ArrayList<>();
        items.add(new TypeAdapterModel("", "0", "医   院："));
        items.add(new TypeAdapterModel("", "0", "科   室："));
        items.add(new TypeAdapterModel("", "0", "医   师："));
        items.add(new TypeAdapterModel("", "0", "号   型："));
        items.add(new TypeAdapterModel("", "0", "预约日期："));
        items.add(new TypeAdapterModel("", "0", "预约时间："));
        items.add(new TypeAdapterModel("", "0", "预 约 人："));
        items.add(new TypeAdapterModel("", "0", "预约状态："));
        items.add(new TypeAdapterModel("", "0", "挂号费用："));

        adapter = new OrderInfoAdapter(items, itemListener);
        listView.setAdapter(adapter);

        items.get(0).setName("暨南大学附属第一医院");
        items.get(1).setName("消化科");
        items.get(2).setName("凌未风");
        items.get(3).setName("实名专科号");
        items.get(4).setName("2016-08-16 星期二");
        items.get(5).setName("8：00~9：00");
        items.get(6).setName("李奶奶");
        items.get(7).setName("预约中");
        items.get(8).setName("￥4.0");
        adapter.notifyDataSetChanged();
    }
    //</editor-fold>

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen when a view with the header's left id is routed to this listener.
            // The header's own left listener already calls finish.
            case R.id.iv_head_left:
                finish();
                break;
        }
    }
}
