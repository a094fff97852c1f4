/*
 * Lists three fixed order types as DoctorAdvice rows, with only the type set, and opens
 * NetProjectActivity on any tap. Nothing is fetched: each row's object is built in onCreate and
 * handed to DoctorAdviceAdapter.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.DoctorAdviceAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.DoctorAdvice;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 医嘱: the doctor's orders of a consultation (fixed sample rows); a row opens its charged items.
 */
public class NetDoctorActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    /**
     * One row per entry, in this order.
     */
    private String[] orderTypes = {"检验医嘱", "检查医嘱", "药品处方"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_messsage_activity);
        initHeadView();
        listView = (ListView) findViewById(R.id.listview);
        List<DoctorAdvice> advices = new ArrayList<>();
        for (String orderType : orderTypes) {
            DoctorAdvice advice = new DoctorAdvice();
            // Only the order type is set; every other field keeps DoctorAdvice's defaults.
            advice.setMedicalOrderType(orderType);
            advices.add(advice);
        }
        listView.setAdapter(new DoctorAdviceAdapter(this, advices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored: every row opens the same screen with no extras.
                IntentUtils.startActivity(NetDoctorActivity.this, NetProjectActivity.class, false);
            }
        });
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("医嘱");
    }
}
