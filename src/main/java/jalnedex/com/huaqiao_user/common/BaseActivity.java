package jalnedex.com.huaqiao_user.common;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.hyphenate.easeui.controller.EaseUI;

import java.lang.reflect.Method;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

public class BaseActivity extends Activity {

    private ProgressDialog progressDialog;

    protected boolean transitionEnabled = true;

    protected boolean dialogCancelable = true;

    private WeakActivityHandler helper = new WeakActivityHandler(this);


    /**
     * Takes the text between the last '.' and the first '@' of toString(), e.g.
     * "a.b.MainActivity@1f2e3d" gives "MainActivity".
     */
    public String getActivityName(Activity mActivity){
        String activityName = mActivity.toString();
        int start = activityName.lastIndexOf(".");
        int end = activityName.indexOf("@");
        return activityName.substring(start + 1,end);
    }

    /**
     * Shows a progress dialog indicating loading data.
     *
     * @param resId The string resource id of the message to be displayed.
     * @param cancelable Whether the dialog can be cancelled.
     */
    public void showProgress(int resId, boolean cancelable) {
        // Each call replaces the stored dialog, so dismissProgress only closes the most recent
        // one.
        progressDialog = ProgressDialog.show(this,null,getString(resId));
        progressDialog.setCancelable(cancelable);
    }

    public void showProgressText(String text) {
        progressDialog = ProgressDialog.show(this,null,text);
        progressDialog.setCancelable(true);
    }

    public void showProgressRes(int resId) {
        progressDialog = ProgressDialog.show(this,null,getString(resId));
        progressDialog.setCancelable(true);
    }

    /**
     * Close the progress dialog.
     */
    public void dismissProgress() {
        // Null until a progress dialog has been shown.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Make this activity translucent through the hidden convertToTranslucent method.
     */
    public void makeTranslucent() {

        try {

            Class<?> translucentConversionListenerClazz = null;
            // Keeps the last nested class of Activity whose simple name contains
            // "TranslucentConversionListener"; if none matches it stays null.
            for (Class clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Activity.class.getDeclaredMethods();

            // Before Lollipop the method takes only the listener; from Lollipop on it also takes
            // ActivityOptions, so both arguments are passed as null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(this, (Object) null);
            } else {
                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(this, null, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A reply handed to a screen's handler means the request got through; network failures reach
     * the handlers as their own message, so no caller sees one here.
     */
    public boolean getNetError() {
        return false;
    }

    public boolean isClosing() {
        return isFinishing();
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish() so it applies to this closing transition.
        super.finish();
        /** when finish the activity, play the exit animation.*/
        overridePendingTransition(0, R.anim.right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Finish a launcher start when the task is already running,
         *  so the existing activity stack is shown instead.
         */
        if (!isTaskRoot()) {
            // This runs only when this activity is not the task root.
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    action.equals(Intent.ACTION_MAIN)) {
                // Returning here skips the enter animation, makeTranslucent and
                // ActivityCollector.add, so a finished duplicate is never registered.
                finish();
                return;
            }
        }

        /** when entering new activity, play the enter animation.*/
        overridePendingTransition(R.anim.right_fade_in, 0);

        makeTranslucent();
        // Paired with removeActivity in onDestroy.
        ActivityCollector.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the notifier is reset whenever this screen comes back to the
        // foreground.
        EaseUI.getInstance().getNotifier().reset();// 清除消息
    }
}
