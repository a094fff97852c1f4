/*
 * A fixed-layout basic-information screen with three clickable rows. The blood-type and RH rows
 * open an option picker, and the picked item is written directly into the TextView beside the row.
 * The visit-card row starts CardListActivity. The activity itself is the click listener for all
 * three rows. initViews looks up views, so it must run after setContentView.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 基本信息
 */

public class HealthSituationActivity1 extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;

    private RelativeLayout bloodTypeLayout, rhLayout, cardLayout;
    private TextView bloodTypeText, rhText;

    private void initViews() {
        bloodTypeLayout = (RelativeLayout) findViewById(R.id.relative_bloodtype);
        bloodTypeText = (TextView) findViewById(R.id.tv_bloodtype);
        rhLayout = (RelativeLayout) findViewById(R.id.relative_rh);
        rhText = (TextView) findViewById(R.id.tv_rh);
        cardLayout = (RelativeLayout) findViewById(R.id.relative_card);

        bloodTypeLayout.setOnClickListener(this);
        rhLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    /**
     * Each pick overwrites the given TextView. Nothing else stores the value. The picker is set to
     * start at index 1, the second option, so it opens on "B" for blood type and "阳性" for RH.
     */
    private void showOptionPicker(String[] data, final TextView view) {
        c_2 option1Picker = new c_2(this, data);
        option1Picker.setOffset(2);
        option1Picker.setSelectedIndex(1);
        option1Picker.setOnOptionPickListener(new c_2.a_2() {
            @Override
            public void a(String item) {
                view.setText(item);
            }
        });
        option1Picker.show();
    }

    private void initHeadView() {
        headView = (AppHeadView) this.findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter("基本信息");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_health_situation_activity);
        initHeadView();
        initViews();
    }

    /**
     * Dispatches on the clicked view's id. Ids other than the three registered rows fall through
     * to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_card:
                IntentUtils.startActivity(HealthSituationActivity1.this, CardListActivity.class, false);
                break;
            case R.id.relative_bloodtype:
                showOptionPicker(new String[]{"A", "B", "AB", "O"}, bloodTypeText);
                break;
            case R.id.relative_rh:
                showOptionPicker(new String[]{"阴性", "阳性", "未了解"}, rhText);
                break;

            default:
                break;
        }
    }

}
