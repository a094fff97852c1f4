/*
 * Presents three text options (tv_good, tv_yes, tv_no) that behave as a single-choice group
 * through their selected state, under a header whose left image closes the screen. setupViews
 * wires the views and preselects tv_good, and onClick then keeps exactly one option selected.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class SatisfyActivity extends BaseActivity implements View.OnClickListener {
    private TextView goodText;
    private TextView yesText;
    private TextView noText;
    private AppHeadView headView;

    private void setupViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.set_setvice_reply);
        goodText = (TextView) findViewById(R.id.tv_good);
        yesText = (TextView) findViewById(R.id.tv_yes);
        noText = (TextView) findViewById(R.id.tv_no);
        goodText.setOnClickListener(this);
        yesText.setOnClickListener(this);
        noText.setOnClickListener(this);
        // tv_good starts out chosen, so one option is selected before any tap.
        goodText.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // Each case clears the other two options and selects the tapped one. For example, tapping
        // tv_yes after the default leaves only yesText selected. Ids without a case change
        // nothing.
        switch (view.getId()) {
            case R.id.tv_no:
                goodText.setSelected(false);
                yesText.setSelected(false);
                noText.setSelected(true);
                break;
            case R.id.tv_yes:
                goodText.setSelected(false);
                yesText.setSelected(true);
                noText.setSelected(false);
                break;
            case R.id.tv_good:
                goodText.setSelected(true);
                yesText.setSelected(false);
                noText.setSelected(false);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.satisfy_activity);
        setupViews();
    }
}
