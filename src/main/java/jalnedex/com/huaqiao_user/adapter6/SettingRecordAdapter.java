/*
 * Drives an ExpandableListView of visit records. Group titles come from the given list, and every
 * group shows three child rows. The child layout depends only on the group index: warm message,
 * signing, home visit (shared by groups 2 and 3), online hospital, or consumption. getChildType
 * maps the group to a type, and getChildView uses that type to choose which layout to inflate and
 * which holder to cast from a recycled view. Group headers flip an up or down arrow with the
 * expanded state. Child rows are not selectable; only the online-hospital row's text views react
 * to clicks.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorDetailActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.utils.ActivityUtil;

/**
 * 就诊记录的适配器
 */
public class SettingRecordAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * The list must be non-null, since getGroupCount and getChildTypeCount call size on it
     * directly.
     */
    private List<String> groups;
    /**
     * Kept as an Activity, not a plain Context, because the click handlers start other activities
     * from it.
     */
    private Activity activity;

    public SettingRecordAdapter(Activity activity, List<String> groups) {
        this.groups = groups;
        this.inflater = LayoutInflater.from(activity);
        this.activity=activity;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly three children, whatever its title. Children carry no data of
        // their own, so getChild and getChildId just return the child position.
        return 3;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The type depends only on the group. Group 0 gives 0, group 1 gives 1, groups 2 and 3 give 2,
     * group 4 gives 3, and any higher group gives 4. So group 3 reuses the home-visit layout of
     * group 2.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return 0;
        } else if (groupPosition == 1) {
            return 1;
        } else if (groupPosition > 1 && groupPosition <= 3) {
            return 2;
        } else if (groupPosition == 4) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public int getChildTypeCount() {
        // The list view expects every value from getChildType to be below this count. Types here
        // run from 0 to 4.
        return groups.size();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type picks both the layout to inflate and the holder class to cast from a recycled
        // view. The list view only hands back a view of the same type, so each cast matches the
        // holder stored in that tag.
        int type = getChildType(groupPosition, childPosition);
        WarmHolder warmHolder = null;
        SignHolder signHolder = null;
        DoorHolder doorHolder = null;
        NetHospitalHolder netHospitalHolder = null;
        ConsumeHolder consumeHolder = null;
        // Only the holder for this row's type is filled in. The other four stay null, so later
        // code may touch only the holder that matches the type.
        if (convertView == null) {
            switch (type) {
                case 0:
                    warmHolder = new WarmHolder();
                    convertView = inflater.inflate(R.layout.setting_record_warm_item, null);
                    warmHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    warmHolder.warmText = (TextView) convertView.findViewById(R.id.tv_warm);
                    convertView.setTag(warmHolder);
                    break;
                case 1:
                    signHolder = new SignHolder();
                    convertView = inflater.inflate(R.layout.setting_record_sign_item, null);
                    signHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
                    signHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    signHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    signHolder.callText = (TextView) convertView.findViewById(R.id.tv_call);
                    signHolder.superText = (TextView) convertView.findViewById(R.id.tv_super);
                    convertView.setTag(signHolder);
                    break;
                case 2:
                    doorHolder = new DoorHolder();
                    convertView = inflater.inflate(R.layout.setting_record_door_item, null);
                    doorHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
                    doorHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    doorHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    doorHolder.callText = (TextView) convertView.findViewById(R.id.tv_call);
                    convertView.setTag(doorHolder);
                    break;
                case 3:
                    netHospitalHolder = new NetHospitalHolder();
                    convertView = inflater.inflate(R.layout.setting_record_nethospital_item, null);
                    netHospitalHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    netHospitalHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    netHospitalHolder.callText = (TextView) convertView.findViewById(R.id.tv_call);
                    netHospitalHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
                    netHospitalHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                    netHospitalHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                    netHospitalHolder.toInquiryText = (TextView) convertView.findViewById(R.id.tv_toinquiry);
                    netHospitalHolder.changeDoctorText = (TextView) convertView.findViewById(R.id.tv_changedocotr);
                    netHospitalHolder.changeDateText = (TextView) convertView.findViewById(R.id.tv_changedate);
                    convertView.setTag(netHospitalHolder);
                    break;
                case 4:
                    consumeHolder = new ConsumeHolder();
                    convertView = inflater.inflate(R.layout.setting_record_consume_item, null);
                    consumeHolder.loveText = (TextView) convertView.findViewById(R.id.tv_love);
                    consumeHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    consumeHolder.allText = (TextView) convertView.findViewById(R.id.tv_all);
                    convertView.setTag(consumeHolder);
                    break;
            }
        } else {
            // A recycled view already carries the holder set when it was inflated, so only the
            // cast for the current type is needed.
            switch (type) {
                case 0:
                    warmHolder = (WarmHolder) convertView.getTag();
                    break;
                case 1:
                    signHolder = (SignHolder) convertView.getTag();
                    break;
                case 2:
                    doorHolder = (DoorHolder) convertView.getTag();
                    break;
                case 3:
                    netHospitalHolder = (NetHospitalHolder) convertView.getTag();
                    break;
                case 4:
                    consumeHolder = (ConsumeHolder) convertView.getTag();
                    break;
            }
        }
        // Groups 2 and 3 share the home-visit layout and differ only in this label. Group 2 gets a
        // home-visit date label and group 3 a consultation date label.
        switch (type) {
            case 2:
                if (groupPosition == 2) {
                    doorHolder.timeText.setText("上门日期：2016/03/05-2017/03/04");
                } else if (groupPosition == 3) {
                    doorHolder.timeText.setText("咨询日期：2016/03/05-2017/03/04");
                }
                break;
        }
        switch (type) {
            case 2:
                //上门服务
                break;
            case 3:
                // Listeners are attached on every bind, so a recycled online-hospital row always
                // has them, whichever position it last showed. Tapping the change-date text opens
                // DoctorDetailActivity with "source" set to "doorsee".
                netHospitalHolder.changeDateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("source", "doorsee");
                        ActivityUtil.startActivity(activity, DoctorDetailActivity.class, false, map);
                    }
                });
                // Tapping the change-doctor text opens ChatActivity with "chat" set to "1" and a
                // fixed "userId" value, whatever the group or child position.
                netHospitalHolder.changeDoctorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("chat", "1");
                        map.put("userId", "demo_doctor");
                        ActivityUtil.startActivity(activity, ChatActivity.class, false, map);
                    }
                });

                netHospitalHolder.toInquiryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means children get no item-click selection; interaction goes through the
        // text-view listeners set in getChildView.
        return false;
    }

    private class WarmHolder {
        private TextView warmText;
        private TextView timeText;
    }

    private class SignHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView timeText;
        private TextView callText;
        private TextView superText;
    }

    private class DoorHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView timeText;
        private TextView callText;
    }

    private class NetHospitalHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView callText;
        private TextView addressText;
        private TextView contentText;
        private TextView moneyText;
        private TextView toInquiryText;
        private TextView changeDoctorText;
        private TextView changeDateText;
    }

    private class ConsumeHolder {
        private TextView loveText;
        private TextView timeText;
        private TextView allText;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.setting_record_group_item, null);
            holder.groupText = (TextView) convertView.findViewById(R.id.tv_group);
            holder.indicatorImage = (ImageView) convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.groupText.setText(groups.get(groupPosition));
        // The arrow is chosen on every bind from isExpanded: ic_up for an expanded group, ic_down
        // for a collapsed one.
        if (isExpanded) {
            holder.indicatorImage.setImageResource(R.drawable.ic_up);
        } else {
            holder.indicatorImage.setImageResource(R.drawable.ic_down);
        }
        return convertView;
    }


    private class GroupHolder {
        private TextView groupText;
        private ImageView indicatorImage;
    }

}
