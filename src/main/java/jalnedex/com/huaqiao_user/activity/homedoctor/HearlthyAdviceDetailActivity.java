/*
 * Shows one piece of doctor advice, passed in by the launching screen as a serialized object under
 * the extra key GetAdviceList. onCreate finds every view first. initHead then sets up the header
 * and calls bindAdvice, which fills the texts, hides the icons of empty sections and loads the
 * doctor's avatar. No network call is made; everything shown comes from the intent extra.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.GetAdviceList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;

public class HearlthyAdviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private CircleImageView avatar;
    private TextView nameText;
    private TextView dateText;
    private TextView briefText;
    private TextView dietText;
    private TextView sportText;
    private TextView attentionText;
    private TextView nameAndTimeText;
    private ImageView sportIcon,attentionIcon,dietIcon;

    private void initData() {

    }
    /**
     * Empty or null text hides the view instead of setting it. Otherwise the text is set and the
     * view's visibility is left as it was.
     */
    private void setTextOrHide(TextView textView,String str){
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
            return;
        } else {
            textView.setText(str);
        }
    }
    /**
     * The diet, sport and attention sections follow one rule: a non-empty value is shown after its
     * fixed heading and a line break, and an empty one hides only that section's icon. Because the
     * heading is prepended, the string passed to setTextOrHide is never empty, so its hide branch
     * is not reached from here.
     */
    private void bindAdvice(GetAdviceList adviceList) {
        nameText.setText(adviceList.getDoctorName() + "医生");
        briefText.setText(adviceList.getBriefContent());
        if(TextUtils.isEmpty(adviceList.getDietAdvice())) {
        }
        if (!TextUtils.isEmpty(adviceList.getDietAdvice())) {
            setTextOrHide(dietText,"饮食建议：\n"+adviceList.getDietAdvice());
        } else {
            dietIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adviceList.getSportAdvice())) {
            setTextOrHide(sportText,"运动建议：\n"+adviceList.getSportAdvice());
        } else {
            sportIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adviceList.getAttention())) {
            setTextOrHide(attentionText,"注意事项：\n"+adviceList.getAttention());
        } else {
            attentionIcon.setVisibility(View.GONE);
        }

        // Without a send time the line holds only the doctor signature. With one, a second line is
        // added whose timestamp is reparsed from the zoned 'T' pattern and reduced to
        // year-month-day.
        String text = TextUtils.isEmpty(adviceList.getSendTime())
                ? "医生签名："+adviceList.getDoctorName()
                : "医生签名："+adviceList.getDoctorName()+"\n签发时间："+DateUtils2.formatDate(adviceList.getSendTime(),
                "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
        nameAndTimeText.setText(text);
        // The avatar URL is derived from the doctor id, and the default doctor icon resource and a
        // boolean flag are passed to the loader along with it.
        ImageLoaderUtils.displayImage(ImageUrlUtils.getHeadImageUrl(adviceList.getDoctorId()), avatar, R.mipmap.icon_doctor_defult, true);
    }

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_advice_detail);
        // Binding happens here, so initViews must already have filled the text and icon fields,
        // which is why onCreate calls it before initHead.
        bindAdvice((GetAdviceList) getIntent().getSerializableExtra("GetAdviceList"));
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        avatar = (CircleImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        dateText = (TextView) findViewById(R.id.tv_data);
        briefText = (TextView) findViewById(R.id.tv_brief_content);
        dietText = (TextView) findViewById(R.id.tv_diet_advice);
        sportText = (TextView) findViewById(R.id.tv_sport_advice);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        nameAndTimeText = (TextView) findViewById(R.id.tv_name_and_time);
        sportIcon = (ImageView) findViewById(R.id.iv_sport);
        dietIcon = (ImageView) findViewById(R.id.iv_diet);
        attentionIcon = (ImageView) findViewById(R.id.iv_attention);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hearlthyadvicedetail_activity);
        initViews();
        initHead();
        initData();
    }

    @Override
    public void onClick(View view) {
    }
}
