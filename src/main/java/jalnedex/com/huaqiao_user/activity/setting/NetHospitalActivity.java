/*
 * Shows the online consultation menu: three tappable rows, each opening its own screen for
 * appointment records, test records or diagnosis results. onCreate inflates the layout, then sets
 * up the header, whose left image closes the screen, and then binds the rows, so every listener is
 * attached before the user can touch anything. The activity itself is the click listener for all
 * three rows, and onClick routes by view id.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class NetHospitalActivity extends BaseActivity implements View.OnClickListener{
    private AppHeadView headView;
    private RelativeLayout appointmentLayout,checkLayout,resultLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_nethospital_activity);
        initHeadView();
        initButtons();
    }

    private void initButtons() {
        appointmentLayout = (RelativeLayout) findViewById(R.id.relative_appointment);
        checkLayout = (RelativeLayout) findViewById(R.id.relative_check);
        resultLayout = (RelativeLayout) findViewById(R.id.relative_result);
        appointmentLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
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
        headView.setTextCenter("网络问诊");
    }
    @Override
    public void onClick(View v) {
        // Rows are told apart only by resource id; any other id falls through the switch and
        // nothing opens.
        switch (v.getId()){
            case R.id.relative_appointment: // 预约信息
                IntentUtils.startActivity(this,NetAppointmentActivity.class,false);
                break;
            case R.id.relative_check: // 检验信息
                IntentUtils.startActivity(this,NetCheckListActivity.class,false);
                break;
            case R.id.relative_result: // 诊断结果
                IntentUtils.startActivity(this,NetResultActivity.class,false);
                break;
        }
    }
}
