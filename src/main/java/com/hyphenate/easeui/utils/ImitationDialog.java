/*
 * Shows a dialog placed just above a given on-screen view, with a delete item that reports taps to
 * a callback and then closes. The caller builds it with a listener and a theme, then calls
 * clickQQDialog. On the first show, onCreate inflates the layout and sets the delete text as the
 * click target.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class ImitationDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private IDialogOnclickInterface dialogOnclickInterface;
    private TextView tv_del;

    public ImitationDialog(Context context, IDialogOnclickInterface dialogOnclickInterface,int theme) {
        super(context, theme);
        this.context = context;
        this.dialogOnclickInterface = dialogOnclickInterface;
    }


    /**
     * 调用该方法输入位置显示view
     */
    public View clickQQDialog(Activity activity , final View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        //设置布局params
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With bottom gravity, y is the gap from the bottom edge: display height minus the view's
        // top, so the dialog's bottom sits at the view's top. For example, a height of 1920 and a
        // view top of 1500 give y 420.
        params.gravity=Gravity.BOTTOM;
        //获取控件距离屏幕高度
        params.y=defaultDisplay.getHeight()-location[1];
        //设置params
        getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        show();
        return view;
    }

    public interface IDialogOnclickInterface{
        public void delOnclick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ease_tv_delete) {
            // The listener runs before dismiss and must be non-null, or this throws.
            dialogOnclickInterface.delOnclick();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imitation_dialog);
        tv_del = (TextView)findViewById(R.id.ease_tv_delete);
        tv_del.setOnClickListener(this);
    }
}
