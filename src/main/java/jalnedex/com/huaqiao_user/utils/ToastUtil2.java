/*
 * Shows short messages through one shared static Toast, which is reused across calls and cancelled
 * by a Handler after a computed delay. setContext must be called first, because
 * showToastByResource, showToastFor and showToast throw NullPointerException while the context is
 * null. showToastByCode turns a server error code into fixed Chinese text with getErrorMessage and
 * shows it through showToast.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import jalnedex.com.huaqiao_user.R;

/**
 * 提示
 */
public class ToastUtil2 {

	private static Toast toast;
	private static WindowManager.LayoutParams layoutParams;
	private static Context context;
	/**
	 * The no-argument constructor binds to the Looper of the thread that initialises this class.
	 */
	private static Handler handler = new Handler();
	private static Runnable hideRunnable = new Runnable() {
		public void run() {
			// Hides the shared toast; showToastInternal reschedules this after every show.
			toast.cancel();
		}
	};
	
	static {
		layoutParams = new WindowManager.LayoutParams();
	}
	
	public static void showNetErrorToast(){
		// Builds a separate toast, so it bypasses the shared instance and its hide timer, and it
		// has no null check on the context.
		Toast.makeText(context, R.string.net_toast, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastByCode(int errorCode) {
		// Goes through showToast, so the message uses the 1000 ms delay.
		showToast(getErrorMessage(errorCode));
	}
	
	/**
	 * 根据资源显示提示信息
	 * 
	 * @param resId 提示信息的Id
	 * @param duration 持续的时间
	 */
	public static void showToastByResource(int resId, int duration) {
		if (null == context) {
			throw new NullPointerException("The ctx is null!");
		}
		// Negative durations become 0, which showToastInternal turns into a 1000 ms delay.
		if (duration < 0) {
			duration = 0;
		}
		showToastInternal(context,
				context.getResources().getString(resId), duration);
	}
	
	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	public static void setContext(Context context){
		ToastUtil2.context = context;
	}
	
	public static void showToastFor(CharSequence text, final int duration) {
		if (null == context) {
			throw new NullPointerException("The ctx is null!");
		}
		int dur = duration;
		if(dur < 0){
			dur = 0;
		}
		showToastInternal(context, text, dur);
	}
	
	public static void showToast(String text){
		// 1000 is neither 0 nor 1, so showToastInternal passes it through unchanged as 1000 ms.
		showToastFor(text, 1000);
	}

	private static void showToastInternal(Context ctx, CharSequence text, int duration) {
		// Drops the pending hide so an earlier call's timer cannot cancel this message early. For
		// example, a 3000 ms show at t=0 followed by a 1000 ms show at t=1000 now hides at t=2000
		// instead of t=3000.
		handler.removeCallbacks(hideRunnable);
		// 0 和 1 分别表示短、长时间，其他值按毫秒处理
		int durationInt = duration;
		switch (duration) {
			case 0:
				durationInt = 1000;
				break;
			case 1:
				durationInt = 3000;
				break;
		}
		// Only the first call creates the toast with its duration; later calls replace just the
		// text, while the hide delay follows each call.
		if (null == toast) {
			toast = Toast.makeText(ctx, text, durationInt);
		} else {
			toast.setText(text);
		}
		handler.postDelayed(hideRunnable, durationInt);
		toast.show();
	}

	/**
	 * 根据错误代码返回提示信息
	 * 
	 * @param errorCode 错误代码
	 * @return 提示信息
	 */
	public static String getErrorMessage(int errorCode) {
		String errorMessage;
		// Codes with no case, such as 0 or 16, fall through to the default network error text.
		switch (errorCode) {
			case -5:
				errorMessage = "身份证号格式错误，请重新输入";
				break;
			case -4:
				errorMessage = "token不合法或者已过期";
				break;
			case -3:
				errorMessage = "数据转化异常";
				break;
			case -2:
				errorMessage = "参数格式、数值、@valid不合法";
				break;
			case -1:
				errorMessage = "未知异常";
				break;
			case 1:
				errorMessage = "用户名或密码错误";
				break;
			case 2:
				errorMessage = "手机(用户名)重复";
				break;
			case 3:
				errorMessage = "邮箱(用户名)重复";
				break;
			case 4:
				errorMessage = "短信发送失败";
				break;
			case 5:
				errorMessage = "用户不存在";
				break;
			case 6:
				errorMessage = "密码有误";
				break;
			case 7:
				errorMessage = "验证码有误";
				break;
			case 8:
				errorMessage = "验证码已过期";
				break;
			case 9:
				errorMessage = "密码少于6位";
				break;
			case 10:
				errorMessage = "没有登录";
				break;
			case 11:
				errorMessage = "家庭成员不存在";
				break;
			case 12:
				errorMessage = "家庭邀请不存在";
				break;
			case 13:
				errorMessage = "家庭成员重复";
				break;
			case 14:
				errorMessage = "不能邀请自己";
				break;
			case 15:
				errorMessage = "邀请超过期限";
				break;
			case 21:
				errorMessage = "设备不存在";
				break;
			case 22:
				errorMessage = "设备重复";
				break;
			case 23:
				errorMessage = "传感器不存在";
				break;
			case 24:
				errorMessage = "传感器重复";
				break;
			case 25:
				errorMessage = "数据点不存在";
				break;
			case 26:
				errorMessage = "数据点重复";
				break;
			case 27:
				errorMessage = "传感器类型不存在";
				break;
			case 28:
				errorMessage = "通道不存在";
				break;
			case 29:
				errorMessage = "产品不存在";
				break;
			case 30:
				errorMessage = "设备不存在厂商白名单中";
				break;
			case 31:
				errorMessage = "密码有误";
				break;
			case 32:
				errorMessage = "通道已经被绑定";
				break;
			case 33:
				errorMessage = "通道还未被绑定";
				break;
			case 34:
				errorMessage = "传感器还未被绑定";
				break;
			case 41:
				errorMessage = "统计数据不存在";
				break;
			case 61:
				errorMessage = "告警消息不存在";
				break;
			case 62:
				errorMessage = "统计类型不存在";
				break;
			case 81:
				errorMessage = "增值服务内容不存在";
				break;
			case 82:
				errorMessage = "增值服务消息不存在";
				break;
			case 101:
				errorMessage = "建议不存在";
				break;
			case 121:
				errorMessage = "媒体资源不存在";
				break;
			default:
				errorMessage = "网络异常，请检查网络。";
				break;
		}
		return errorMessage;
	}

}
