/*
 * Dialog shown while searching for Bluetooth beacons, with the back-press listener supplied at
 * construction. It inflates its layout in onCreate and puts the message field into its text view.
 * dismiss is skipped when the dialog is not showing, and a back press cancels the dialog before
 * calling the listener, if one was given.
 */
package jalnedex.com.huaqiao_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;

/**
 * 搜索蓝牙信标dialog
 */
public class SearchDialog extends Dialog {
    private BackListener backListener;
    private String message;
    private TextView contentView;

    public SearchDialog(Context context, int theme, BackListener backListener) {
        super(context, theme);
        this.backListener = backListener;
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
        this.setContentView(R.layout.search_bluth_dialoglayout);
        contentView = (TextView) findViewById(R.id.content);
        // message is applied only at first creation, so the text must be assigned before the
        // dialog is first shown.
        contentView.setText(message);
        this.setCanceledOnTouchOutside(false);
    }

    public interface BackListener {
        void onBack();
    }
}
