/*
 * Shows a fixed explanation screen in which only the header has behaviour. Its back image finishes
 * the screen, and its right-hand text opens FailActivity through IntentUtils.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class DeviceExplainActivity extends BaseActivity {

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
		headView.setTextRight(R.string.explain_next);
		headView.setTextOnClickListenerRight(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes false, as the other screens in this package do for most forward steps;
				// FailActivity passes true for its own next step.
				IntentUtils.startActivity(DeviceExplainActivity.this,
						FailActivity.class, false);
			}
		});
		headView.setTextCenter(R.string.explain_state);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_explain_activity);
		// Only the header is wired up; the rest of the layout has no code behind it.
		initHeadView();
	}
}
