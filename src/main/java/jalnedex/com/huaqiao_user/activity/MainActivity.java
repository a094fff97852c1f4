package jalnedex.com.huaqiao_user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.controller.EaseUI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.FragmentListPagerAdapter;
import jalnedex.com.huaqiao_user.activity.device.MydeviceActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyDataFragment;
import jalnedex.com.huaqiao_user.activity.homedoctor.SearchDoctorActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorFragment;
import jalnedex.com.huaqiao_user.activity.message.MessageCenterActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetAttentionActivity;
import jalnedex.com.huaqiao_user.activity.setting.PersonSettingActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingFragment;
import jalnedex.com.huaqiao_user.fragment.HomeDoctorFragment;
import jalnedex.com.huaqiao_user.fragment.HomeFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NoScrollViewPager;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.AppUpdater;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity {
    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;
    private List<Fragment> fragmentList;
    private FragmentListPagerAdapter pagerAdapter;
    private AppHeadView headView;
    private IntentFilter intentFilter;
    private BroadcastReceiver messageReceiver;
    private long lastBackPressTime;
    private AppUpdater updateHelper;

    /**
     * Set to 1 or 0 from the fetched list depending on whether any message is unread. Broadcasts
     * can raise it above 1, and opening the message center from the home tab resets it to 0.
     */
    private int unreadCount = 0;//记录未读消息 是或否 的字段

    private Fragment fragments[] = null;

    /**
     * Must run after initRadioGroup, which looks up viewPager. The page order here matches the
     * indices 0 to 4 that the tab listener passes to setCurrentItem.
     */
    private void initFragments() {
        fragments = new Fragment[]{new HomeFragment(), new HealthyDataFragment(), new HomeDoctorFragment()
                , new InternetDoctorFragment(), new SettingFragment()};

        fragmentList = new ArrayList<>();
        for (int i = 0; i < fragments.length; i++)
            fragmentList.add(fragments[i]);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setNoScroll(true);//禁止viewpager滑动
        viewPager.offsetLeftAndRight(5);
        SharedPrefs.remove2("easydata_pay_time");

        // An action of "HomeDoctorMainFragment" or "5" opens page 2. With no extra, fromAction is
        // null and the exception is swallowed, leaving page 0.
        try {
            String fromAction = getIntent().getStringExtra("action");
            if (fromAction.equals("HomeDoctorMainFragment")) {
                viewPager.setCurrentItem(2);
            }else if(fromAction.equals("5")){
                viewPager.setCurrentItem(2);
            }
        } catch (Exception e) {
        }

        // Stored in a field because onDestroy needs it to unregister its download receiver.
        updateHelper = new AppUpdater(this);
        updateHelper.checkVersion();
    }

    //RadioGroup
    private void initRadioGroup() {
        viewPager = (NoScrollViewPager) findViewById(R.id.content);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        // The header is one view shared by all tabs. Each case therefore resets visibility flags,
        // title and right-hand action before switching page.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    //首页
                    case R.id.rb_home:
                        headView.setVisibilityHead(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE,View.GONE);
                        headView.setBackgroundResourceRight(R.drawable.ic_message);
                        // The unread marker is cleared locally before the message center opens.
                        // The server status is not touched here.
                        headView.setImageOnClickListenerRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unreadCount = 0;
                                headView.IsRead(unreadCount);
                                IntentUtils.startActivity(MainActivity.this, MessageCenterActivity.class, false);
                            }
                        });
                        headView.setTextCenter("首页");
                        viewPager.setCurrentItem(0);
                        // Only the home tab shows the unread value; every other tab passes 0.
                        headView.IsRead(unreadCount);
                        break;

                    case R.id.rb_health:
                        headView.setVisibilityHead(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE,View.GONE,View.GONE);
                        headView.setTextCenter("健康服务");
                        headView.setTextRight("我的设备");
                        headView.setTextOnClickListenerRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.startActivity(MainActivity.this, MydeviceActivity.class, false);
                            }
                        });
                        viewPager.setCurrentItem(1);
                        headView.IsRead(0);
                        break;

                    case R.id.rb_doctor:
                        headView.setVisibilityHead(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,View.GONE,View.GONE);
                        headView.setTextCenter(getString(R.string.home_doctor));
                        viewPager.setCurrentItem(2);
                        headView.IsRead(0);
                        break;
                    case R.id.rb_hospital:
                        headView.setVisibilityHead(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,View.VISIBLE,View.VISIBLE);
                        headView.setTextCenter("网络问诊");
                        viewPager.setCurrentItem(3);
                        headView.setSearchTextLeft("\t");
                        headView.setSearchHintTitle("医生/医院/病种");
                        headView.setSearchETLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> Maps = new HashMap<>();
                                Maps.put("type", "NetworkHospital");
                                IntentUtils.startActivity(MainActivity.this, SearchDoctorActivity.class, false, Maps);
                            }
                        });
                        headView.setSearchTextRight(getString(R.string.my_attention));
                        headView.setSearchTextOnClickListenerRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.startActivity(MainActivity.this, NetAttentionActivity.class, false);
                            }
                        });
                        headView.IsRead(0);
                        break;
                    //个人中心
                    case R.id.rb_self:
                        headView.setVisibilityHead(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE,View.GONE);
                        headView.setTextCenter("个人中心");//个人中心设置
                        headView.setBackgroundResourceRight(R.drawable.ic_setting1);
                        headView.setImageOnClickListenerRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.startActivity(MainActivity.this, PersonSettingActivity.class, false);
                            }
                        });

                        viewPager.setCurrentItem(4);
                        headView.IsRead(0);
                        break;
                }
            }
        });

    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        // Initial header for page 0; it stays in place until the first tab change replaces it.
        headView.setVisibilityHead(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        headView.setBackgroundResourceRight(R.drawable.ic_message);
        headView.setImageOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(MainActivity.this, MessageCenterActivity.class, false);
            }
        });
        headView.setTextCenter("首页");
    }

    private List<MessageLevelOne> messageList = new ArrayList<MessageLevelOne>();

    /**
     * 消息列表
     */
    private void requestMessageList() {
        // The result arrives on handler as what 200. Called from onResume, so the list refreshes
        // every time this screen returns.
        String url = "http://api.clinic.example/common/v1/user/message/level/1";
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 200, true, null);
    }

    /**
     * 更新消息状态
     */
    public void updateMessageStatus(String id, String type) throws JSONException {
        // Sends a PATCH with body {"readStatus": type}. The reply comes back as what 100, which
        // the handler ignores.
        String url = "http://api.clinic.example/common/v1/user/message/" + id;
        JSONObject jobj = new JSONObject();
        jobj.put("readStatus", type);
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH, url, handler, 100, jobj.toString(), null);
    }

    //这是消息的handler
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 0 is treated as a network failure and only shows a toast.
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
                case 200://获取消息的列表
                    Type type = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                    }.getType();
                    // msg.obj holds the response text. A success with null or empty data leaves
                    // messageList and unreadCount unchanged.
                    CommentData<List<MessageLevelOne>> commentData = new Gson().fromJson(msg.obj.toString(), type);
                    if (commentData.isSuccess()) {
                        if (commentData.getData() != null && commentData.getData().size() > 0) {
                            messageList.clear();
                            messageList.addAll(commentData.getData());
                            int isRead = 0;
                            for (int i = 0; i < commentData.getData().size(); i++) {
                                // Every entry needs a non-null readStatus. Any single "unread"
                                // entry sets the flag to 1; it is not a count.
                                if (commentData.getData().get(i).getReadStatus().equals("unread")) {
                                    isRead = 1;
                                }
                            }
                            unreadCount = isRead;
                            // The header is updated only while the home page is current. Other
                            // pages receive the value on the next switch to the home tab.
                            if (viewPager.getCurrentItem() == 0)
                                headView.IsRead(unreadCount);
                        }

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the double back press finish every collected activity.
        ActivityCollector.add(this);
        setContentView(R.layout.activity_main2);
        // Order matters: headView and viewPager must be looked up before initFragments and the tab
        // listener use them.
        initHeadView();
        initRadioGroup();
        initFragments();
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions must match the filter registered below. "5" marks each "huihuaxiaoxi"
                // message unread on the server and raises the counter once per such message, so
                // getType must be non-null.
                switch (intent.getAction()) {
                    case "5":
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i).getType().equals("huihuaxiaoxi")) {
                                try {
                                    updateMessageStatus(messageList.get(i).getId(), "unread");
                                    unreadCount++;
                                    headView.IsRead(unreadCount);
                                } catch (JSONException e) {
                                    LogUtils.logException(e);
                                }
                            }
                        }
                        break;
                    case "UPDATE_NEW_MESSAGE_ACTION":
                        unreadCount++;
                        headView.IsRead(unreadCount);
                        break;
                    case "ACTION_HOMEDOCTORMAIN":
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("5");
        intentFilter.addAction("UPDATE_NEW_MESSAGE_ACTION");
        intentFilter.addAction("ACTION_HOMEDOCTORMAIN");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(messageReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        LogUtils.unregisterReceiver(this, updateHelper.getDownloadReceiver());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 1000 ms finishes all collected activities. A slower press
            // shows the hint again and restarts the window. Back is consumed either way.
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityCollector.finishAll();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestMessageList();
        // Resets EaseUI notifier state each time the main screen becomes visible again.
        EaseUI.getInstance().getNotifier().reset();
    }
}
