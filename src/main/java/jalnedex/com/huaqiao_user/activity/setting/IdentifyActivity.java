/*
 * Reformats an explanatory text and, when the user has typed a number, opens
 * SettingIdentifyResultActivity; the typed number is not sent or stored anywhere here. initViews
 * binds the views, breaks the explanation into lines and sets up the header with a back button.
 * onClick does only the emptiness check before moving on.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class IdentifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView explainText;
    private Button submitButton;

    private EditText numberEdit;

    private void initViews() {
        explainText = (TextView) findViewById(R.id.tv_explain);
        submitButton = (Button) findViewById(R.id.btn_submit);
        numberEdit = (EditText) findViewById(R.id.edt_num);

        submitButton.setOnClickListener(this);
        // Put each sentence of the explanation on its own line
        String[] texts = explainText.getText().toString().split("。");
        StringBuilder builder = new StringBuilder();
        // Every piece gets the separator back plus CRLF, including the last. So "A。B。" becomes
        // "A。\r\nB。\r\n", since split drops trailing empty pieces, and a text not ending in the
        // separator gains one at its end.
        for (int i = 0; i < texts.length; i++) {
            builder.append(texts[i]);
            builder.append("。\r\n");
        }
        explainText.setText(builder.toString());


        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentifyActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.set_identify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String number = numberEdit.getText().toString();
                // Only emptiness is checked. Any non-empty text, even spaces, moves on to the next
                // screen.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil2.showToastByResource(R.string.set_identify_number, 1000);
                } else {
                    IntentUtils.startActivity(this, SettingIdentifyResultActivity.class, false);
                }
                break;
        }
    }

    private AppHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.setting_identify_activity);

        initViews();
    }

}
