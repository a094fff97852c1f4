/*
 * Shows a user's doctor signings: the doctor's avatar and name, up to two service packages with
 * their remaining amount and term, and controls that depend on the signing status. Tapping the
 * termination control opens a TipDialog. Confirming it starts TerminationForActivity with the
 * signing id, doctor id, doctor name and title, plus a residue text read back from the package
 * views at that moment. The stored context is cast to Activity for that start, so the adapter must
 * be built with an Activity.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.TerminationForActivity;
import jalnedex.com.huaqiao_user.dialog.TipDialog;
import jalnedex.com.huaqiao_user.model.SignStatusList;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class SignStatusAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<SignStatusList> statusList;

    public SignStatusAdapter(Context context, List<SignStatusList> statusList) {
        this.inflater = LayoutInflater.from(context);
        this.statusList = statusList;
        this.context = context;
    }

    /**
     * Builds one package line. A package named exactly "上门问诊" counts in 次, and every other name
     * counts in 天. Both times are parsed with a zone offset and reduced to year-month-day. E.g.
     * name "A" with 3 remaining gives "A  剩余3天", then a line break, "签约期限：", and the begin and end
     * dates joined by "~".
     */
    private String formatPackageText(String packageName, String remainDays, String beginTime, String endTime) {
        String dayUnit = "上门问诊".equals(packageName) ? "次" : "天";
        String formatBeginTime = DateUtils2.format(beginTime, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
        String formatEndTime = DateUtils2.format(endTime, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
        return packageName + "  剩余" + remainDays + dayUnit + "\n签约期限：" + formatBeginTime + "~" + formatEndTime;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so a null list throws.
        return statusList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the SignStatusList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sign_status_item, null);
            holder.avatar = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.positionView = convertView.findViewById(R.id.tv_position);
            holder.package1View = convertView.findViewById(R.id.tv_package1);
            holder.package2View = convertView.findViewById(R.id.tv_package2);
            holder.signTimeView = convertView.findViewById(R.id.tv_sign_time);
            holder.auditView = convertView.findViewById(R.id.tv_audit);
            holder.terminationView = convertView.findViewById(R.id.tv_termination);
            holder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SignStatusList signStatusList = statusList.get(position);
        // An empty status is treated like an active one, showing termination and hiding the audit
        // tip. The name is set as for an active signing.
        if (TextUtils.isEmpty(signStatusList.getStatus())) {
            holder.nameView.setText(signStatusList.getDoctor().getName());
            holder.terminationView.setVisibility(View.VISIBLE);
            holder.auditView.setVisibility(View.GONE);
        } else {
            // Any status other than "生效" is shown as pending: the name is blanked, the audit tip
            // is shown and termination is hidden. Each branch sets all three views because rows
            // are recycled.
            if (!signStatusList.getStatus().equals("生效")) {
                holder.terminationView.setVisibility(View.GONE);
                holder.auditView.setVisibility(View.VISIBLE);
                holder.nameView.setText("");
            } else {
                holder.nameView.setText(signStatusList.getDoctor().getName());
                holder.terminationView.setVisibility(View.VISIBLE);
                holder.auditView.setVisibility(View.GONE);
            }
        }

        // getDoctor must be non-null here, as it already must be in the name branches above.
        ImageLoaderUtils.displayImage(ImageUrlUtils.doctorAvatarUrl(statusList.get(position).getDoctor().getDoctorId()),
                holder.avatar, R.mipmap.icon_doctor_defult, true);
        // The package list is read without a null check, so it must be non-null.
        List<SignStatusList.PackageBean> packages = statusList.get(position).getPackageX();
        // Only the first two packages are shown; any beyond the second are ignored.
        if (packages.size() > 1) {
            holder.package2View.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);

            SignStatusList.PackageBean packageBean1 = packages.get(0);
            holder.package1View.setText(formatPackageText(packageBean1.getName(), String.valueOf(packageBean1.getRemainingDays()),
                    packageBean1.getBeginTime(), packageBean1.getEndTime()));
            SignStatusList.PackageBean packageBean2 = packages.get(1);
            holder.package2View.setText(formatPackageText(packageBean2.getName(), String.valueOf(packageBean2.getRemainingDays()),
                    packageBean2.getBeginTime(), packageBean2.getEndTime()));
        } else {
            // Clearing the second line's text matters beyond display: the confirm handler below
            // treats empty package2View text as a single package.
            holder.package2View.setVisibility(View.GONE);
            holder.package2View.setText("");
            holder.lineView.setVisibility(View.GONE);
            // With no packages, package1View is cleared.
            if (packages.size() > 0) {
                SignStatusList.PackageBean packageBean1 = packages.get(0);
                holder.package1View.setText(formatPackageText(packageBean1.getName(), String.valueOf(packageBean1.getRemainingDays()),
                        packageBean1.getBeginTime(), packageBean1.getEndTime()));
            } else {
                holder.package1View.setText("");
            }
        }

        // A new listener is set on every bind, so a recycled row's control refers to the current
        // position and holder.
        holder.terminationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog = new TipDialog(context, R.style.taking_phone_dialog);
                tipDialog.show();
                tipDialog.setNextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are read from the list at confirm time, so the position must
                        // still be valid when the dialog is confirmed.
                        Map<String, String> params = new HashMap<>();
                        params.put("signingId", statusList.get(position).getId());
                        params.put("unsigningUserId", statusList.get(position).getDoctor().getDoctorId());
                        // The residue joins both package lines with a line break when a second
                        // line exists; otherwise only the first line's text is sent.
                        if (TextUtils.isEmpty(holder.package2View.getText())) {
                            params.put("residue", holder.package1View.getText().toString());
                        } else {
                            params.put("residue", holder.package1View.getText() + "\n" + holder.package2View.getText());
                        }
                        params.put("doctorName", statusList.get(position).getDoctor().getName());
                        params.put("title", statusList.get(position).getDoctor().getTitle());
                        // A context that is not an Activity throws ClassCastException at this
                        // cast.
                        IntentUtils.start((Activity) context, TerminationForActivity.class, false, params);
                        tipDialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView avatar;
        private TextView nameView;
        private TextView positionView;
        private TextView package1View;
        private TextView package2View;
        private View lineView;
        private TextView signTimeView;
        private TextView auditView;
        private TextView terminationView;
    }
}
