/*
 * Shows one family member's profile, taken from the "member" intent extra, together with that
 * member's family doctors, and lets the user remove the member. onCreate sets up the header, then
 * the views, then initData, which fills the profile and starts the doctor request. That GET and
 * the DELETE sent from the confirmation dialog both reply through the shared handler, which tells
 * them apart by the what code given to XUtilsHttp.request2. The doctors list is created once and
 * shared with the grid adapter, so replies refill it in place. A successful delete sets result
 * code 2 and closes the screen.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.FamilyDoctorAdapter;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorBaseInfoActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.HearlthyAdviceActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.FamilyDoctor;
import jalnedex.com.huaqiao_user.model.FamilyMember;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DialogLayoutHelper;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class HomeMsgActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private FamilyDoctorAdapter doctorAdapter;

    private RelativeLayout assessmentLayout;
    private RelativeLayout adviceLayout;
    private RelativeLayout suggestLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView relationText;
    private TextView phoneText;
    private TextView toRightText;

    /**
     * Same instance doctorAdapter was built with. handleDoctorList clears and refills this object
     * rather than replacing it, so the adapter always sees the current rows.
     */
    private List<FamilyDoctor> doctors;
    /**
     * Null when the intent carries no "member" extra; initData then leaves the profile views as
     * laid out.
     */
    private FamilyMember member;

    /**
     * Must run before initData, which writes into the views found here. The three service rows all
     * route to this activity's onClick.
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        assessmentLayout = (RelativeLayout) findViewById(R.id.relative_assessment);
        adviceLayout = (RelativeLayout) findViewById(R.id.relative_advice);
        suggestLayout = (RelativeLayout) findViewById(R.id.relative_suggest);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        relationText = (TextView) findViewById(R.id.tv_relation);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        toRightText = (TextView) findViewById(R.id.tv_toright);

        assessmentLayout.setOnClickListener(this);
        adviceLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
    }

    private void initData() {
        member = (FamilyMember) getIntent().getSerializableExtra("member");
        toRightText.setVisibility(View.GONE);
        // Created before the adapter so that both refer to the same list object.
        doctors = new ArrayList<>();
        if (member != null) {
            // The avatar URL is derived from the member's user id, and the default user icon is
            // passed for when no image is shown.
            ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(member.getUserId()), avatarImage, R.mipmap.icon_user_defult, true);
            nameText.setText(member.getName());
            relationText.setText("关系 " + member.getRelationship());
            phoneText.setText("电话 " + member.getPhone());
        }

        doctorAdapter = new FamilyDoctorAdapter(this, doctors);
        gridView.setAdapter(doctorAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {

                // idx indexes doctors directly because the adapter was built on that list. The
                // doctor's id travels under "userId", with a "source" tag beside it.
                Map<String, Object> map = new HashMap<>();
                map.put("source", "homedocctor");
                map.put("userId", doctors.get(idx).getDoctorId());
                IntentUtils.startActivityWithParams(HomeMsgActivity.this, DoctorBaseInfoActivity.class, false, map);
            }
        });

        // The progress dialog is shown right after the request is queued. Every handler branch
        // dismisses it, whatever the reply.
        requestFamilyDoctors();
        showProgressRes(R.string.loading_);
    }

    /**
     * Puts the user id in the DELETE path. The reply comes back to the handler with what 1, where
     * success closes the dialog and the activity.
     */
    private void deleteMember(String userId){
        showProgressRes(R.string.loading_up);
        String url = "https://api.healthcare.example/passport/v1/family/user/" + userId;
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.DELETE, handler, params, 1, true, null);
    }

    /**
     * Parses a CommentData wrapper around a doctor list. On success the list is emptied first, so
     * a null data field leaves an empty grid rather than stale rows. On failure the server message
     * is toasted for 1000 ms and the grid keeps its rows.
     */
    private void handleDoctorList(String result) {
        Type type = new TypeToken<CommentData<List<FamilyDoctor>>>() {
        }.getType();
        CommentData<List<FamilyDoctor>> commentData = new Gson().fromJson(result, type);
        if (commentData.isSuccess()) {
            doctors.clear();
            if (commentData.getData() != null)
                doctors.addAll(commentData.getData());
            doctorAdapter.notifyDataSetChanged();
        } else {
            ToastUtil2.showToastFor(commentData.getMessage(), 1000);
        }
    }

    private AppHeadView headView;

    /**
     * The back icon finishes the activity. The right-hand text only opens a confirmation dialog,
     * so removal always needs a second tap.
     */
    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMsgActivity.this.finish();
            }
        });

        headView.setTextRight("取消关注");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
        headView.setTextCenter("成员信息");
    }

    // what: 0 = request failed, 1 = member deleted, 201 = family doctor list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called before the switch so the progress dialog closes for every what code,
            // including failures.
            dismissProgress();
            String result;
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;

                case 1:
                    result = msg.obj.toString();
                    // Only the success flag and the error code are read here, so the wrapper is
                    // parsed without a data type.
                    Type type = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData<Object> commentData = new Gson().fromJson(result, type);
                    if (commentData.isSuccess()) {
                        if (cancelDialog != null)
                            cancelDialog.dismiss();
                        // Result code 2 is set before finishing so the calling activity receives
                        // it as its result.
                        setResult(2);
                        finish();
                    } else {
                        // On failure the toast is chosen by the server's error code, not by its
                        // message text.
                        ToastUtil2.showToastByCode(commentData.getErrcode());
                    }
                    break;
                case 201:
                    handleDoctorList(msg.obj.toString());
                    break;
            }
        }
    };

    private Dialog cancelDialog;

    /**
     * Builds a fresh dialog on every tap and keeps it in cancelDialog so the delete reply can
     * dismiss it. Its width is two thirds of the screen, e.g. a 720 px screen gives 480 px.
     */
    private void showCancelDialog() {
        View view = getLayoutInflater().inflate(R.layout.setting_cancel_dialog, null);
        cancelDialog = new Dialog(this, R.style.review_dialogStyle);
        DialogLayoutHelper.showCancelableDialog(view, cancelDialog, ScreenUtils.getScreenWidth(this) * 2 / 3);
        TextView no = (TextView) view.findViewById(R.id.tv_no);
        TextView yes = (TextView) view.findViewById(R.id.tv_yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming does not dismiss the dialog here. It stays open until the handler
                // sees a successful delete.
                deleteMember(member.getUserId());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the header and views must be bound before initData fills them and starts
        // the request.
        setContentView(R.layout.setting_home_msg_activity);
        initHeadView();

        initViews();
        initData();
    }

    /**
     * The user id is added as a body parameter on a GET. The reply arrives with what 201 and goes
     * to handleDoctorList.
     */
    private void requestFamilyDoctors() {
        RequestParams params = new RequestParams("https://api.healthcare.example/wenzhen-api/v1/user/family_doctor");
        params.addBodyParameter("userId", member.getUserId());
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 201, true, null);
    }


    @Override
    public void onClick(View v) {
        // The assessment and advice rows pass the member's user id under "userId". The suggest row
        // opens ResultActivity with no parameters.
        Map<String, Object> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.relative_assessment:
                map.put("userId", member.getUserId());
                IntentUtils.startActivityWithParams(this, HealthyServiceActivity.class, false, map);
                break;

            case R.id.relative_advice:
                map.put("userId", member.getUserId());
                IntentUtils.startActivityWithParams(this, HearlthyAdviceActivity.class, false, map);
                break;

            case R.id.relative_suggest:
                IntentUtils.startActivity(this, ResultActivity.class, false);
                break;
        }
    }
}
