/*
 * Static helpers for converting dimensions to pixels, switching activities and showing or hiding
 * the soft keyboard.
 */
package jalnedex.com.huaqiao_user.blueconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UiUtils {
	
	// 按给定单位把尺寸值转换为像素值
	public static float convertDimension(Context mContext, float sp, int unit) {
		// The unit chooses the conversion, whatever the parameter's name. For example, 16 with
		// COMPLEX_UNIT_DIP at density 2.0 gives 32 pixels.
		return TypedValue.applyDimension(unit, sp, mContext.getResources().getDisplayMetrics());
	}

	public static void startDemoActivity(Activity activity) {
		startActivity(activity, PCLinkLibraryDemoActivity.class, null);
	}

	/** Back to the library's start screen, as a plain Bluetooth visit (not from PL2303). */
	public static void startDefaultActivity(Activity activity) {
		startActivity(activity, PCLinkLibraryDemoActivity.class, null);
	}

	public static void startActivity(Activity activity, Class<? extends Activity> clazz) {
		startActivity(activity, clazz, null);
	}

	public static void startActivity(Activity activity, Class<? extends Activity> clazz, Bundle bundle) {
		Intent intent = new Intent();
		// Extras are added only when a bundle is passed.
		if (bundle != null) intent.putExtras(bundle);
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		// Finishing the caller takes it off the back stack, so Back does not return to it.
		activity.finish();
	}

	/**
	 * 改变输入法面板的显示状态
	 */
	public static void toggleSoftInput(Context mContext, EditText etContent, int state) {
		InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// GONE and INVISIBLE hide the keyboard, VISIBLE asks for it implicitly, and any other
		// value does nothing.
		switch (state) {
			case View.GONE:
			case View.INVISIBLE:
				mInputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
				break;

			case View.VISIBLE:
				mInputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
