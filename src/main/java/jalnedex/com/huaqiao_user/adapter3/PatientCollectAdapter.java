/*
 * Binds PatientCollect entries to list rows that show the collected news item's image, title,
 * collect date and comment count. Rows are reused through a holder kept in the view tag. The mode
 * given to the constructor decides, for each row, whether the comment count or a delete button is
 * visible. The delete button only opens a two-button dialog.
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

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.model.PatientCollect;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class PatientCollectAdapter extends BaseAdapter {
    private List<PatientCollect> collects;
    private Context context;

    /**
     * Fixed at construction and read on every bind.
     */
    private int mode;  // 0-显示评论数   1-显示删除按钮

    private LayoutInflater inflater;

    public PatientCollectAdapter(List<PatientCollect> collects, Context context, int mode) {
        this.collects = collects;
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of a NullPointerException.
        return collects == null ? 0 : collects.size();
    }

    @Override
    public Object getItem(int position) {
        return collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientCollectHolder holder;
        // Only a new row inflates the layout and looks up its children. A reused row takes the
        // holder from its tag.
        if (convertView == null) {
            holder = new PatientCollectHolder();
            convertView = inflater.inflate(R.layout.patientinfo_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_del);

            convertView.setTag(holder);
        } else {
            holder = (PatientCollectHolder) convertView.getTag();
        }

        PatientCollect collect = collects.get(position);

        // The image, title and comment count all come from the nested news object, so getNews must
        // not return null. The failure icon stands in when the image cannot load.
        ImageLoaderUtils.displayImageInfo(collect.getNews().getImage(), holder.icon, R.mipmap.icon_fail);
        holder.titleView.setText(collect.getNews().getTitle());
        // The collect timestamp is cut down to its day in yyyy-MM-dd form. An empty time skips the
        // conversion.
        if (!TextUtils.isEmpty(collect.getCollectTime())) {
            holder.timeView.setText(DateUtils2.convertFormat(collect.getCollectTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
        }
        // Counts above 99 are capped in the label: 150 shows "99+评论", and 99 shows "99评论".
        if (collect.getNews().getCommentCount() > 99) {
            holder.commentView.setText("99+评论");
        } else {
            holder.commentView.setText(collect.getNews().getCommentCount() + "评论");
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
    private class PatientCollectHolder {
        private ImageView icon;
        private ImageView deleteButton;
        private TextView titleView;
        private TextView timeView;
        private TextView commentView;
    }
}
