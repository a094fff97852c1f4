/*
 * Shows the other medical history page, with a header whose only control, the left image, closes
 * the screen. onCreate sets the layout and configures the header before calling initEmpty.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class OtherDiseasesActivity extends BaseActivity implements View.OnClickListener{
    private AppHeadView headView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_diseases);
        initHeadView();
        initEmpty();
    }

    private void initEmpty() {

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
        headView.setTextCenter("其他病史");
    }
    @Override
    public void onClick(View v) {

    }
}
