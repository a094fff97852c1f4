/*
 * Offers three actions for an online appointment as clickable text views. onCreate sets the
 * layout, configures the header, then binds the texts and registers this activity as their
 * listener. onClick starts a chat screen with a fixed userId and a chat flag, a doctor-change
 * screen, or the doctor detail screen, all through IntentUtils.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * One onClick in this class handles the three text views, telling them apart by view id.
 */
public class NetAppointmentActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private TextView toInquiryText;
    private TextView changeDoctorText;
    private TextView changeDateText;




    private void bindViews() {
        changeDateText=(TextView)findViewById(R.id.tv_changedate);
        changeDoctorText=(TextView)findViewById(R.id.tv_changedocotr);
        toInquiryText=(TextView)findViewById(R.id.tv_toinquiry);
        toInquiryText.setOnClickListener(this);
        changeDoctorText.setOnClickListener(this);
        // Registration order does not matter; each view id has its own case in onClick.
        changeDateText.setOnClickListener(this);

    }


    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.set_my_appiont);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeadView and bindViews look up their views.
        setContentView(R.layout.setting_nethospital_appointment_activity);
        initHeadView();
        bindViews();
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.tv_toinquiry:
                // Both entries go to ChatActivity as string extras: a fixed userId value and
                // "chat" set to "1".
                Map<String, String> map2 = new HashMap<>();
                map2.put("userId", "13000000000");
                map2.put("chat", "1");
                IntentUtils.startActivity(NetAppointmentActivity.this, ChatActivity.class,false, map2);
                break;
            case R.id.tv_changedocotr:
                IntentUtils.startActivity(NetAppointmentActivity.this, NetChangeActivity.class,false);
                break;
            case R.id.tv_changedate:
                // Starts the detail screen with no extras, whereas NetAttentionActivity passes a
                // "doctor" object and a "source" value to the same screen.
                IntentUtils.startActivity(NetAppointmentActivity.this, InternetDoctorDetailActivity.class, false);
                break;
            // Only the three bound text views use this listener, so the default case does nothing.
            default:
                break;
        }
    }
}
