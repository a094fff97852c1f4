/*
 * Shows the home-doctor tab: the user's own family doctors or, when that list is empty, a short
 * list of recommended doctors, plus an unread-count badge for health advice. onCreateView binds
 * the views and builds both adapters. onResume starts the family-doctor and unread-count requests,
 * and a broadcast on either registered action restarts the family-doctor load. Each reply goes to
 * messageHandler, which calls the matching parser by msg.what. updateEmptyState then chooses which
 * title and list are visible, and fetches recommendations only if none are held yet. Receivers are
 * registered in onStart and released in onStop, so they are active only while the fragment is
 * started.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.HearlthyAdviceActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignHomeDoctorActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignStatusActivity;
import jalnedex.com.huaqiao_user.adapter2.DoctorListAdapter;
import jalnedex.com.huaqiao_user.adapter2.FamilyDoctorAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.FamilyDoctor;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.receiver.UpdateConversationReceiver;
import jalnedex.com.huaqiao_user.ui.MListView;
import jalnedex.com.huaqiao_user.utils.ChatSession;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class HomeDoctorFragment extends BaseFragment implements View.OnClickListener {

    //首页我的医生列表
    private View rootView;
    private FamilyDoctorAdapter familyDoctorAdapter;
    /**
     * Backing list shared with familyDoctorAdapter. After initLists it is only cleared and
     * refilled in place, so the adapter always sees the current rows.
     */
    private List<FamilyDoctor> familyDoctors;
    /**
     * Backing list for searchDoctorAdapter. It is also used by updateEmptyState to decide whether
     * recommendations still need fetching.
     */
    private List<SearchDoctor> searchDoctors;
    private MListView myDoctorList;
    private MListView recommendList;
    private TextView signStatusText;
    private TextView signHomeDoctorText;
    private TextView myDoctorTitle;
    private TextView recommendTitle;
    private TextView healthyPointText;
    private AutoRelativeLayout healthyAdviceLayout;
    private DoctorListAdapter searchDoctorAdapter;
    /**
     * Rebuilt in each onStart around the current familyDoctorAdapter and unregistered in onStop.
     */
    private UpdateConversationReceiver conversationReceiver;
    private IntentFilter updateFilter;


    /**
     * Any broadcast that matches updateFilter ("8" or "update_homedoctor") reloads the
     * family-doctor list from the server.
     */
    private BroadcastReceiver doctorUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFamilyDoctors();
        }
    };

    /**
     * Dispatches replies by msg.what: 0 shows the network-error toast, 1 is the family-doctor
     * list, 101 the recommended doctors and 102 the unread advice count. These cases pair with the
     * request codes passed by the load methods below.
     */
    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type FamilyDoctorsList = new TypeToken<CommentData<List<FamilyDoctor>>>() {}.getType();
                    CommentData<List<FamilyDoctor>> commentData = new Gson().fromJson(msg.obj.toString(),FamilyDoctorsList);
                    if (commentData.isSuccess()){
                        // Cleared and refilled instead of replaced, because familyDoctorAdapter
                        // holds this same list object.
                        familyDoctors.clear();
                        familyDoctors.addAll(commentData.getData());

                        //更新消息设置
                        for (int i = 0; i < familyDoctors.size(); i++){
                            String familyGroupId = familyDoctors.get(i).getFamilyGroupId();
                            familyDoctors.get(i).setConversation(ChatSession.getConversation2(familyGroupId));
                        }
                        familyDoctorAdapter.notifyDataSetChanged();
                        // Runs after the list is refilled so the visibility switch sees the new
                        // size. With zero doctors it may also start the recommended-doctor
                        // request.
                        updateEmptyState();
                    }else{
                        // On failure the old rows stay on screen and only the error-code toast is
                        // shown.
                        ToastUtil2.showToastByCode(commentData.getErrcode());
                    }
                    break;
                case 101:
                    parseSearchDoctors(msg.obj.toString());
                    break;
                case 102:
                    showUnreadCount(msg.obj.toString());
                    break;
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept if the view is recreated, but the views are looked up and both
        // lists and adapters are rebuilt on every call.
        if (null == rootView)
            rootView = inflater.inflate(R.layout.home_doctormain_activity, null);

        // Order matters: initLists and bindClickListeners use the views that findViews looks up.
        findViews();
        initLists();
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from another screen refreshes the doctor
        // list and the badge.
        loadFamilyDoctors();
        loadUnreadCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both receivers share this one filter, which matches action "8" and "update_homedoctor".
        updateFilter = new IntentFilter("8");
        updateFilter.addAction("update_homedoctor");
        // Built here because it needs familyDoctorAdapter, which onCreateView creates before the
        // lifecycle reaches onStart.
        conversationReceiver = new UpdateConversationReceiver("8", familyDoctorAdapter);
        getActivity().registerReceiver(conversationReceiver,updateFilter);
        getActivity().registerReceiver(doctorUpdateReceiver, updateFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases both receivers registered in onStart, so each start and stop pair registers and
        // unregisters them once.
        LogUtils.unregisterReceiver(getActivity(),conversationReceiver);
        LogUtils.unregisterReceiver(getActivity(),doctorUpdateReceiver);
    }

    /**
     * Parses the recommended-doctor reply and replaces the rows in place. A failed reply shows the
     * error-code toast and keeps the old rows.
     */
    private void parseSearchDoctors(String json){
        Type DoctorsList = new TypeToken<CommentData<List<SearchDoctor>>>() {}.getType();
        CommentData<List<SearchDoctor>> commentData = new Gson().fromJson(json,DoctorsList);
        if (commentData.isSuccess()){
            searchDoctors.clear();
            searchDoctors.addAll(commentData.getData());
            searchDoctorAdapter.notifyDataSetChanged();
        }else{
            ToastUtil2.showToastByCode(commentData.getErrcode());
        }
    }

    /**
     * Parses an integer count. A value of 3 shows the badge with "3"; 0 or less hides it. A failed
     * reply shows the server message and leaves the badge as it was.
     */
    private void showUnreadCount(String json){
        Type unreadCount = new TypeToken<CommentData<Integer>>(){}.getType();
        CommentData<Integer> commentData = new Gson().fromJson(json,unreadCount);
        if (commentData.isSuccess()) {
            if (commentData.getData() > 0){
                healthyPointText.setVisibility(View.VISIBLE);
                healthyPointText.setText(commentData.getData()+"");
            }else{
                healthyPointText.setVisibility(View.GONE);
            }
        }else{
            ToastUtil2.showToast(commentData.getMessage());
        }
    }

    private void bindClickListeners(){
        healthyAdviceLayout.setOnClickListener(this);
        signStatusText.setOnClickListener(this);
        signHomeDoctorText.setOnClickListener(this);
    }

    /**
     * Creates fresh backing lists and adapters, attaches them to the two lists and sets the row
     * click handlers. It depends on findViews having run.
     */
    private void initLists(){
        myDoctorList.setFocusable(false);
        recommendList.setFocusable(false);
        familyDoctors = new ArrayList<>();
        searchDoctors = new ArrayList<>();
        // Each adapter wraps the same list object that the handler later clears and refills.
        familyDoctorAdapter = new FamilyDoctorAdapter(familyDoctors, getActivity());
        searchDoctorAdapter = new DoctorListAdapter(getActivity(), searchDoctors);
        myDoctorList.setAdapter(familyDoctorAdapter);
        recommendList.setAdapter(searchDoctorAdapter);
        //跳到医生详情页
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String,Object> params = new HashMap<>();
                params.put("source","homedocctor");
                params.put("userId",searchDoctors.get(i).getUserId());
                IntentUtils.startActivity(getActivity(), DoctorDetailActivity.class,false,params);
            }
        });
        // Rows of the user's own doctors pass getDoctorId rather than a userId.
        myDoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> params = new HashMap<>();
                params.put("source","homedocctor");
                params.put("userId",familyDoctors.get(position).getDoctorId());
                IntentUtils.startActivity(getActivity(), DoctorDetailActivity.class,false,params);
                // Stores "can_not_sign" under "is_sign" each time a doctor from the user's own
                // list is opened.
                SharedPrefs.putString2("is_sign","can_not_sign");
            }
        });
        // Both lists are empty at this point, so the call shows the recommendation section and
        // starts its request.
        updateEmptyState();
    }

    /**
     * Keeps exactly one section visible. With 0 family doctors and 0 recommendations it shows
     * recommendations and requests them. With 0 family doctors and 5 recommendations held it only
     * toggles visibility. With 2 family doctors it hides recommendations.
     */
    private void updateEmptyState(){
        if (familyDoctors.size() == 0){
            myDoctorTitle.setVisibility(View.GONE);
            myDoctorList.setVisibility(View.GONE);
            recommendTitle.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            if (searchDoctors.size() == 0){
                loadRecommendDoctors();
            }
        }else{
            recommendTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
            myDoctorTitle.setVisibility(View.VISIBLE);
            myDoctorList.setVisibility(View.VISIBLE);
        }
    }

    private void findViews(){
        //我的医生
        myDoctorTitle = (TextView) rootView.findViewById(R.id.tv_myhomedoctr);
        //推荐医生
        recommendTitle = (TextView) rootView.findViewById(R.id.tv_recommentdoctor);
        //我的医生
        myDoctorList = (MListView)rootView.findViewById(R.id.lv_myhomedoctor);
        //推荐医生
        recommendList = (MListView)rootView.findViewById(R.id.lv_recommentdoctor);
        //健康建议
        healthyAdviceLayout = (AutoRelativeLayout)rootView.findViewById(R.id.rl_hearlthy_advice);
        //签约状态
        signStatusText = (TextView)rootView.findViewById(R.id.tv_sign_status);
        //马上签约
        signHomeDoctorText = (TextView)rootView.findViewById(R.id.tv_sign_homedoctor);
        //健康建议未读消息数量
        healthyPointText = (TextView) rootView.findViewById(R.id.tv_hearlthy_point);
    }

    //网络请求 加载我的医生
    private void loadFamilyDoctors(){
        // Request code 1 routes the reply to handler case 1.
        RequestParams requestParams = new RequestParams("https://api.health-app.example/wenzhen-api/v1/user/family_doctor");
        XUtilsHttp.request2(HttpMethod.GET,messageHandler,requestParams, 1,true,null);
    }

    //加载健康建议未读条数
    private void loadUnreadCount(){
        // Request code 102 routes the reply to showUnreadCount.
        RequestParams requestParams = new RequestParams("https://api.health-app.example/jiankang/v1/user/advice/unreadNumber");
        XUtilsHttp.request2(HttpMethod.GET,messageHandler,requestParams,102,true,null);
    }

    //加载推荐医生
    private void loadRecommendDoctors(){
        // Asks for page 1 of five doctors for the FamilyDoctor service. Request code 101 routes
        // the reply to parseSearchDoctors.
        RequestParams requestParams = new RequestParams("https://api.health-app.example/wenzhen-api/v1/user/doctor/find");
        requestParams.addBodyParameter("service_type","FamilyDoctor");
        requestParams.addBodyParameter("page_index",String.valueOf(1));
        requestParams.addBodyParameter("page_size",String.valueOf(5));
        XUtilsHttp.request2(HttpMethod.GET,messageHandler,requestParams,101,true,null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sign_homedoctor:
                IntentUtils.startActivity(getActivity(), SignHomeDoctorActivity.class,false);
                break;
            //健康建议
            case R.id.rl_hearlthy_advice:
                Map<String,Object> params = new HashMap<>();
                params.put("userId","");
                IntentUtils.startActivity(getActivity(), HearlthyAdviceActivity.class,false,params);
                break;
            case R.id.tv_sign_status:
                IntentUtils.startActivity(getActivity(), SignStatusActivity.class,false);
                break;
        }
    }
}
