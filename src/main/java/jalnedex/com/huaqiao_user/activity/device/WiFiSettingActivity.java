/*
 * Shows the WiFi setup screen: a header with a back action and a title, and an image that opens a
 * dialog asking the user to turn on WiFi when tapped. Both dialog buttons only dismiss it; no WiFi
 * state is read or changed here.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DialogLayoutHelper;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;

/**
 * WiFi设置界面
 *
 */
public class WiFiSettingActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifisetting_activity);
        // findViews must run before setupPhotoClick so that photoView is bound; initHeadView looks
        // up the header again on its own.
        findViews();
        initHeadView();
        setupPhotoClick();
    }


    /**
     * 初始化点击事件
     */
    private void setupPhotoClick() {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new layout and a new Dialog are built on every tap.
                View layout_details = getLayoutInflater().inflate(R.layout.wifi_tip_dialog, null);
                TextView textView = (TextView) layout_details.findViewById(R.id.tv_data);
                textView.setText(R.string.wifi_please_open);
                final Dialog dialog = new Dialog(WiFiSettingActivity.this, R.style.review_dialogStyle);
                // The dialog is two thirds of the screen width, multiplied before dividing in
                // integers: 1080 px gives 720, and 1000 gives 666.
                DialogLayoutHelper.showCancelableDialog(layout_details, dialog, ScreenUtils.getScreenWidth(WiFiSettingActivity.this) * 2 / 3);
                TextView tip = (TextView) layout_details.findViewById(R.id.tv_no);
                TextView comfirm = (TextView) layout_details.findViewById(R.id.tv_yes);
                tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.wifi_setting);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        photoView = (ImageView) findViewById(R.id.iv_photo);
    }




    @Override
    public void onClick(View v) {

    }
}
