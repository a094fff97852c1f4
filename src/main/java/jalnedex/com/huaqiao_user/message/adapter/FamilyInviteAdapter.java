/*
 * Lists family invitations and lets the user accept or refuse pending ones. A click stores the row
 * index in selectedPosition and sends a PATCH with the new status through OkHttpRequests. The
 * handler receives the reply under the request code that was passed: 1 for accept, 200 for refuse,
 * and 0 shows a network error toast. The handler parses the reply into CommentData and updates
 * that row's status in place. Then notifyDataSetChanged makes getView redraw the row in its
 * finished state. selectedPosition is the only link between a click and its reply.
 */
package jalnedex.com.huaqiao_user.message.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.FamilyInviteContent;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class FamilyInviteAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<FamilyInviteContent> invites;
    /**
     * Index of the row clicked last. Every reply is applied to this index, so a second click
     * before the first reply arrives sends both results to the second row.
     */
    private int selectedPosition;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the adapter, so
     * status and list updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentData<FamilyInviteContent> data = null;
            Gson gson = null;
            Type type = null;
            // msg.what is the request code given to updateStatus, or 0 for a network error.
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;

                case 1:
                    // A TypeToken keeps the generic CommentData<FamilyInviteContent> type, so Gson
                    // can parse the reply into that shape.
                    type = new TypeToken<CommentData<FamilyInviteContent>>() {
                    }.getType();
                    gson = new Gson();
                    data = gson.fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        // The "accepted" status makes getView draw the row as agreed, with the
                        // reply buttons gone.
                        invites.get(selectedPosition).setStatus("accepted");
                        ToastUtil2.showToastFor("您已成为TA的家庭成员", 1000);
                        notifyDataSetChanged();
                    } else {
                        // Error code 15 marks the invitation "expired" locally before the code's
                        // toast is shown. Any other error leaves the row pending, so it can be
                        // tried again.
                        if (data.getErrcode() == 15) {
                            invites.get(selectedPosition).setStatus("expired");
                            notifyDataSetChanged();
                        }
                        ToastUtil2.showToastByCode(data.getErrcode());
                    }
                    break;
                // The reply to a refusal is handled the same way as case 1, but success sets
                // "refused" and shows no toast.
                case 200:
                    type = new TypeToken<CommentData<FamilyInviteContent>>() {
                    }.getType();
                    gson = new Gson();
                    data = gson.fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        invites.get(selectedPosition).setStatus("refused");
                        notifyDataSetChanged();
                    } else {
                        if (data.getErrcode() == 15) {
                            invites.get(selectedPosition).setStatus("expired");
                            notifyDataSetChanged();
                        }
                        ToastUtil2.showToastByCode(data.getErrcode());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public FamilyInviteAdapter(List<FamilyInviteContent> invites, Activity activity) {
        this.invites = invites;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return invites == null ? 0 : invites.size();
    }

    @Override
    public Object getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyInviteViewHolder holder = null;
        if (convertView == null) {
            holder = new FamilyInviteViewHolder();
            convertView = inflater.inflate(R.layout.message_system_item, null);
            holder.icon = (CircleImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_data);
            holder.agreeButton = (TextView) convertView
                    .findViewById(R.id.tv_agree);
            holder.disagreeButton = (TextView) convertView
                    .findViewById(R.id.tv_disagree);
            convertView.setTag(holder);
        } else {
            holder = (FamilyInviteViewHolder) convertView.getTag();
        }
        final FamilyInviteContent invite = invites.get(position);
        // Content is set only for non-empty text.
        if (!TextUtils.isEmpty(invite.getText())) {
            holder.content.setText(invite.getText());
        }
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(invite.getName());
        // The avatar url is built from the sender id in getFrom.
        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(invite.getFrom()),
                holder.icon, R.mipmap.icon_doctor_defult,
                true);
        holder.agreeButton.setVisibility(View.VISIBLE);
        // Clears any listener left on a recycled row. Finished states then do nothing on click,
        // and only the pending branch attaches new listeners.
        holder.agreeButton.setOnClickListener(null);
        // Comparing on the literal handles a null status. Any status other than the four named
        // ones, null included, falls through to the pending branch.
        if ("accepted".equals(invite.getStatus())) {
            holder.agreeButton.setText("已同意");
            holder.disagreeButton.setVisibility(View.GONE);
            holder.agreeButton.setTextColor(activity.getResources().getColor(
                    R.color.gray));
            holder.agreeButton
                    .setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else if ("expired".equals(invite.getStatus())) {
            holder.agreeButton.setText("已过期");
            holder.disagreeButton.setVisibility(View.GONE);
            holder.agreeButton.setTextColor(activity.getResources().getColor(
                    R.color.gray));
            holder.agreeButton
                    .setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else if ("refused".equals(invite.getStatus())) {
            holder.agreeButton.setText("未同意");
            holder.disagreeButton.setVisibility(View.GONE);
            holder.agreeButton.setTextColor(activity.getResources().getColor(
                    R.color.gray));
            holder.agreeButton
                    .setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else if ("deleted".equals(invite.getStatus())) {
            // A deleted invitation shows neither button.
            holder.agreeButton.setVisibility(View.GONE);
            holder.disagreeButton.setVisibility(View.GONE);
            holder.agreeButton.setTextColor(activity.getResources().getColor(
                    R.color.gray));
        } else {
            holder.agreeButton.setText("同意");
            holder.disagreeButton.setText("不同意");
            holder.disagreeButton.setVisibility(View.VISIBLE);
            holder.agreeButton
                    .setBackgroundResource(R.drawable.shape_maincolor_round);
            holder.disagreeButton
                    .setBackgroundResource(R.drawable.shape_maincolor_round);
            holder.agreeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The final position captured here is the row this click belongs to. Storing
                    // it lets the handler find that row when the reply arrives.
                    selectedPosition = position;
                    updateStatus(invite.getId(), "accepted", 1);
                }
            });
            holder.disagreeButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectedPosition = position;
                            // Request code 200 sends the reply to the handler's refuse case.
                            updateStatus(invite.getId(), "refused", 200);
                        }
                    });
        }
        return convertView;
    }

    /**
     * Builds the body {"status": toStatus} and sends a PATCH for invitation id. The reply goes to
     * the handler with requestCode as msg.what.
     */
    private void updateStatus(String id, String toStatus, int requestCode) {
        String url = "https://api.health-service.example/passport/v1/family/application/" + id;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", toStatus);
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still sent with whatever the body
            // holds.
            LogUtils.logException(e);
        }
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH, url, handler,
                requestCode, jsonObject.toString(), null);
    }

    private class FamilyInviteViewHolder {
        private CircleImageView icon;
        private TextView name;
        private TextView content;
        private TextView agreeButton;
        private TextView disagreeButton;
    }
}
