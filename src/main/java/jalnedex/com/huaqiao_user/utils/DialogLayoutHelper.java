/*
 * Shows a Dialog centred on screen with a width the caller gives and a height that wraps its
 * content; the two methods differ only in whether a touch outside dismisses it.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 以给定宽度居中显示 Dialog，高度自适应
 */
public class DialogLayoutHelper {
    static public void showCancelableDialog(View view, Dialog dialog,int width) {
        // The content view fills the window, so the window size set below decides the dialog's
        // size.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow()
                .getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushing the edited attributes back applies the new gravity, width and height; width may
        // be a pixel value or a LayoutParams constant such as MATCH_PARENT.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    static public void showDialog(View view, Dialog dialog,int width) {
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
    }
}
