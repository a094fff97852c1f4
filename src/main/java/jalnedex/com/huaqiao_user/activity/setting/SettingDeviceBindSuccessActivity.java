/*
 * Shows a bound device's name and serial number and lets the user rename the device in place.
 * initViews puts the screen into edit mode: the rename button is hidden, the edit field is shown
 * and btn_unbind is relabeled as a confirm button. onClick on btn_unbind then switches between
 * editing and showing the name, tracked by editMode. The soft keyboard is hidden after a non-empty
 * name is applied.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class SettingDeviceBindSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText;
    private EditText resetNameEdit;
    private TextView serialNumberText;
    private Button resetNameButton;
    private Button unbindButton;

    private AppHeadView headView;
    private void initViews() {

        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE,
                View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

        headView.setTextCenter("绑定成功");
        nameText = (TextView) findViewById(R.id.tv_name);
        resetNameEdit = (EditText) findViewById(R.id.et_reset_name);
        serialNumberText = (TextView) findViewById(R.id.tv_serial_number);
        resetNameButton = (Button) findViewById(R.id.btn_reset_name);
        unbindButton = (Button) findViewById(R.id.btn_unbind);

        // These three calls set up the edit-mode view state, which must agree with editMode
        // starting as true.
        resetNameButton.setVisibility(View.INVISIBLE);
        unbindButton.setText("确定");
        resetNameEdit.setVisibility(View.VISIBLE);

        unbindButton.setOnClickListener(this);

        showSerialNumber();

    }

    /**
     * Hides the keyboard through the edit field's window token, so the field has to be attached to
     * the window for the call to take effect.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Splits the label from the number at the colon and rejoins them with a line break, so the
     * text view shows "序列号:" on one line and the number on the next. The split yields exactly two
     * parts because the string holds a single colon.
     */
    private void showSerialNumber() {
        String serialNum = "序列号:1927-7762-6666-6666";
        String[] arrayString = serialNum.split(":");
        serialNum = arrayString[0] + ":" +"\r\n" + arrayString[1];

        serialNumberText.setText(serialNum + "");
    }

    /**
     * True while the rename field is shown and btn_unbind acts as confirm; false while the name is
     * displayed.
     */
    private boolean editMode = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind:
                if (editMode) {
                    String resetName = resetNameEdit.getText().toString();
                    if (!TextUtils.isEmpty(resetName)) {

                        nameText.setText(resetName);
                        resetNameEdit.setVisibility(View.GONE);

                        unbindButton.setText("修改名称");

                        hideKeyboard(resetNameEdit);
                    }
                    editMode = false;
                } else {
                    resetNameEdit.setVisibility(View.VISIBLE);
                    unbindButton.setText("确定");
                    editMode = true;
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_device_success_activity);
        initViews();
    }
}
