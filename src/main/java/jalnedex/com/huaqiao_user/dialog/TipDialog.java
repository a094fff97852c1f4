/*
 * Instruction dialog whose views are built in the constructor, so the setters can be called before
 * show. The content is 9/10 of the display width, 972 pixels on a 1080-pixel-wide display, and
 * centred. Outside touches do not close it. The close icon dismisses the dialog, and the next
 * button does nothing until setNextListener gives it a listener.
 */
package jalnedex.com.huaqiao_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;

/**
 * 自定义dialog
 */
public class TipDialog extends Dialog {
    private Context context;

    private TextView titleView;
    private ImageView closeButton;
    private TextView dataView;
    private TextView nextButton;

    public TipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_instaructions_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        dataView = (TextView) view.findViewById(R.id.tv_data);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layParams.width = width * 9 / 10;
        getWindow().setGravity(Gravity.CENTER);
        // The content is added with explicit layout parameters so that the computed width applies
        // to the inflated view.
        addContentView(view, layParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.this.dismiss();
            }
        });
    }

    public void setNextListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    /**
     * This overloads Dialog.setTitle with a String parameter and sets the title text view inside
     * the layout, not the window title. A CharSequence argument would reach Dialog's own method
     * instead.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setData(String data) {
        dataView.setText(data);
    }

    public void setNextText(String text) {
        nextButton.setText(text);
    }
}
