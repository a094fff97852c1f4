/*
 * Shows one doctor's profile: avatar, name, hospital, title, specialties, departments with a past
 * service count, a star rating and a team grid. The data comes from a SearchDoctor passed in the
 * fragment arguments under "doctor". onCreateView inflates the layout, bindViews stores the
 * widgets in fields, and then showDoctor fills them. A Handler can also decode a
 * CommentData<SearchDoctor> JSON string on message 1 and refill the same views, or show a
 * network-error toast on message 0.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.TeamAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class DoctorIntroFragment extends BaseFragment {
	private TextView hospitalView;
	private TextView titleView;
	private TextView nameView;
	private TextView goodAtView;
	private TextView serviceView;
	private TextView contentView;
	private CircleImageView avatarView;
	private GridView teamGrid;
	private String doctorUserId;
	private View lineView;
	private RatingBar ratingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doctor_introduce_fragment, null);
		SearchDoctor data = null;
		// A missing arguments bundle or a value of another type throws here; the exception is
		// swallowed, data stays null and showDoctor is skipped, leaving the inflated layout
		// unfilled.
		try {
			data = (SearchDoctor) getArguments().getSerializable("doctor");
		} catch (Exception e) {

		}
		// Must run before showDoctor, because showDoctor writes only through the fields this call
		// assigns.
		bindViews(view);
		if (data != null)
			showDoctor(data);
		return view;
	}

	private void bindViews(View view) {
		serviceView = (TextView) view.findViewById(R.id.tv_service);
		avatarView = (CircleImageView) view.findViewById(R.id.iv_icon);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		hospitalView = (TextView) view.findViewById(R.id.tv_address);
		titleView = (TextView) view.findViewById(R.id.tv_position);
		goodAtView = (TextView) view.findViewById(R.id.tv_begoodat);
		teamGrid = (GridView) view.findViewById(R.id.gv_team);
		lineView = view.findViewById(R.id.view_line);
		ratingBar = (RatingBar) view.findViewById(R.id.pro_progress_main);
	}

	private void showDoctor(SearchDoctor data) {
		ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(data.getUserId()), avatarView,
				R.mipmap.icon_doctor_defult, true);
		nameView.setText(data.getName());
		contentView.setText(data.getIntroduction());
		// An empty or null hospital hides the row instead of showing a blank line.
		if (TextUtils.isEmpty(data.getHospital())) {
			hospitalView.setVisibility(View.GONE);
		} else {
			hospitalView.setText(data.getHospital());
		}
		String goodAtStr = "";
		List<SearchDoctor.DiseasesBean> diseases = data.getDiseases();
		if (diseases != null && diseases.size() > 0) {
			// join disease names with "/"
			for (SearchDoctor.DiseasesBean disease : diseases) {
				// The first name starts the string and later names are appended after "/", e.g.
				// names A, B, C give "A/B/C"; an empty name makes the next name start over.
				goodAtStr = TextUtils.isEmpty(goodAtStr) ? disease.getName()
						: goodAtStr + "/" + disease.getName();
			}
		}
		// With no diseases the specialty label is hidden entirely, unlike the handler path, which
		// keeps the bare prefix.
		if (TextUtils.isEmpty(goodAtStr)) {
			goodAtView.setVisibility(View.GONE);
		} else {
			goodAtView.setText("擅长" + goodAtStr);
		}
		// The department prefix is dropped only when both departments are empty; if just one is
		// set, the other contributes an empty piece around the space. Html.fromHtml renders the
		// count inside the font tag in its own color.
		if (TextUtils.isEmpty(data.getDepartment1())
				&& TextUtils.isEmpty(data.getDepartment2())) {
			serviceView.setText(Html.fromHtml("已服务"
					+ "<font color=\"#9BDB50\">" + data.getPast_service_count()
					+ "</font>" + "人"));
		} else {
			serviceView.setText(Html.fromHtml(data.getDepartment1() + " "
					+ data.getDepartment2() + "已服务"
					+ "<font color=\"#9BDB50\">" + data.getPast_service_count()
					+ "</font>" + "人"));
		}
		// The rating fills the stars, e.g. "4.5" fills four and a half.
		ratingBar.setRating(StringUtils.parseRating(data.getRating()));
		doctorUserId = data.getUserId();
		// Strips parentheses from the title, e.g. "(Chief)" becomes "Chief".
		titleView.setText(data.getTitle().replace("(", "").replace(")", ""));
		// The divider line and the team grid adapter are set only when at least one team exists.
		if (data.getTeams() != null && data.getTeams().size() > 0) {
			lineView.setVisibility(View.VISIBLE);
			teamGrid.setAdapter(new TeamAdapter(getActivity(), data.getTeams()));
		} else {
			lineView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dispatches on msg.what: 0 shows the network-error toast, and 1 parses msg.obj as JSON into
	 * CommentData<SearchDoctor>; any other value does nothing.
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
				Type type = new TypeToken<CommentData<SearchDoctor>>() {
				}.getType();
				CommentData<SearchDoctor> data = new Gson().fromJson(
						msg.obj.toString(), type);
				// A response without success leaves every view as it was.
				if (data.isSuccess()) {
					SearchDoctor doctor = data.getData();
					ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(doctor.getUserId()),
							avatarView, R.mipmap.icon_doctor_defult, true);
					nameView.setText(doctor.getName());
					String title = doctor.getTitle();
					title = title.replace("(", "").replace(")", "");

					titleView.setText(title);
					if (TextUtils.isEmpty(doctor.getHospital())) {
						hospitalView.setVisibility(View.GONE);
					} else {
						hospitalView.setText(doctor.getHospital());
					}
					List<SearchDoctor.DiseasesBean> diseases = doctor
							.getDiseases();
					String goodat = "";
					if (diseases != null && diseases.size() > 0) {
						for (SearchDoctor.DiseasesBean item : diseases) {
							goodat = TextUtils.isEmpty(goodat) ? item.getName()
									: goodat + "/" + item.getName();
						}
					}
					// Keeps the label visible with only its prefix when no specialties are
					// returned.
					if (TextUtils.isEmpty(goodat)) {
						goodAtView.setText("擅长");
					} else {
						goodAtView.setText("擅长" + goodat);
					}
					if (TextUtils.isEmpty(doctor.getDepartment1())
							&& TextUtils.isEmpty(doctor.getDepartment2())) {
						serviceView.setText(Html.fromHtml("已服务"
								+ "<font color=\"#9BDB50\">"
								+ doctor.getPast_service_count() + "</font>"
								+ "人"));
					} else {
						serviceView.setText(Html.fromHtml(doctor
								.getDepartment1()
								+ " "
								+ doctor.getDepartment2()
								+ "已服务"
								+ "<font color=\"#9BDB50\">"
								+ doctor.getPast_service_count()
								+ "</font>"
								+ "人"));
					}
					ratingBar.setRating(StringUtils.parseRating(doctor.getRating()));
				}
				break;
			}
		}
	};
}
