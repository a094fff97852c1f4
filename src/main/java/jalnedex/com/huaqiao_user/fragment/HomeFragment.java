/*
 * Builds the home tab: a news banner slideshow, a two-card measurement slideshow, shortcut tiles
 * to other features, and a list of the latest patient news. onCreateView binds the views and click
 * listeners. initPatientList then creates the news adapter, sets up the card slideshow and
 * requests the banner items. onResume requests the news list each time the tab resumes. Both
 * replies arrive in messageHandler, where request code 1 fills the banner and 203 refills the news
 * list; clicks on tiles and cards start other activities.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import jalnedex.com.huaqiao_user.activity.healthtest.HealthTestMainActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.activity.info.InfoDetailActivity;
import jalnedex.com.huaqiao_user.activity.info.InfodynamicActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.PlanImmuneActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.PregnancyActivity;
import jalnedex.com.huaqiao_user.adapter3.PatientInfoAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InfoBanner;
import jalnedex.com.huaqiao_user.model.PatientInfo;
import jalnedex.com.huaqiao_user.ui.SlideShowView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private SlideShowView bannerSlide;
    private SlideShowView bloodSlide;
    //消息标题
    private List<String> bannerTitles;
    //资讯轮播图片
    private String[] bannerImages;
    private LinearLayout warmLayout;
    private LinearLayout connectLayout;
    private RelativeLayout appointmentLayout;
    private RelativeLayout healthLayout;
    private TextView infoText;
    private ListView itemList;
    /**
     * Card views handed to bloodSlide, in display order.
     */
    private List<View> wheelViews;
    private PatientInfoAdapter patientAdapter;
    /**
     * Backing list shared with patientAdapter. It is only cleared and refilled after
     * initPatientList creates it.
     */
    private List<PatientInfo> patientInfos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused if the view is recreated, but bindViews and initPatientList
        // rerun, rebuilding the lists and adapter and requesting the banner again.
        if (null == rootView)
            rootView = inflater.inflate(R.layout.home_fragment, null);
        bindViews(rootView);
        initPatientList();
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the first page of five patient news items under request code 203.
        loadNews("PATIENT_NEWS",203);
    }

    //绑定控件并完成设置
    private void bindViews(View view){
        //设置轮播广告
        bannerSlide = (SlideShowView) view.findViewById(R.id.slideShowView);
        //设置血压血糖两个页面卡片
        bloodSlide = (SlideShowView) view.findViewById(R.id.slide_blood);
        //健康细节
        warmLayout = (LinearLayout) view.findViewById(R.id.ll_warm);
        healthLayout = (RelativeLayout) view.findViewById(R.id.ll_health);
        appointmentLayout = (RelativeLayout) view.findViewById(R.id.ll_appointment);
        connectLayout = (LinearLayout) view.findViewById(R.id.ll_connect);
        //最新资讯列表
        itemList = (ListView) view.findViewById(R.id.lv_item);
        //最新资讯
        infoText = (TextView) view.findViewById(R.id.tv_info);
        //绑定点击事件
        warmLayout.setOnClickListener(this);
        healthLayout.setOnClickListener(this);
        appointmentLayout.setOnClickListener(this);
        connectLayout.setOnClickListener(this);
        infoText.setOnClickListener(this);
    }

    //消息解析
    private void parsePatientInfos(String msg){
        // A successful reply replaces the rows in place so patientAdapter redraws. A failed reply
        // shows the server message with a duration argument of 1000.
        Type patientInfoType = new TypeToken<CommentData<List<PatientInfo>>>(){}.getType();
        CommentData<List<PatientInfo>> commentData = new Gson().fromJson(msg,patientInfoType);
        if (commentData.isSuccess()){
            patientInfos.clear();
            patientInfos.addAll(commentData.getData());
            patientAdapter.notifyDataSetChanged();
        }else{
            ToastUtil2.showToastFor(commentData.getMessage(),1000);
        }
    }

    /**
     * Banner and news share one endpoint, chosen by filter.type. Only PATIENT_NEWS gets paging
     * (page 1, size 5). requestCode pairs the reply with a handler case: 1 for banner, 203 for
     * news.
     */
    private void loadNews(String type, int requestCode){
        RequestParams requestParams = new RequestParams("https://api.health-app.example/wenzhen-api/v1/news/");
        requestParams.addBodyParameter("filter.type",type);

        if (type.equals("PATIENT_NEWS")){
            requestParams.addBodyParameter("page_index","1");
            requestParams.addBodyParameter("page_size","5");
        }

        XUtilsHttp.request2(HttpMethod.GET,messageHandler,requestParams,requestCode,true,null);
    }

    //加载消息列表
    private void initPatientList(){
        //消息标题
        bannerTitles = new ArrayList<>();
        //设置血压血糖卡片
        initBannerWheel();
        // Must exist before onResume's news reply reaches parsePatientInfos, which clears this
        // list.
        patientInfos = new ArrayList<>();
        patientAdapter = new PatientInfoAdapter(patientInfos,getActivity(),0);
        itemList.setAdapter(patientAdapter);
        // Opens the detail screen with the tapped item's id.
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> params = new HashMap<>();
                params.put("id",patientInfos.get(position).getId());
                IntentUtils.startActivity(getActivity(),InfoDetailActivity.class,params,2);
            }
        });
        //加载资讯轮播图
        loadNews("PATIENT_BANNER",1);
    }

    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                //资讯轮播图
                case 1:
                    Type infoBannerType = new TypeToken<CommentData<List<InfoBanner>>>(){}.getType();
                    CommentData<List<InfoBanner>> commentData = new Gson().fromJson(msg.obj.toString(),infoBannerType);
                    // The banner changes only for a successful reply with at least one item, so an
                    // empty or failed reply leaves the slideshow untouched.
                    if (commentData.isSuccess() && commentData.getData().size() > 0){
                        // For 3 items the array has length 3, and image i and title i are read
                        // from the same item i.
                        bannerImages = new String[commentData.getData().size()];
                        for (int i = 0; i < commentData.getData().size(); i++){
                            bannerImages[i] = commentData.getData().get(i).getImage();
                            bannerTitles.add(commentData.getData().get(i).getTitle());
                        }
                        bannerSlide.setImageUrl(bannerImages);
                        bannerSlide.setBannerList(bannerTitles);
                    }
                    break;
                //patientinfo
                case 203:
                    parsePatientInfos(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Inflates one card per measurement layout. Each card opens HealthyServiceDetailActivity with
     * its own "type" extra.
     */
    private void initBannerWheel(){
        wheelViews = new ArrayList<>();
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.home_bloodpressure_viewpager,null);
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.home_bloodsugra_viewpager, null);

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HealthyServiceDetailActivity.class);
                // Each card opens its sensor's detail: 18 blood pressure, 21 blood sugar.
                intent.putExtra("type", "18");
                startActivity(intent);
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HealthyServiceDetailActivity.class);
                intent.putExtra("type","21");
                startActivity(intent);
            }
        });
        // view2 (type "21") is added before view1 (type "18"), so it comes first in the slideshow.
        wheelViews.add(view2);
        wheelViews.add(view1);
        bloodSlide.setWheelRes(wheelViews);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //孕期监测
            case R.id.ll_warm:
                if (!"http://demo.health-app.example".equals("http://api.health-app.example")){

                }
                break;
            //智能问诊
            case R.id.ll_health:
                if (!"http://demo.health-app.example".equals("http://api.health-app.example")) {
                    IntentUtils.startActivity(getActivity(), HealthTestMainActivity.class, false);
                }
                break;
            //预约产检
            case R.id.ll_appointment:
                if (!"http://demo.health-app.example".equals("http://api.health-app.example")){
                    IntentUtils.startActivity(getActivity(), PregnancyActivity.class,false);
                }
                break;
            //连续接种
            case R.id.ll_connect:
                if (!"http://demo.health-app.example".equals("http://api.health-app.example")){
                    IntentUtils.startActivity(getActivity(), PlanImmuneActivity.class,false);
                }
                break;
            //最新资讯
            case R.id.tv_info:
                // The news title opens the news list activity with no parameters.
                IntentUtils.startActivity(getActivity(), InfodynamicActivity.class,null,2);
                break;
        }
    }
}
