/*
 * Loading dialog that inflates its layout in onCreate and shows the message field in its content
 * text view. dismiss is ignored when the dialog is not showing, so repeated calls are harmless. A
 * back press first runs the normal cancel and then notifies backListener if one is set.
 */
package jalnedex.com.huaqiao_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;

/**
 * 加载提示dialog
 */
public class LoadingDialog extends Dialog {
    private BackListener backListener;
    private String message;
    private TextView contentView;


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss(){
        if(isShowing()){
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backListener != null) {
            backListener.onBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_dialoglayout);
        contentView = (TextView) findViewById(R.id.content);
        // message is read only here, when the dialog is first created, so the text must be
        // assigned before the first show.
        contentView.setText(message);
        this.setCanceledOnTouchOutside(false);
    }

    public interface BackListener {
        void onBack();
    }
}
