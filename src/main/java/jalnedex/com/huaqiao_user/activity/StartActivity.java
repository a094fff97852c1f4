/*
 * Runs the launch screen. onCreate shows a full-screen layout and sends a GET for the disease-type
 * list, and the reply comes back through the handler as message 201. A successful reply is cached
 * in SharedPrefs. scheduleNextScreen then waits one second and posts either message 2, which
 * builds three swipeable guide pages with dots, or message 3, which routes to LoginActivity or
 * MainActivity. The first-run flag "is_nofirst" picks the message, and the enter button on the
 * last guide page sets it.
 */
package jalnedex.com.huaqiao_user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.adapter.ViewListPagerAdapter;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DiseaseType;
import jalnedex.com.huaqiao_user.utils.HashUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 启动页
 */
public class StartActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;//引导页
    /**
     * Set in onPageScrollStateChanged: true while the user is dragging the pager, false in any
     * other state.
     */
    private boolean scrolling;//是否滑动
    /**
     * 底部小圆点
     */
    private LinearLayout dotContainer;
    /**
     * One ImageView per guide page, taken in order from dotContainer's children; the disabled dot
     * marks the current page.
     */
    private ImageView[] dots;
    /**
     * Index of the page whose dot is disabled; initDots resets it to 0.
     */
    private int currentPosition;
    /**
     * Stays 0 until initGuidePages sets it to 3, so updateDots rejects every position before the
     * pages exist.
     */
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set on the window before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        viewPager = (ViewPager) findViewById(R.id.start_viewpager);
        dotContainer = (LinearLayout) findViewById(R.id.ll);
        // The next screen is scheduled once this request's reply arrives as message 201.
        requestDiseaseTypes();

    }

    /**
     * Dispatches on msg.what: 201 carries the HTTP reply, 2 builds the guide pages, 3 picks login
     * or main, and 0 reschedules.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    scheduleNextScreen();
                    break;

                case 201:
                    //请求的智能诊断响应
                    handleDiseaseTypeResponse(msg.obj.toString());
                    break;
                case 2:
                    // initGuidePages must run first, because initDots sizes its array from the
                    // pageCount that initGuidePages sets.
                    initGuidePages();
                    initDots();
                    break;
                case 3:
                    // A missing or empty token means there is no session, so the user goes to
                    // login with "isScan" set to "0".
                    String tok = SharedPrefs.getString2("token");
                    if (TextUtils.isEmpty(tok)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("isScan", "0");
                        IntentUtils.startActivity(StartActivity.this, LoginActivity.class, true, map);
                        return;
                    }
                    HashUtils.sha256Hex(SharedPrefs.getString2("userId"));
                    // The elapsed milliseconds since the stored "create_time" are compared with a
                    // fixed limit; past it, the session counts as expired and login is shown
                    // again.
                    long currentTime = System.currentTimeMillis();
                    long beforeTime = SharedPrefs.getLong2("create_time");
                    if((currentTime-beforeTime)>Math.abs(-1702967296)){//已过期
                        Log.e("start", "currentTime = "+currentTime+"  beforeTime="+beforeTime+"   currentTime - beforeTime="+(currentTime - beforeTime)+"    "+Math.abs(-1702967296));
                        Map<String, Object> map = new HashMap<>();
                        map.put("isScan", "0");
                        IntentUtils.startActivity(StartActivity.this, LoginActivity.class, true, map);
                        break;
                    }
                    // The token is present and within the limit, so the app goes straight to the
                    // main screen.
                    IntentUtils.startActivity(StartActivity.this, MainActivity.class, true);
                    break;
            }
        }
    };

    /**
     * 进入下一个屏幕
     */
    private void scheduleNextScreen() {
        // Both branches wait one second, so the start screen stays up at least that long after the
        // reply.
        if (SharedPrefs.getBoolean2("is_nofirst")) {
            handler.sendEmptyMessageDelayed(3, 1000);
        } else {
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * 设置当前页
     *
     * @param position
     */
    private void setCurrentPage(int position) {
        // Only indices 0 to 2 match the three guide pages; other values are ignored.
        if (position < 0 || position >= 3) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    private void handleDiseaseTypeResponse(String message) {
        Type type = new TypeToken<CommentData<List<DiseaseType>>>() {
        }.getType();
        CommentData<List<DiseaseType>> data = new Gson().fromJson(message, type);
        // On success the raw JSON string, not the parsed object, is stored under
        // "system_disease_type".
        if (data.isSuccess()) {
            SharedPrefs.putString2("system_disease_type", message);
        } else {
            ToastUtil2.showToastFor(data.getMessage(), 1000);
        }
        // Runs on both outcomes, so a failed reply shows a one-second toast and still moves on.
        scheduleNextScreen();
    }

    /**
     * 智能诊断请求
     */
    private void requestDiseaseTypes() {
        String url = "http://api.clinic.example/wenzhen-api/v1/disease_type/list";
        RequestParams params = new RequestParams(url);
        // The 201 passed here is the what code that the handler switches on for the reply.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 201, false, null);
    }

    /**
     * 跟换底部图片圆点
     */
    private void updateDots(int position) {
        // Example: from page 0, a swipe to page 1 disables dot 1, re-enables dot 0 and sets
        // currentPosition to 1; selecting the page that is already current does nothing.
        if (position < 0 || position > pageCount - 1 || currentPosition == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentPosition].setEnabled(true);
        currentPosition = position;
    }

    private void initDots() {
        // dotContainer needs at least pageCount ImageView children; with fewer, getChildAt returns
        // null and setEnabled fails.
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = (ImageView) dotContainer.getChildAt(i);
            dots[i].setEnabled(true);
        }
        currentPosition = 0;
        dots[currentPosition].setEnabled(false);
    }

    /**
     * 进入引导页
     *
     */
    private void initGuidePages() {
        List<View> viewList = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view01 = inflater.inflate(R.layout.start_guide, null);
        View view02 = inflater.inflate(R.layout.start_guide, null);
        View view03 = inflater.inflate(R.layout.start_guide, null);
        LinearLayout linearLayout1 = (LinearLayout) view01.findViewById(R.id.linear);
        LinearLayout linearLayout2 = (LinearLayout) view02.findViewById(R.id.linear);
        LinearLayout linearLayout3 = (LinearLayout) view03.findViewById(R.id.linear);
        linearLayout1.setBackgroundResource(R.mipmap.icon_start1);
        linearLayout2.setBackgroundResource(R.mipmap.icon_start2);
        linearLayout3.setBackgroundResource(R.mipmap.icon_start3);
        // Only a tap made while the flag is unset sends message 3; the flag is then saved, so
        // later launches skip the guide.
        view03.findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SharedPrefs.getBoolean2("is_nofirst")) {
                    handler.sendEmptyMessage(3);
                }
                SharedPrefs.putBoolean2("is_nofirst", true);
            }
        });
        viewList.add(view01);
        viewList.add(view02);
        viewList.add(view03);

        pageCount = viewList.size();
        // The dots are still initialised and updated, but their container is hidden.
        dotContainer.setVisibility(View.GONE);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(this, viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed message 2 or 3, so no navigation fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrolling = true;
        } else {
            scrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's id as a page index, so only ids 0 to 2 change the page.
        setCurrentPage(v.getId());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the given slide animation applies to this exit.
        overridePendingTransition(R.anim.push_left_in_fast, R.anim.push_left_out_fast);
    }

}
