/*
 * Shows a doctor's profile header together with three fixed grids that list the services of three
 * service tiers. It reads a SearchDoctor under "doctor" and a "source" string from the fragment
 * arguments. onCreateView binds the widgets, fills the tier grids from the string arrays, and
 * hides the explanation link when source is "doorsee". It then shows the doctor. Tapping the
 * explanation link opens ExplainActivity.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.ExplainActivity;
import jalnedex.com.huaqiao_user.adapter.TeamAdapter;
import jalnedex.com.huaqiao_user.adapter2.DoctorServiceAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.MGridView;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;

public class DoctorServiceFragment extends BaseFragment implements
		View.OnClickListener {
	private MGridView loveGrid;
	private MGridView richGrid;
	private MGridView superGrid;
	private TextView explainView;
	private GridView teamGrid;
	private View lineView;
	/**
	 * The tiers grow in size, with 5, 6 and 8 entries. The second tier repeats the first four
	 * entries of the first tier, changes the fifth and adds one more. The third tier adds two
	 * entries to the second.
	 */
	private String[] strLove = { "问诊咨询", "线上诊断/医嘱", "健康档案", "健康指导", "月建议" };
	private String[] strRich = { "问诊咨询", "线上诊断/医嘱", "健康档案", "健康指导", "周建议", "预警服务" };
	private String[] strSuper = { "问诊咨询", "线上诊断/医嘱", "健康档案", "健康指导", "周建议", "预警服务", "救助服务",
			"年度报告" };
	private List<String> iconsLove, iconsRich, iconsSuper;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView serviceView;
	private TextView hospitalView;
	private TextView titleView;
	private TextView goodAtView;
	private RatingBar ratingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Both arguments are needed here: the comparison below calls a method on source, and
		// showDoctor reads fields of the doctor directly.
		String source = bundle.getString("source");
		SearchDoctor searchDoctor = (SearchDoctor) bundle
				.getSerializable("doctor");
		View view = inflater.inflate(R.layout.doctor_service_fragment, null);
		bindViews(view);
		// Runs after bindViews, because it sets adapters on the grid fields that bindViews
		// assigns.
		setupGrids();
		if (source.equals("doorsee")) {
			explainView.setVisibility(View.GONE);
		}
		showDoctor(searchDoctor);
		return view;
	}

	private void bindViews(View view) {
		loveGrid = (MGridView) view.findViewById(R.id.gd_love);
		richGrid = (MGridView) view.findViewById(R.id.gd_rich);
		superGrid = (MGridView) view.findViewById(R.id.gd_super);
		explainView = (TextView) view.findViewById(R.id.tv_explain);
		teamGrid = (GridView) view.findViewById(R.id.gv_team);
		lineView = view.findViewById(R.id.view_line);
		// Clicks on the explanation link go to onClick, which dispatches by view id.
		explainView.setOnClickListener(this);
		serviceView = (TextView) view.findViewById(R.id.tv_service);
		avatarView = (CircleImageView) view.findViewById(R.id.iv_icon);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		hospitalView = (TextView) view.findViewById(R.id.tv_address);
		titleView = (TextView) view.findViewById(R.id.tv_position);
		goodAtView = (TextView) view.findViewById(R.id.tv_begoodat);
		ratingBar = (RatingBar) view.findViewById(R.id.pro_progress_main);
	}

	private void showDoctor(SearchDoctor data) {
		ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(data.getUserId()), avatarView,
				R.mipmap.icon_doctor_defult, true);
		nameView.setText(data.getName());
		// This raw title is replaced further down with the parentheses stripped.
		titleView.setText(data.getTitle());
		// The rating fills the stars, e.g. "4.5" fills four and a half.
		ratingBar.setRating(StringUtils.parseRating(data.getRating()));
		if (TextUtils.isEmpty(data.getHospital())) {
			hospitalView.setVisibility(View.GONE);
		} else {
			hospitalView.setText(data.getHospital());
		}
		String goodAtStr = "";
		List<SearchDoctor.DiseasesBean> diseases = data.getDiseases();
		// Builds the specialty text in the same way as the intro fragment: the first name starts
		// the string and later names are appended after "/", e.g. A, B gives "A/B".
		if (diseases != null && diseases.size() > 0) {
			// join disease names with "/"
			for (SearchDoctor.DiseasesBean disease : diseases) {
				goodAtStr = TextUtils.isEmpty(goodAtStr) ? disease.getName()
						: goodAtStr + "/" + disease.getName();
			}
		}
		if (TextUtils.isEmpty(goodAtStr)) {
			goodAtView.setVisibility(View.GONE);
		} else {
			goodAtView.setText("擅长" + goodAtStr);
		}
		// The department prefix is omitted only when both departments are empty. The service count
		// is wrapped in a font tag that Html.fromHtml renders in color.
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
		// Overwrites the title set earlier, e.g. "(Chief)" becomes "Chief".
		titleView.setText(data.getTitle().replace("(", "").replace(")", ""));

		if (data.getTeams() != null && data.getTeams().size() > 0) {
			lineView.setVisibility(View.VISIBLE);
			// Sets one column per team member so all of them sit in a single row, e.g. three teams
			// give three columns.
			teamGrid.setNumColumns(data.getTeams().size());
			teamGrid.setAdapter(new TeamAdapter(getActivity(), data.getTeams()));
		} else {
			lineView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies each tier array into its own list, so each of the three adapters gets a separate
	 * list.
	 */
	private void setupGrids() {
		iconsLove = new ArrayList<String>();
		iconsRich = new ArrayList<String>();
		iconsSuper = new ArrayList<String>();
		for (int i = 0; i < strLove.length; i++) {
			iconsLove.add(strLove[i]);
		}
		for (int i = 0; i < strRich.length; i++) {
			iconsRich.add(strRich[i]);
		}
		for (int i = 0; i < strSuper.length; i++) {
			iconsSuper.add(strSuper[i]);
		}
		DoctorServiceAdapter dcAdapter = new DoctorServiceAdapter(
				getActivity(), iconsLove);
		DoctorServiceAdapter rcAdapter = new DoctorServiceAdapter(
				getActivity(), iconsRich);
		DoctorServiceAdapter suAdapter = new DoctorServiceAdapter(
				getActivity(), iconsSuper);
		loveGrid.setAdapter(dcAdapter);
		richGrid.setAdapter(rcAdapter);
		superGrid.setAdapter(suAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the explanation link is handled; clicks on other views fall through the switch.
		switch (v.getId()) {
		case R.id.tv_explain:
			IntentUtils.startActivity(getActivity(), ExplainActivity.class, false);
			break;
		}
	}
}
