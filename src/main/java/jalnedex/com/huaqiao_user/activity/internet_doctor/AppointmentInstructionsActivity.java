/*
 * Shows a fixed instructions screen whose header has a left image that closes the activity.
 * onCreate sets the layout, then looks up the header, then configures it; that order matters
 * because headView is null until initViews runs.
 */
package jalnedex.com.huaqiao_user.activity.internet_doctor;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class AppointmentInstructionsActivity extends BaseActivity implements View.OnClickListener  {

    private AppHeadView headView;

    private void initPlaceholder() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initHeadView() {
        // This uses the same six-flag pattern as the other screens, but only the first and fifth
        // parts are visible, so no right-hand text appears.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.info_instruction);
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_instructions_activity);

        initViews();
        initHeadView();
        initPlaceholder();
    }
}
