/*
 * Binds PatientInfo entries to list rows that show each item's image, title, creation time and
 * comment count. Rows are reused through a holder kept in the view tag and refilled on every bind.
 * The mode given to the constructor chooses between showing the comment count and showing a delete
 * button. The delete button opens a two-button dialog. An item created today shows its hour and
 * minute, and an older one shows its day.
 */
package jalnedex.com.huaqiao_user.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.model.PatientInfo;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class PatientInfoAdapter extends BaseAdapter {
    private List<PatientInfo> infos;
    private Context context;

    /**
     * Fixed at construction and read on every bind.
     */
    private int mode;  // 0-显示评论数   1-显示删除按钮

    private LayoutInflater inflater;

    public PatientInfoAdapter(List<PatientInfo> infos, Context context, int mode) {
        this.infos = infos;
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of a NullPointerException.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientInfoHolder holder;
        // Only a new row inflates the layout and looks up its children. A reused row takes the
        // holder from its tag.
        if (convertView == null) {
            holder = new PatientInfoHolder();
            convertView = inflater.inflate(R.layout.patientinfo_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_del);

            convertView.setTag(holder);
        } else {
            holder = (PatientInfoHolder) convertView.getTag();
        }

        PatientInfo info = infos.get(position);

        // Loads the item image with the failure icon as fallback.
        ImageLoaderUtils.displayImageInfo(info.getImage(), holder.icon, R.mipmap.icon_fail);
        holder.titleView.setText(info.getTitle());
        // An empty creation time skips the date logic, because the conversions below need a
        // parseable timestamp.
        if (!TextUtils.isEmpty(info.getCreateTime())) {
            String dateString = DateUtils2.convertFormat(info.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
            // Today's date is formatted the same way as dateString, so the two strings match
            // exactly when the item was created today.
            String timeString = DateUtils2.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
            if (dateString.equals(timeString)) {
                // A same-day item shows only its time, for example 09:30, and any other item shows
                // yyyy-MM-dd.
                holder.timeView.setText(DateUtils2.convertFormat(info.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm"));
            } else {
                holder.timeView.setText(DateUtils2.convertFormat(info.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
            }
        }
        // Counts above 99 are capped in the label: 120 shows "99+评论", and 7 shows "7评论".
        if (info.getComments() > 99) {
            holder.commentView.setText("99+评论");
        } else {
            holder.commentView.setText(info.getComments() + "评论");
        }

        // Visibility is set on every bind because reused rows may come from either state. Any
        // other mode value leaves both views as they were.
        if (mode == 0) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.commentView.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.commentView.setVisibility(View.GONE);

            // Tapping delete shows a two-button dialog asking whether to delete this published
            // news item.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showTwoButtonDialog(context,"是否删除这条发布的资讯").show();
                }
            });
        }



        return convertView;
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag.
     */
    private class PatientInfoHolder {
        private ImageView icon;
        private ImageView deleteButton;
        private TextView titleView;
        private TextView timeView;
        private TextView commentView;
    }
}
