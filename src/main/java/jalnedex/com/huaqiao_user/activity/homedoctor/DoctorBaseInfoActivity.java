/*
 * Loads one doctor's profile from the server and fills a screen with the avatar, name, hospital,
 * title, introduction, rating, departments with served count, and the diseases the doctor treats.
 * initData shows a progress dialog, reads the "userId" extra and sends a GET for that doctor. The
 * reply arrives at messageHandler, which first closes the progress dialog and then either shows a
 * network-error toast or parses the JSON and fills the views. findViews runs before initData, so
 * the views exist by the time a reply is applied.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 医生基本信息
 */
public class DoctorBaseInfoActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView contentText;
    private TextView serviceText;
    private TextView hospitalText;
    private TextView positionText;
    private TextView goodAtText;
    private RatingBar ratingBar;
    private String userId;

    private void initData() {
        showProgressRes(R.string.loading_);
        // The "userId" extra must be present: toString is called on it directly, so a missing
        // extra throws NullPointerException before any request is sent.
        userId = getIntent().getSerializableExtra("userId").toString();
        requestDoctorInfo();
    }

    private void setupHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("医生介绍");
    }

    private void findViews() {
        serviceText = (TextView) findViewById(R.id.tv_service);
        avatarImage = (CircleImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        contentText = (TextView) findViewById(R.id.tv_content);
        hospitalText = (TextView) findViewById(R.id.tv_address);
        positionText = (TextView) findViewById(R.id.tv_position);
        goodAtText = (TextView) findViewById(R.id.tv_begoodat);
        ratingBar = (RatingBar) findViewById(R.id.pro_progress_main);
    }

    private void requestDoctorInfo() {
        String url = ImageUrlUtils.getDoctorInfoUrl(userId);
        RequestParams params = new RequestParams(url);
        // Sends a GET to the URL that ImageUrlUtils builds from userId. messageHandler receives
        // the outcome, and its case 1 parses msg.obj as the JSON reply.
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed before the switch, so it disappears for every message,
            // including a network error or an unsuccessful reply.
            dismissProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<SearchDoctor>>() {
                    }.getType();
                    CommentData<SearchDoctor> data = new Gson().fromJson(msg.obj.toString(), type);
                    // An unsuccessful reply leaves every view as the layout defined it and shows
                    // no toast.
                    if (data.isSuccess()) {
                        SearchDoctor doctor = data.getData();
                        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(doctor.getUserId()), avatarImage, R.mipmap.icon_doctor_defult, true);
                        nameText.setText(doctor.getName());
                        // An empty or null hospital hides its line instead of showing an empty
                        // one.
                        if (TextUtils.isEmpty(doctor.getHospital())) {
                            hospitalText.setVisibility(View.GONE);
                        } else {
                            hospitalText.setText(doctor.getHospital());
                        }

                        // The served count is wrapped in a font tag so that Html.fromHtml colors
                        // it #9BDB50. The two departments, joined by a space, come first unless
                        // both are empty. For department1 "A", department2 "B" and 12 served, the
                        // text reads "A B已服务12人" with 12 colored.
                        if (TextUtils.isEmpty(doctor.getDepartment1()) && TextUtils.isEmpty(doctor.getDepartment2())) {
                            serviceText.setText(Html.fromHtml("已服务" + "<font color=\"#9BDB50\">" + doctor.getPast_service_count() + "</font>" + "人"));
                        } else {
                            serviceText.setText(Html.fromHtml(doctor.getDepartment1() + " " + doctor.getDepartment2() + "已服务" + "<font color=\"#9BDB50\">" + doctor.getPast_service_count() + "</font>" + "人"));

                        }

                        positionText.setText(doctor.getTitle());
                        contentText.setText(doctor.getIntroduction());
                        // The rating fills the stars, e.g. "4.5" fills four and a half.
                        ratingBar.setRating(StringUtils.parseRating(doctor.getRating()));
                        List<SearchDoctor.DiseasesBean> diseases = doctor.getDiseases();
                        String goodAt = "";
                        // Joins disease names with "/", so names A, B, C give "A/B/C". The
                        // separator is added only once goodAt is non-empty, so a leading empty
                        // name adds no slash: names "", "X" give "X".
                        if (diseases != null && diseases.size() > 0) {
                            for (SearchDoctor.DiseasesBean disease : diseases) {
                                goodAt = TextUtils.isEmpty(goodAt) ? disease.getName() : goodAt + "/" + disease.getName();
                            }
                        }
                        // With no diseases, or only empty names, the label keeps just its prefix
                        // instead of appending an empty string.
                        if (TextUtils.isEmpty(goodAt)) {
                            goodAtText.setText("擅长");
                        } else {
                            goodAtText.setText("擅长" + goodAt);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_introduce_activity);
        findViews();
        initData();
        setupHead();
    }

}
