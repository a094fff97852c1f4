/*
 * Shows family doctors as rows with a round avatar and a name. For each doctor, AvatarUtil builds
 * the avatar URL from the doctor's user id. That URL goes to ImageLoaderUtils with a default
 * doctor icon, and the name is set as text. Rows are recycled through a holder kept in the view's
 * tag.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.FamilyDoctor;
import jalnedex.com.huaqiao_user.utils.AvatarUtil;

/**
 * 家庭医生的适配器
 */
public class FamilyDoctorAdapter extends BaseAdapter {
    private List<FamilyDoctor> doctors;
    private LayoutInflater inflater;

    public FamilyDoctorAdapter(Context context, List<FamilyDoctor> doctors) {
        this.inflater = LayoutInflater.from(context);
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached with it.
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the FamilyDoctor, so a caller reading an item
        // gets the index and must look the doctor up in its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyDoctorHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_home_mssg_item, null);
            holder = new FamilyDoctorHolder();
            holder.iconImage = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (FamilyDoctorHolder) convertView.getTag();
        }
        holder.nameText.setText(doctors.get(position).getDoctorName());
        // The avatar address depends only on the doctor's user id, not on any image field of
        // FamilyDoctor.
        String headImg = AvatarUtil.getAvatarUrl(doctors.get(position).getDoctorUserId());
        // The image request is made on every bind with the current doctor's URL and the default
        // doctor icon, so a recycled row is asked to show this doctor's avatar.
        ImageLoaderUtils.displayImage(headImg,holder.iconImage,R.mipmap.icon_doctor_defult,true);
        return convertView;
    }

    private class FamilyDoctorHolder {
        private CircleImageView iconImage;
        private TextView nameText;
    }
}
