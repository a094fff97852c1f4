/*
 * Binds a list of InfoComment objects to list rows showing each commenter's avatar, name with an
 * optional professional title, a short time, the comment text and like and reply controls. getView
 * reuses row views through a holder kept in the view tag and refills every field from the comment
 * at that position. Taps on the like and reply controls go back to the hosting activity, which
 * must be an InfoCommentActivity. The like handler first stores the row in clickedPosition, so the
 * activity can read it back through getClickedPosition.
 */
package jalnedex.com.huaqiao_user.adapter3;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.info.InfoCommentActivity;
import jalnedex.com.huaqiao_user.model.InfoComment;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;

public class InfoCommentAdapter extends BaseAdapter {
    private List<InfoComment> comments;
    private Activity activity;

    /**
     * Row whose like control was tapped last. It starts at 0 and is set before requestZan is
     * called.
     */
    private int clickedPosition;

    private LayoutInflater inflater;

    public InfoCommentAdapter(List<InfoComment> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Lets the activity find out which comment a like request was made for, so it can update that
     * row.
     */
    public int getClickedPosition() {
        return clickedPosition;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of a NullPointerException.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InfoCommentHolder holder;
        // Only a new row inflates the layout and looks up its children. A reused row takes the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new InfoCommentHolder();
            convertView = inflater.inflate(R.layout.infodetail_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.zanView = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_comment);

            convertView.setTag(holder);
        } else {
            holder = (InfoCommentHolder) convertView.getTag();
        }

        InfoComment comment = comments.get(position);

        // The avatar URL is built from the commenter's user id, so it is loaded only when an id is
        // present, with the default user icon as placeholder.
        if (!TextUtils.isEmpty(comment.getCommentBy().getUserId())) {
            ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(comment.getCommentBy().getUserId()), holder.icon, R.mipmap.icon_user_defult, true);
        }
        // The title is appended in parentheses unless it is empty or the literal "无". For example,
        // name "Li" with title "Doctor" shows "Li(Doctor)".
        if (TextUtils.isEmpty(comment.getProfessionalTitle()) || "无".equals(comment.getProfessionalTitle())) {
            holder.nameView.setText(comment.getCommentBy().getName());
        } else {
            holder.nameView.setText(comment.getCommentBy().getName() + "(" + comment.getProfessionalTitle() + ")");
        }
        // The comment time is parsed as a timestamp with a zone offset. A comment from today shows
        // only its hour and minute, such as 14:05, while an older one shows its day.
        String dateString = DateUtils2.convertFormat(comment.getCommentTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
        if (dateString.equals(DateUtils2.currentTime("yyyy-MM-dd"))) {
            holder.timeView.setText(DateUtils2.convertFormat(comment.getCommentTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm"));
        } else {
            holder.timeView.setText(dateString);
        }
        final String name = comment.getCommentBy().getName();
        if (comment.getParentNewsComment() == null) {  //该流言为主体评论
            holder.contentView.setText(comment.getCommentContent());
        } else {
            // A reply starts with the parent commenter's name. The span runs from index 2 to
            // receiver length plus 3, which covers the "@" and the name. For receiver "Li", the
            // content "回复@Li：..." styles characters 2 to 4, which is "@Li".
            String receiver = comment.getParentNewsComment().getCommentBy().getName();
            String content = "回复@" + receiver + "：" + comment.getCommentContent();
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new TextAppearanceSpan(activity, R.style.data_change_color1), 2, receiver.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(spannable, TextView.BufferType.SPANNABLE);

        }

        //判断是否点赞过
        if (comments.get(position).isZan()) {
            // Shows the like count, with a different label once the current user has liked the
            // comment.
            holder.zanView.setText(comment.getZanCount() + "已赞");
        } else {
            holder.zanView.setText(comment.getZanCount() + "赞");
        }

        // Listeners are set on every bind because reused rows would otherwise keep handlers for an
        // earlier position.
        holder.zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickedPosition = position;
                // A like is requested only once. Tapping an already liked comment just updates
                // clickedPosition.
                if (!comments.get(position).isZan()) {
                    ((InfoCommentActivity) activity).requestZan(position);
                }

            }
        });

        // Opens the activity's reply box for this row, with a prompt naming the commenter being
        // answered.
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((InfoCommentActivity) activity).showReplyBox(position, "回复：" + name);

            }
        });

        return convertView;
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag.
     */
    private class InfoCommentHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private TextView zanView;
        private TextView replyView;
    }
}
