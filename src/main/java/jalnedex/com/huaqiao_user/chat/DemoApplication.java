/*
 * Sets up process-wide state when the app starts. It installs MultiDex and initialises xUtils,
 * ZXing, the resource, preference, image, toast and drawable helpers, then the SDKs and the chat
 * contact manager. It also publishes itself through static fields so any code can reach an
 * application Context.
 */
package jalnedex.com.huaqiao_user.chat;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.hyphenate.easeui.utils.ImgUtil;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.xutils.x;

import thirdparty.sdk.core.SdkInitializer;
import jalnedex.com.huaqiao_user.utils.DrawableUtils;
import jalnedex.com.huaqiao_user.utils.ResourceUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class DemoApplication extends Application {

    /**
     * Both this and instance are assigned in onCreate, so they stay null until the system has run
     * it.
     */
    public static Context appContext;
    public static String userId = "";

    private static DemoApplication instance;

    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes kept in secondary dex files can be loaded
        // during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);

        //初始化xutils
        x.Ext.init(this);
        super.onCreate();
        appContext = this;
        instance = this;

        // 初始化 zxing
        ZXingLibrary.initDisplayOpinion(this);

        ResourceUtils.init(this);

        //init shared prefs
        SharedPrefs.init(this);

        // 初始化 ImgUtil
        ImgUtil.init(this);

        ToastUtil2.setContext(this);
        DrawableUtils.init(this);

        SdkInitializer.init(this);
        com.obrofen.ecg.sdk.ObrofenECGSDK.init(this);

        // Runs last, after every helper above has received its context.
        ChatContactManager.getInstance().init(appContext);
    }

}
