/*
 * Lists family members. Each row shows an avatar, loaded from a URL that AvatarUtil derives from
 * the member's user id, plus the name, the relationship and the phone number. Relationship and
 * phone each get a Chinese label in front. Holders cached in view tags let recycled rows skip
 * inflation and view lookup. All four views are refreshed on every bind.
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
import jalnedex.com.huaqiao_user.model.FamilyMember;
import jalnedex.com.huaqiao_user.utils.AvatarUtil;

/**
 * 家庭成员的适配器
 */
public class FamilyMemberAdapter extends BaseAdapter {
    private List<FamilyMember> members;
    private LayoutInflater inflater;

    /**
     * The arguments come list first and context second, the reverse of the other adapters in this
     * package.
     */
    public FamilyMemberAdapter(List<FamilyMember> members, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so neither getItem nor getView indexes into it.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyMemberHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_home_item, null);
            holder = new FamilyMemberHolder();
            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.relationText = (TextView) convertView.findViewById(R.id.tv_relation);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (FamilyMemberHolder) convertView.getTag();
        }
        // The member is fetched once and reused for every view of the row.
        FamilyMember member = members.get(position);
        String avatar = AvatarUtil.getAvatarUrl(member.getUserId());
        // The default user icon is passed along with the URL for the image loader to use with it.
        ImageLoaderUtils.displayImage(avatar,holder.avatarImage,R.mipmap.icon_user_defult,true);
        holder.nameText.setText(member.getName());
        // Java string concatenation turns a null relationship or phone into the word "null" after
        // the label, for example "关系 null".
        holder.relationText.setText("关系 " + member.getRelationship());
        holder.phoneText.setText("电话 " + member.getPhone());
        return convertView;
    }

    private class FamilyMemberHolder {
        private CircleImageView avatarImage;
        private TextView nameText;
        private TextView relationText;
        private TextView phoneText;

    }
}
