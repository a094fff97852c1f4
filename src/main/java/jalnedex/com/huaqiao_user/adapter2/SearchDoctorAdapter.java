/*
 * Lists doctors from a search, showing photo, name, title, hospital, rating, served count and up
 * to three diseases they treat. everServiceMode decides which served count is shown and whether
 * the fully booked tip can appear. Rows are reused through a holder kept in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;

/**
 * 名医搜索适配器
 */

public class SearchDoctorAdapter extends BaseAdapter {
    private List<SearchDoctor> doctors;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, the served count comes from ever_service_number and the fully booked tip is
     * hidden; when false, it comes from past_service_count.
     */
    private boolean everServiceMode;



    public SearchDoctorAdapter(Context context, List<SearchDoctor> doctors, boolean everServiceMode) {
        this.doctors = doctors;
        this.context = context;
        this.everServiceMode = everServiceMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TargetApi(11) covers View.setAlpha, which needs API level 11.
     */
    @TargetApi(11)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.door_seedoctor_item, null);
            vh.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            vh.name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.address = (TextView) convertView.findViewById(R.id.tv_address);
            vh.position = (TextView) convertView.findViewById(R.id.tv_position);
            vh.signFullTip = (TextView) convertView.findViewById(R.id.tv_tip_signfull);
            vh.goodAt = (TextView) convertView.findViewById(R.id.tv_begoodat);
            vh.servicePerson = (TextView) convertView.findViewById(R.id.tv_service_person);
            vh.ratingBar = (RatingBar) convertView.findViewById(R.id.pro_progress_main);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SearchDoctor doctor = doctors.get(position);
        String diseaseNames = "";//所擅长的疾病名
        String everNumber = "";//已服务人数

        // Only doctors with a non-empty name are bound; otherwise the row is returned as inflated
        // or recycled.
        if(!TextUtils.isEmpty(doctor.getName())){
            ImageLoaderUtils.displayImage(ImageUrlUtils.getHeadImageUrl(doctor.getUserId()), vh.icon, R.mipmap.icon_doctor_defult, true);
            vh.name.setText(doctor.getName());
            vh.position.setText(doctor.getTitle());
            vh.address.setText(doctor.getHospital());
            //星星个数
            // The rating fills the stars, e.g. "4.5" fills four and a half.
            vh.ratingBar.setRating(StringUtils.parseRating(doctor.getRating()));

            //如果可签约服务数为零，则显示已签满
            if (Integer.parseInt(doctor.getAvailable_service_count()) == 0){
                // parseInt needs the available count to be an integer string; null or non-numeric
                // text throws NumberFormatException.
                vh.signFullTip.setVisibility(View.VISIBLE);
            } else {
                vh.signFullTip.setVisibility(View.GONE);
            }

            //判断上门服务与网上问诊切换显示已服务人数
            if (everServiceMode) {
                // This runs after the zero-count check, so in ever-service mode the tip stays
                // hidden even when the count is zero.
                vh.signFullTip.setVisibility(View.GONE);
                everNumber = doctor.getEver_service_number();
            } else {
                vh.signFullTip.setAlpha(50);
                everNumber = doctor.getPast_service_count();
            }

            //所擅长的疾病信息
            List<SearchDoctor.DiseasesBean> diseases = doctor.getDiseases();
            // Joins at most the first three disease names with "/", e.g. A, B, C, D gives "A/B/C";
            // later entries are looped over but skipped.
            if (diseases != null) {
                for (int i = 0; i < diseases.size(); i++) {
                    if (i <= 2) {
                        if (i == 0) {
                            diseaseNames = diseases.get(i).getName();
                        } else {
                            diseaseNames += "/" + diseases.get(i).getName();
                        }
                    }
                }
            }
            // The count is shown as "已服务N人", served N people.
            vh.servicePerson.setText("已服务" + everNumber + "人");
            // An empty name list clears the line instead of showing a bare "擅长".
            if(!TextUtils.isEmpty(diseaseNames)){
                vh.goodAt.setText("擅长" + diseaseNames);
            } else {
                vh.goodAt.setText("");
            }

        }

        return convertView;
    }

    private class ViewHolder {
        private CircleImageView icon;
        private TextView name; //姓名
        private TextView position; //职位
        private TextView address; //地址
        private TextView signFullTip;
        private TextView goodAt; //擅长疾病
        private TextView servicePerson; //服务人数
        private RatingBar ratingBar;
    }
}
