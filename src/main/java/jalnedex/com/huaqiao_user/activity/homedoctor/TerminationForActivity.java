/*
 * Shows a screen for ending a family-doctor signing: it displays the doctor passed in through the
 * Intent, lets the user pick one of five reasons and sends the request to the server. onCreate
 * binds views, fills them from Intent extras, then attaches click listeners. Tapping a reason goes
 * through onClick to selectChoice, which records it in selectedChoice and restyles the five
 * options. Commit is refused while selectedChoice is still -1; otherwise a confirmation dialog
 * opens, and only its confirm button calls submitUnsign. The reply arrives in handler, which
 * closes the screen on success or shows the server's message.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.dialog.TipDialog;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class TerminationForActivity extends BaseActivity implements View.OnClickListener {
    private TextView choice1, choice2, choice3, choice4, choice5;
    private TextView commitButton;
    private EditText dataEditText;
    private AppHeadView headView;
    private ScrollView scrollView;
    /**
     * -1 means no reason has been picked yet; onClick checks for it before opening the dialog, and
     * selectChoice replaces it with a value from 1 to 5.
     */
    private int selectedChoice = -1;
    /**
     * Read once in initData; used both as the id in the request body and to build the avatar image
     * URL.
     */
    private String unsigningUserId;
    private TextView signTimeView, positionView, nameView;
    private CircleImageView iconView;

    private void setListeners() {
        commitButton.setOnClickListener(this);
        choice1.setOnClickListener(this);
        choice2.setOnClickListener(this);
        choice3.setOnClickListener(this);
        choice4.setOnClickListener(this);
        choice5.setOnClickListener(this);

    }

    /**
     * The chosen option gets white text on the round background and the other four get main_color
     * text on the link5 background, so exactly one looks selected. For example, choice 3 makes
     * choice3 white and round and leaves choices 1, 2, 4 and 5 outlined. The text box shows only
     * for choice 5. Any other value sets selectedChoice and leaves the views unchanged.
     */
    private void selectChoice(int choice) {
        selectedChoice = choice;
        switch (choice) {
            case 1:
                choice1.setTextColor(getResources().getColor(R.color.white));
                choice2.setTextColor(getResources().getColor(R.color.main_color));
                choice3.setTextColor(getResources().getColor(R.color.main_color));
                choice4.setTextColor(getResources().getColor(R.color.main_color));
                choice5.setTextColor(getResources().getColor(R.color.main_color));
                choice1.setBackgroundResource(R.drawable.shape_maincolor_round);
                choice2.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice3.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice4.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice5.setBackgroundResource(R.drawable.shape_maincolor_link5);
                dataEditText.setVisibility(View.GONE);
                break;
            case 2:
                choice1.setTextColor(getResources().getColor(R.color.main_color));
                choice2.setTextColor(getResources().getColor(R.color.white));
                choice3.setTextColor(getResources().getColor(R.color.main_color));
                choice4.setTextColor(getResources().getColor(R.color.main_color));
                choice5.setTextColor(getResources().getColor(R.color.main_color));
                choice1.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice2.setBackgroundResource(R.drawable.shape_maincolor_round);
                choice3.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice4.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice5.setBackgroundResource(R.drawable.shape_maincolor_link5);
                dataEditText.setVisibility(View.GONE);
                break;
            case 3:
                choice1.setTextColor(getResources().getColor(R.color.main_color));
                choice2.setTextColor(getResources().getColor(R.color.main_color));
                choice3.setTextColor(getResources().getColor(R.color.white));
                choice4.setTextColor(getResources().getColor(R.color.main_color));
                choice5.setTextColor(getResources().getColor(R.color.main_color));
                dataEditText.setVisibility(View.GONE);
                choice1.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice2.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice3.setBackgroundResource(R.drawable.shape_maincolor_round);
                choice4.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice5.setBackgroundResource(R.drawable.shape_maincolor_link5);
                break;
            case 4:
                choice1.setTextColor(getResources().getColor(R.color.main_color));
                choice2.setTextColor(getResources().getColor(R.color.main_color));
                choice3.setTextColor(getResources().getColor(R.color.main_color));
                choice4.setTextColor(getResources().getColor(R.color.white));
                choice5.setTextColor(getResources().getColor(R.color.main_color));
                choice1.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice2.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice3.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice4.setBackgroundResource(R.drawable.shape_maincolor_round);
                choice5.setBackgroundResource(R.drawable.shape_maincolor_link5);
                dataEditText.setVisibility(View.GONE);
                break;
            case 5:
                choice1.setTextColor(getResources().getColor(R.color.main_color));
                choice2.setTextColor(getResources().getColor(R.color.main_color));
                choice3.setTextColor(getResources().getColor(R.color.main_color));
                choice4.setTextColor(getResources().getColor(R.color.main_color));
                choice5.setTextColor(getResources().getColor(R.color.white));
                choice1.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice2.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice3.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice4.setBackgroundResource(R.drawable.shape_maincolor_link5);
                choice5.setBackgroundResource(R.drawable.shape_maincolor_round);

                // the last choice lets the user type a custom reason
                dataEditText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The launching Intent must carry all four extras, because toString is called on each result
     * directly.
     */
    private void initData() {
        unsigningUserId = getIntent().getSerializableExtra("unsigningUserId").toString();
        String doctorName = getIntent().getSerializableExtra("doctorName").toString();
        String residue = getIntent().getSerializableExtra("residue").toString();
        String title = getIntent().getSerializableExtra("title").toString();
        // Scrolls the page 20 pixels down from the top once it is filled.
        scrollView.smoothScrollTo(0, 20);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_team_unsign);
        signTimeView.setText(residue);
        positionView.setText(title);
        nameView.setText(doctorName);
        // The avatar URL comes from the same id that is sent in the request, and the doctor mipmap
        // is passed in as the default image.
        ImageLoaderUtils.displayImage(ImageUrlUtils.getImageUrl(unsigningUserId), iconView, R
                .mipmap.icon_doctor_defult, true);
    }

    /**
     * Sends the id and the reason as POST body fields. The reply comes back through handler, and
     * its case 1 parses it; the 1 passed here is the same value.
     */
    private void submitUnsign(String unsigningCause) {
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/family-doctor/unsign");
        params.addBodyParameter("unsigningUserId", unsigningUserId);
        params.addBodyParameter("unsigningCause", unsigningCause);
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, null);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        scrollView = (ScrollView) findViewById(R.id.scr_view);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        choice1 = (TextView) findViewById(R.id.tv_choose1);
        choice2 = (TextView) findViewById(R.id.tv_choose2);
        choice3 = (TextView) findViewById(R.id.tv_choose3);
        choice4 = (TextView) findViewById(R.id.tv_choose4);
        choice5 = (TextView) findViewById(R.id.tv_choose5);
        dataEditText = (EditText) findViewById(R.id.edt_data);
        signTimeView = (TextView) findViewById(R.id.tv_sign_time);
        positionView = (TextView) findViewById(R.id.tv_position);
        nameView = (TextView) findViewById(R.id.tv_name);
        iconView = (CircleImageView) findViewById(R.id.iv_icon);
    }

    private void showConfirmDialog() {
        // The dialog itself sends nothing; the request goes out only when the user presses its
        // next button.
        TipDialog dialog = new TipDialog(this, R.style.taking_phone_dialog);
        dialog.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choices 1 to 4 send their label text as the reason. Choice 5 sends whatever was
                // typed, which may be empty. The dialog closes after the request is queued,
                // without waiting for the reply.
                if (selectedChoice == 1) {
                    submitUnsign(choice1.getText().toString());
                } else if (selectedChoice == 2) {
                    submitUnsign(choice2.getText().toString());
                } else if (selectedChoice == 3) {
                    submitUnsign(choice3.getText().toString());
                } else if (selectedChoice == 4) {
                    submitUnsign(choice4.getText().toString());
                } else if (selectedChoice == 5) {
                    submitUnsign(dataEditText.getText().toString());
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle(R.string.home_check);
        dialog.setData("您的申请已提交，我们会在7个工作日内进行审核，通过后系统将会进行消息提示。");
        dialog.setNextText("完成");
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, so each id handled here must be one of those given this
        // listener in setListeners.
        switch (view.getId()) {
            case R.id.tv_choose1:
                selectChoice(1);
                break;
            case R.id.tv_choose2:
                selectChoice(2);
                break;
            case R.id.tv_choose3:
                selectChoice(3);
                break;
            case R.id.tv_choose4:
                selectChoice(4);
                break;
            case R.id.tv_choose5:
                selectChoice(5);
                break;
            case R.id.tv_commit:
                // Commit with no reason picked shows a short toast and opens no dialog.
                if (selectedChoice == -1) {
                    ToastUtil2.showToastFor("请选择解约原因", 1000);
                } else {
                    showConfirmDialog();
                }
                break;

        }
    }

    /**
     * Runs on the thread that created the activity, so the toasts and finish here touch the UI
     * from that thread. A what of 0 reports a network error, and 1 carries the reply body in
     * msg.obj. Any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type type = new TypeToken<CommentData>() {
                    }.getType();
                    // The reply text is parsed as CommentData; isSuccess decides between closing
                    // the screen and showing the server's own message.
                    CommentData familyData = new Gson().fromJson(msg.obj.toString(), type);
                    if (familyData.isSuccess()) {
                        ToastUtil2.showToastFor("解约申请成功", 1000);
                        // Closing on success ends the flow. On failure the screen stays open so
                        // the user can pick again and retry.
                        finish();
                    } else {
                        ToastUtil2.showToastFor(familyData.getMessage(), 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminationfor_activity);
        // findViews has to run first, because initData and setListeners use the view fields it
        // sets.
        findViews();
        initData();
        setListeners();
    }
}
