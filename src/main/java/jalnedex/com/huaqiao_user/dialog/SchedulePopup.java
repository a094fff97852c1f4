/*
 * Bottom-anchored PopupWindow that lists schedules through ScheduleAdapter. Tapping the background
 * or the confirm button plays a slide-out animation, and the end of that animation dismisses the
 * window. startAnimationThrottled ignores taps within 300 ms of the last played animation.
 * initPopup must run before show, dismiss or setConfirmListener, because it creates the window and
 * the button, and show also needs the anchor view that only the four-argument constructor sets.
 */
package jalnedex.com.huaqiao_user.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.ScheduleAdapter;
import jalnedex.com.huaqiao_user.model.Schedule;

/**
 * 排班popupwindow
 */
public class SchedulePopup {
	/**
	 * -1 means no close animation has played yet.
	 */
	private long lastAnimationTime = -1;
	private PopupWindow popupWindow;
	private View anchorView;
	private LinearLayout llpopup;
	private Context context;
	private Button sureButton;

	public SchedulePopup() {

	}

	public SchedulePopup(Activity activity, int resourseId, List<Schedule> scheduleList, View parentView) {
		context = activity;
		anchorView = parentView;
		initPopup(activity, resourseId, scheduleList);
	}

	// 300ms内重复点击不再播放关闭动画
	private void startAnimationThrottled(Animation animation) {
		// Skipped taps do not update the timestamp. With taps at 0 ms, 200 ms and 350 ms, the
		// first plays, the second is ignored, and the third plays because it is measured from 0
		// ms.
		if (lastAnimationTime == -1) {
			llpopup.startAnimation(animation);
		} else {
			long timeSinceLastClick = System.currentTimeMillis() - lastAnimationTime;
			if (timeSinceLastClick < 300) {
				return;
			} else {
				llpopup.startAnimation(animation);
			}
		}
		lastAnimationTime = System.currentTimeMillis();
	}

	/**
	 * 显示
	 */
	public void show() {
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化popwindow
	 *
	 * @param activity   activity
	 * @param resourseId 布局资源
	 * @param scheduleList 数据
	 */
	public void initPopup(Activity activity, int resourseId, List<Schedule> scheduleList) {
		View popupView = activity.getLayoutInflater().inflate(resourseId, null);
		popupWindow = new PopupWindow(activity);
		llpopup = (LinearLayout) popupView.findViewById(R.id.ll_popup);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Focusable plus outside-touchable lets the window take key input and receive touches
		// outside its bounds.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popupView);
		// This replaces the BitmapDrawable set above, so only this black background with alpha
		// 0xB0 takes effect.
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(cd);  //实例化一个ColorDrawable颜色为半透明
		final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {


			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The window closes only when the animation ends, so the slide-out is visible
				// before the popup disappears.
				popupWindow.dismiss();
			}
		});

		RelativeLayout parent = (RelativeLayout) popupView.findViewById(R.id.parent);
		sureButton = (Button) popupView.findViewById(R.id.btn_sure);
		ListView add_scheduleList = (ListView) popupView.findViewById(R.id.lv_data);
		ScheduleAdapter scheduleAdapter = new ScheduleAdapter(activity, scheduleList);
		add_scheduleList.setAdapter(scheduleAdapter);


		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAnimationThrottled(animation);
			}
		});


		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAnimationThrottled(animation);
			}
		});
	}

	/**
	 * This replaces the click listener set in initPopup, so the confirm button then runs only the
	 * given listener and no longer plays the close animation.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		sureButton.setOnClickListener(listener);
	}

	/**
	 * 取消
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
