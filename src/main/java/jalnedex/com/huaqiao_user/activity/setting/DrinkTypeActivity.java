/*
 * Shows a header with a back image and the drinkType title and nothing else.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class DrinkTypeActivity extends Activity {
	
	private AppHeadView headView;
	
	private void initHeadActions(){
		headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.GONE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextCenter(R.string.drinkType);
	}
	
	private void initViews(){
		headView = (AppHeadView) this.findViewById(R.id.headview);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.drink_type_activity); 
		
		// initViews assigns headView, so it must run before initHeadActions uses it.
		initViews();
		initHeadActions();
	}
}
