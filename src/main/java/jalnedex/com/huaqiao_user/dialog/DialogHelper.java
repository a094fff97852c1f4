/*
 * Static builders for two simple message dialogs. showUpdateDialog inflates its layout and passes
 * the view, the dialog and two-thirds of the screen width (720 on a 1080-pixel-wide screen) to
 * DialogLayoutHelper.showDialog. showTwoButtonDialog sets its content directly and never calls
 * show, so the caller must show it. In both dialogs every button only dismisses the dialog, and
 * the dialog is returned so callers can attach more behaviour.
 */
package jalnedex.com.huaqiao_user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.utils.DialogLayoutHelper;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;

/**
 * 统一弹窗提示
 */
public class DialogHelper {
	/**
	 * @describe:显示设置中检查更新
	 */
	public static Dialog showUpdateDialog(Activity context, String msg) {
		final View view = context.getLayoutInflater().inflate(
				R.layout.setting_updateno_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.review_dialogStyle);
		DialogLayoutHelper.showDialog(view, dialog,
				ScreenUtils.getWidth(context) * 2 / 3);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(msg);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * @describe:显示两个按钮取消和确定
	 */
	public static Dialog showTwoButtonDialog(Context context,String msg) {

		final Dialog dialog = new Dialog(context, R.style.taking_phone_dialog);
		TextView tv_cancel;
		TextView tv_sure;
		TextView tv_info;
		// Touches outside the dialog do not close it; only the two buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.twobtn_getwidget);
		tv_info = (TextView) dialog.findViewById(R.id.tv_info);
		tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		tv_info.setText(msg);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

}
