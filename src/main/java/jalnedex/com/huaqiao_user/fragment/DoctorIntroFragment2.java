/*
 * Shows one doctor's profile, taken from the fragment arguments, and lets the user follow or
 * unfollow that doctor. onCreateView reads the doctor, binds and fills the views, then asks the
 * server whether the user already follows this doctor. A tap on the follow label sends a POST or a
 * DELETE to the same per-doctor endpoint. Replies come back through the handler under request
 * codes 201, 202 or 203, which update the label and the attention flag and close the progress
 * dialog. A successful follow or unfollow is broadcast on an action that this fragment's own
 * receiver also listens to, so every registered screen shows the same label.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class DoctorIntroFragment2 extends BaseFragment implements View.OnClickListener{

	private View rootView;
	private CircleImageView avatarView;
	private TextView nameView,positionView,addressView,goodAtView,serviceView,roomView,attentionView,introView;
	private RatingBar ratingView;
	private SearchDoctor doctor;
	/**
	 * Matches the label text: true while it reads "已关注". onClick uses it to choose between the
	 * unfollow and follow requests.
	 */
	private boolean attention = false;

	/**
	 * Keeps the label in step with follow changes broadcast by any screen, including this one. A
	 * missing isCheck extra counts as not followed.
	 */
	private BroadcastReceiver attentionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isAttention = intent.getBooleanExtra("isCheck",false);
			if(isAttention){
				attentionView.setText("已关注");
				attention = true;
			} else {
				attentionView.setText("关注");
				attention = false;
			}
		}
	};

	/**
	 * Receives the replies to the three follow requests. msg.what is the request code given to
	 * XUtilsHttp.request2, and msg.obj holds the JSON text. Each reply branch closes the progress
	 * dialog that its request opened.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Code 0 shows the network-error toast and closes the progress dialog without
				// parsing any body.
				case 0:
					ToastUtil2.showNetErrorToast();
					dismissProgress();
					break;
				case 201:{// 关注状态
					// Status reply: a data value of true means the user already follows this
					// doctor.
					Type type1 = new TypeToken<CommentData<Boolean>>(){}.getType();
					CommentData<Boolean> result = new Gson().fromJson(msg.obj.toString(),type1);
					if(result.isSuccess()){
						boolean data = result.getData();
						if(data){
							attentionView.setText("已关注");
							attention = true;
						} else {
							attentionView.setText("关注");
							attention = false;
						}
					} else {
						ToastUtil2.showToast(result.getMessage());
					}
					dismissProgress();
					break;
				}
				case 202:{// 关注
					Type type2 = new TypeToken<CommentData>(){}.getType();
					CommentData result = new Gson().fromJson(msg.obj.toString(),type2);
					if(result.isSuccess()){
						attentionView.setText("已关注");
						attention = true;
						// The broadcast reaches other registered screens and this fragment's own
						// receiver, so all of them show the followed label. It is skipped once the
						// fragment has no activity.
						Intent intent = new Intent("is_attention.broadcast.action");
						intent.putExtra("isCheck",attention);
						if(getActivity()!=null) getActivity().sendBroadcast(intent);
						ToastUtil2.showToastFor("关注成功",1000);
					} else {
						ToastUtil2.showToast(result.getMessage());
					}
					dismissProgress();
					break;
				}
				case 203:{// 取消关注
					Type type3 = new TypeToken<CommentData<Boolean>>(){}.getType();
					CommentData result = new Gson().fromJson(msg.obj.toString(),type3);
					if(result.isSuccess()){
						attentionView.setText("关注");
						attention = false;
						ToastUtil2.showToastFor("取消关注成功",1000);
						// Same action and extra as the follow branch, but isCheck is now false, so
						// listeners switch back to the plain follow label.
						Intent intent = new Intent("is_attention.broadcast.action");
						intent.putExtra("isCheck",attention);
						if(getActivity()!=null) getActivity().sendBroadcast(intent);
					} else {
						ToastUtil2.showToast(result.getMessage());
					}
					dismissProgress();
					break;
				}
			}
		}
	};

	private void bindViews() {
		attentionView =  (TextView)rootView.findViewById(R.id.tv_attention);
		avatarView = (CircleImageView)rootView.findViewById(R.id.iv_icon);
		nameView = (TextView)rootView.findViewById(R.id.tv_name);
		positionView = (TextView)rootView.findViewById(R.id.tv_position);
		addressView =(TextView)rootView.findViewById(R.id.tv_address);
		goodAtView = (TextView)rootView.findViewById(R.id.tv_begoodat);
		serviceView = (TextView)rootView.findViewById(R.id.tv_service);
		roomView = (TextView)rootView.findViewById(R.id.tv_room);
		ratingView = (RatingBar)rootView.findViewById(R.id.pro_progress_main);
		introView = (TextView)rootView.findViewById(R.id.tv_content);
	}

	private void showDoctor() {

		ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(doctor.getUserId()),avatarView,R.mipmap.icon_doctor_defult,true);
		nameView.setText(doctor.getName());
		// Removes the parentheses but keeps their contents, e.g. "Chief (Professor)" becomes
		// "Chief Professor".
		positionView.setText(doctor.getTitle().replace("(","").replace(")",""));
		// An empty hospital hides the address line instead of showing blank text.
		if(TextUtils.isEmpty(doctor.getHospital())){
			addressView.setVisibility(View.GONE);
		} else {
			addressView.setText(doctor.getHospital());
		}

		// 最多显示前三个擅长疾病
		if(doctor.getDiseases()!=null&&doctor.getDiseases().size()>0){
			List<SearchDoctor.DiseasesBean> diseases = doctor.getDiseases();
			String diseaseStr = "";
			// Only indexes 0 to 2 are added, so diseases A, B, C and D give "A/B/C". The loop
			// still walks the remaining entries without using them.
			for(int i = 0 ; i < diseases.size() ; i++) {
				if(i<=2){
					if(i==0){
						diseaseStr = diseases.get(i).getName();
					} else {
						diseaseStr = diseaseStr + "/" + diseases.get(i).getName();
					}
				}
			}
			roomView.setText("擅长 " + diseaseStr);
		}

		serviceView.setText(doctor.getEver_service_number());
		// When departments are present they are joined by a space before the served label, e.g.
		// "Cardiology" and "Surgery" give "Cardiology Surgery 已服务".
		if(TextUtils.isEmpty(doctor.getDepartment1())&&TextUtils.isEmpty(doctor.getDepartment2())){
			goodAtView.setText("已服务");
		}else {
			goodAtView.setText(doctor.getDepartment1() + " " + doctor.getDepartment2() + " 已服务");
		}

		// The rating fills the stars, e.g. "4.5" fills four and a half.
		ratingView.setRating(StringUtils.parseRating(doctor.getRating()));
		// The introduction is treated as HTML and shown as styled text.
		introView.setText(Html.fromHtml(doctor.getIntroduction()));
	}

	private void setListeners() {
		attentionView.setOnClickListener(this);
	}

	private void cancelFollow() {
		showProgressRes(R.string.loading_up);
		// DELETE on the doctor's follow endpoint; its reply arrives in the handler as code 203.
		RequestParams params = new RequestParams("https://api.hospital.example/wenzhen-api/v1/user/follow/doctor/" + doctor.getUserId());
		XUtilsHttp.request2(HttpMethod.DELETE,handler,params,203,true,null);
	}

	private void loadFollowStatus() {
		showProgressRes(R.string.loading_up);
		// GET on the same endpoint; the reply carries the follow status as code 201.
		RequestParams params = new RequestParams("https://api.hospital.example/wenzhen-api/v1/user/follow/doctor/" + doctor.getUserId());
		XUtilsHttp.request2(HttpMethod.GET,handler,params,201,true,null);
	}

	private void follow() {
		showProgressRes(R.string.loading_up);
		// POST on the same endpoint; a success reply arrives as code 202 and sets the followed
		// state.
		RequestParams params = new RequestParams("https://api.hospital.example/wenzhen-api/v1/user/follow/doctor/" + doctor.getUserId());
		XUtilsHttp.request2(HttpMethod.POST,handler,params,202,true,null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_attention:
				// The flag only picks which request to send. The visible label change happens in
				// the handler once the reply arrives.
				if(attention){
					cancelFollow();
					attention = true;
				}else {
					follow();
					attention = false;
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.internet_doctor_introduce_fragment,null);
		// The arguments must hold a SearchDoctor under "doctor". showDoctor and all three follow
		// requests read it, so it is loaded before they run.
		doctor = (SearchDoctor) getArguments().getSerializable("doctor");

		bindViews();
		setListeners();
		showDoctor();

		// The label keeps its layout text until the status reply arrives, and a progress dialog is
		// shown meanwhile.
		loadFollowStatus();

		IntentFilter attentionFilter = new IntentFilter("is_attention.broadcast.action");
		// Registered on the activity and undone in onDestroy through LogUtils.unregisterReceiver.
		getActivity().registerReceiver(attentionReceiver,attentionFilter);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.unregisterReceiver(getActivity(),attentionReceiver);
	}
}
