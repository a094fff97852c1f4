/*
 * Renders one doctor search result per row: avatar, name, title, hospital, a slash-joined
 * specialty line, served count, star rating and a full-signing tip, each taken from the
 * SearchDoctor at that position. Child views are looked up once per inflated row and cached in a
 * ViewHolder in the row's tag, then rebound on every call.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

public class DoctorListAdapter extends BaseAdapter {
    private List<SearchDoctor> doctors;
    private LayoutInflater inflater;
    private Context context;

    public DoctorListAdapter(Context context, List<SearchDoctor> doctors) {
        this.doctors = doctors;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SearchDoctor itself, so a caller can cast the result of getItem directly.
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sign_home_doctor_item, null);
            holder.avatar = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.serviceView = convertView.findViewById(R.id.tv_service);
            holder.addressView = convertView.findViewById(R.id.tv_address);
            holder.signFullView = convertView.findViewById(R.id.tv_tip_signfull);
            holder.goodAtView = convertView.findViewById(R.id.tv_begoodat);
            holder.typeView = convertView.findViewById(R.id.tv_type);
            holder.ratingBar = convertView.findViewById(R.id.pro_progress_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchDoctor doctor = doctors.get(position);
        // The avatar URL is built from the doctor's user id, with the default doctor icon resource
        // passed along.
        ImageLoaderUtils.displayImage(ImageUrlUtils.userAvatarUrl(doctor.getUserId()), holder.avatar, R.mipmap.icon_doctor_defult, true);
        holder.nameView.setText(doctor.getName());
        holder.titleView.setText(doctor.getTitle());
        // An empty or null hospital gives blank text, so a recycled row drops its old address.
        if (TextUtils.isEmpty(doctor.getHospital())) {
            holder.addressView.setText("");
        } else {
            holder.addressView.setText(doctor.getHospital());
        }
        List<SearchDoctor.DiseasesBean> diseases = doctor.getDiseases();
        // The specialty line is cleared when the doctor has no diseases.
        if (diseases != null && diseases.size() > 0) {
            // Names are joined with "/", and the separator is skipped while the result is still
            // empty. Names A, B, C give "A/B/C"; an empty first name lets the next name start the
            // string.
            String b = "";
            for (SearchDoctor.DiseasesBean bean : diseases) {
                b = TextUtils.isEmpty(b) ? bean.getName() : b + "/" + bean.getName();
            }
            // If every name was empty, the line is cleared instead of showing the prefix alone.
            if (TextUtils.isEmpty(b)) {
                holder.goodAtView.setText("");
            } else {
                holder.goodAtView.setText("擅长" + b);
            }
        } else {
            holder.goodAtView.setText("");
        }

        // The count is concatenated as returned, e.g. 12 gives "已服务12人".
        holder.serviceView.setText("已服务" + doctor.getPast_service_count() + "人");
        // The rating fills the stars, e.g. "4.5" fills four and a half.
        holder.ratingBar.setRating(StringUtils.parseRating(doctor.getRating()));
        // parseInt throws NumberFormatException on null or non-numeric text, so this field must be
        // a plain integer string.
        int availableServiceCount = Integer.parseInt(doctor.getAvailable_service_count());
        // Only a zero count changes the tip's visibility in this method.
        if (availableServiceCount == 0) {
            holder.signFullView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView avatar;
        private TextView nameView;
        private TextView titleView;
        private TextView serviceView;
        private TextView addressView;
        private TextView signFullView;
        private RatingBar ratingBar;
        private TextView goodAtView;
        private TextView typeView;
    }
}
