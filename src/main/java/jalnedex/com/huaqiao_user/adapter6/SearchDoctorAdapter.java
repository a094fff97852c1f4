/*
 * Renders doctor search results. Each SearchDoctor row gets an avatar loaded from a URL built from
 * the user id. It also gets the name with a "医生" suffix, the title, a star rating parsed by
 * StringUtils, the number of people served, the hospital, and up to three diseases the doctor is
 * good at, joined with "/". A holder holding all seven looked-up views is stored as the row's tag,
 * so recycled rows skip inflation. Every view is rewritten on each bind.
 */
package jalnedex.com.huaqiao_user.adapter6;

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
import jalnedex.com.huaqiao_user.utils.AvatarUtil;
import jalnedex.com.huaqiao_user.utils.StringUtils;

public class SearchDoctorAdapter extends BaseAdapter {
    /**
     * A null list is treated as empty by getCount.
     */
    private List<SearchDoctor> doctors;
    private LayoutInflater inflater;

    public SearchDoctorAdapter(Context context, List<SearchDoctor> doctors) {
        this.inflater = LayoutInflater.from(context);
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the SearchDoctor, so a caller wanting the doctor
        // must index its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDoctorHolder holder = null;
        if (convertView == null) {
            holder = new SearchDoctorHolder();
            convertView = inflater.inflate(R.layout.setting_nethospital_attention_item, null);
            holder.iconImage = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.pro_progress_main);
            holder.servicePersonText = (TextView) convertView.findViewById(R.id.tv_service_person);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.goodAtText = (TextView) convertView.findViewById(R.id.tv_begoodat);
            convertView.setTag(holder);
        } else {
            // The tag was set when the row was inflated above, so the cast gets back that row's
            // seven views.
            holder = (SearchDoctorHolder) convertView.getTag();
        }
        // The avatar URL is derived from the doctor's user id. The default doctor icon is handed
        // to the loader with it.
        ImageLoaderUtils.displayImage(AvatarUtil.getAvatarUrl(doctors.get(position).getUserId()),holder.iconImage,R.mipmap.icon_doctor_defult,true);
        holder.nameText.setText(doctors.get(position).getName() + "医生");
        holder.positionText.setText(doctors.get(position).getTitle());
        // The rating fills the stars, e.g. "4.5" fills four and a half.
        holder.ratingBar.setRating(StringUtils.parseRating(doctors.get(position).getRating()));
        // The count is concatenated between two Chinese labels, so a count of 12 shows as
        // "已服务人数12人".
        holder.servicePersonText.setText("已服务人数" + doctors.get(position).getCurrent_service_count() + "人");
        holder.addressText.setText(doctors.get(position).getHospital());
        // str starts empty and stays empty when the list is null or has no entries. That empty
        // value is what picks the branch further down.
        List<SearchDoctor.DiseasesBean> diseases = doctors.get(position).getDiseases();
        String str = "";
        if (diseases != null) {
            // 最多显示前三个擅长疾病
            for (int i = 0; i < diseases.size(); i++) {
                // Only indexes 0, 1 and 2 are appended; later entries are skipped. For names A, B,
                // C, D the result is "A/B/C".
                if (i <= 2) {
                    // The first name starts the string and each later one is prefixed with "/", so
                    // no separator appears at either end.
                    if (i == 0) {
                        str = diseases.get(i).getName();
                    } else {
                        str += "/" + diseases.get(i).getName();
                    }
                }
            }
        }
        // When no disease was collected the text is cleared explicitly. Otherwise a recycled row
        // would keep the previous doctor's "擅长" line.
        if (!TextUtils.isEmpty(str)) {
            holder.goodAtText.setText("擅长" + str);
        }else {
            holder.goodAtText.setText("");
        }
        return convertView;
    }

    private class SearchDoctorHolder {
        private CircleImageView iconImage;
        private TextView nameText;
        private TextView positionText;
        private RatingBar ratingBar;
        private TextView servicePersonText;
        private TextView addressText;
        private TextView goodAtText;
    }
}
