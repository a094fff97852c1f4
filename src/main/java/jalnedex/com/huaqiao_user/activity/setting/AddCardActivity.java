/*
 * Shows the add-card screen with only its header wired: the back icon closes the activity, and the
 * right-hand save text and the centered title come from string resources.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class AddCardActivity extends BaseActivity {
    private AppHeadView headView;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCardActivity.this.finish();
            }
        });
        headView.setTextRight(R.string.set_save);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        headView.setTextCenter(R.string.set_add_card);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initHeadView, because that method finds the header by
        // id in this layout.
        setContentView(R.layout.setting_addcard_activity);
        initHeadView();
    }
}
