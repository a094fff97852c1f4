/*
 * Shows a static privacy information page; the title bar's left icon closes the screen, and all
 * content comes from the layout.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private AppHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initHead();
    }

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // Uses the same six visibility flags as the other setting screens, and the left image gets
        // the close listener below.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("隐私信息");
    }
}
