/*
 * Base for FragmentActivity screens that sets up every screen the same way in onCreate. It
 * finishes a second launcher start on a running task, sets the enter animation, tries to make the
 * window translucent by reflection, and registers with ActivityCollector. onDestroy removes that
 * registration. The progress helpers share one dialog field, so a later show replaces the
 * reference and dismissProgress closes only the newest dialog. onResume resets the EaseUI notifier
 * each time any subclass returns to the foreground.
 */
package jalnedex.com.huaqiao_user.common;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.hyphenate.easeui.controller.EaseUI;

import java.lang.reflect.Method;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

public class BaseFragmentActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    protected boolean transitionEnabled = true;

    private WeakActivityHandler helper = new WeakActivityHandler(this);

    /**
     * Shows a progress dialog indicating loading data.
     * @param resId The string resource id of the message to be displayed.
     */
    public void showProgressRes(int resId) {
        progressDialog = ProgressDialog.show(this, null, getString(resId));
        progressDialog.setCancelable(true);
    }

    public void showProgress(int resId,boolean cancelable) {
        progressDialog = ProgressDialog.show(this, null, getString(resId));
        progressDialog.setCancelable(cancelable);
    }

    protected Drawable getDrawableWithBounds(int id) {
        Drawable d = getResources().getDrawable(id);
        // Bounds are set to the drawable's minimum width and height, because a drawable used
        // through setCompoundDrawables-style calls draws nothing without bounds.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }

    /**
     * Close the progress dialog.
     */
    public void dismissProgress() {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Get the current metrics of the screen.
     * @return the display metrics of the resources
     */
    protected DisplayMetrics getScreenMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * Make this activity translucent through the hidden convertToTranslucent method.
     */
    public void makeTranslucent() {

        try {

            Class<?> translucentConversionListenerClazz = null;
            // Finds the nested listener type by simple name. Any failure in the lookups or invoke
            // below is caught and only printed, leaving the window as the theme made it.
            for (Class clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Activity.class.getDeclaredMethods();

            // Before Lollipop the hidden method takes only the listener. From Lollipop on it also
            // takes an ActivityOptions, and both arguments are passed as null.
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

    public boolean isClosing() {
        return isFinishing();
    }

    @Override
    public void finish() {
        // overridePendingTransition must come right after super.finish() to replace the exit
        // animation of this finish.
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
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    action.equals(Intent.ACTION_MAIN)) {
                // Returning here skips the enter animation, makeTranslucent and
                // ActivityCollector.add, yet onDestroy still calls removeActivity for this
                // instance.
                finish();
                return;
            }
        }

        /** when entering new activity, play the enter animation.*/
        overridePendingTransition(R.anim.right_fade_in, 0);

        makeTranslucent();
        // Registration happens only after the duplicate-launch check has passed.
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
        // Runs on every resume of every subclass, so coming back to any screen resets the
        // notifier.
        EaseUI.getInstance().getNotifier().reset();// 清除消息
    }
}
