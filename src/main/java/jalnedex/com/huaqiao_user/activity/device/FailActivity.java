/*
 * Shows the failure screen. The header's back image finishes it, and its right-hand retry text
 * opens SucceessActivity through IntentUtils.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class FailActivity extends BaseActivity {

	private AppHeadView headView;

	private void initHeadView() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE,
				AppHeadView.GONE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.VISIBLE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextRight(R.string.fail_try_again);
		headView.setTextOnClickListenerRight(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes true here, where DeviceExplainActivity passes false for the step into
				// this screen.
				IntentUtils.startActivity(FailActivity.this,
						SucceessActivity.class, true);
			}
		});
		headView.setTextCenter(R.string.fail_net);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_fail_activity);
		initHeadView();
	}
}
