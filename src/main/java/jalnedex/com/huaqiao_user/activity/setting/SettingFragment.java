/*
 * Builds the personal-centre page once from the settings layout and extends it in code with a name
 * line and extra rows, each opening one activity. onCreateView caches rootView, so inflating and
 * adding rows happen only on the first call; later calls return the same tree. Layout rows share
 * one listener and are routed by id in onClick, while added rows carry their own listeners.
 * onResume refreshes the name each time the tab returns.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.UserDetailActivity;
import jalnedex.com.huaqiao_user.activity.einschreiben.EinschreibenHomeActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyReportActivity;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;

/**
 * 个人中心 (MainActivity's fifth tab): the rows of SettingActivity, plus the personal screens that have
 * no other entry (我的健康, 我的积分, 我的问诊, 历史记录). MainActivity's header holds the settings icon,
 * so the layout's own header is hidden.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this check every call would inflate again and add the name line and rows anew.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.setting_activity, null);
            rootView.findViewById(R.id.headview).setVisibility(View.GONE);
            // Each id listed here is matched by a case in onClick; a new layout row needs both.
            int[] ids = {R.id.iv_avatar, R.id.relative_situation, R.id.relative_assessment, R.id.relative_home,
                    R.id.relative_net_hospital, R.id.relative_identify, R.id.relative_service};
            for (int id : ids) {
                rootView.findViewById(id).setOnClickListener(this);
            }
            // The cast needs setting_activity's root to be a LinearLayout; the index-based addView
            // calls below rely on it.
            LinearLayout list = (LinearLayout) rootView;
            nameText = new TextView(getActivity());
            // Index 1 places the name right after the first child, the hidden header.
            list.addView(nameText, 1);
            // Each addRow inserts just before the last child, so the rows keep call order. 我的健康
            // lands before the avatar, then 我的积分 lands between it and the avatar.
            addRow(list, getString(R.string.set_my_healthy), MyhealthyActivity.class);
            addRow(list, getString(R.string.set_count_my), IntegralActivity.class);
            addRow(list, "我的问诊", AppointmentActivity.class);
            addRow(list, "历史记录", HistoryActivity.class);
            addRow(list, "预约挂号", EinschreibenHomeActivity.class);
            addRow(list, "我的报告", MyReportActivity.class);
            addRow(list, "使用者信息", UserDetailActivity.class);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name the login stored from passport/v1/user/info; the avatar screen may change it.
        nameText.setText(SharedPrefs.getString2("name"));
    }

    private void addRow(LinearLayout list, String title, final Class<?> target) {
        RelativeLayout row = new RelativeLayout(getActivity());
        // 48 dp converted to pixels for the screen density, e.g. 96 px at density 2.0.
        row.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        TextView text = new TextView(getActivity());
        text.setText(title);
        row.addView(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target is captured per row; getActivity is read at click time, not when the row
                // is built.
                IntentUtils.startActivity(getActivity(), target, false);
            }
        });
        // Before the avatar, which SettingActivity's layout puts last.
        list.addView(row, list.getChildCount() - 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                IntentUtils.startActivity(getActivity(), AvaterActivity.class, false);
                break;
            case R.id.relative_situation:
                IntentUtils.startActivity(getActivity(), HealthSituationActivity.class, false);
                break;
            case R.id.relative_assessment:
                IntentUtils.startActivity(getActivity(), HealthAssessmentActivity.class, false);
                break;
            case R.id.relative_net_hospital:
                IntentUtils.startActivity(getActivity(), NetHospitalActivity.class, false);
                break;
            case R.id.relative_home:
                IntentUtils.startActivity(getActivity(), HomeActivity.class, false);
                break;
            case R.id.relative_identify:
                IntentUtils.startActivity(getActivity(), IdentifyActivity.class, false);
                break;
            case R.id.relative_service:
                IntentUtils.startActivity(getActivity(), ServiceCenterActivity.class, false);
                break;
        }
    }
}
