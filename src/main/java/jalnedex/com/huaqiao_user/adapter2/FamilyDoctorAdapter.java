/*
 * Binds a list of FamilyDoctor records to list rows that show each doctor's avatar and name, plus
 * two action buttons whose visibility, colour and enabled state follow the doctor's
 * familyFlag/familyTimes and doorFlag/doorTimes values. A consult tap does one of three things: it
 * opens the chat directly, posts a consult request whose reply arrives in handler, or shows a
 * renew dialog. The door tap starts DoorAppointmentActivity for a result. The consult tap,
 * consultDoctor and handler all read selectedPosition, so the tap must store it before the request
 * is sent. The context is cast to Activity, and in the dialog to MainActivity, so the adapter must
 * be built with such a context.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoorAppointmentActivity;
import jalnedex.com.huaqiao_user.adapter.DeviceListAdapter;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ConsultResult;
import jalnedex.com.huaqiao_user.model.FamilyDoctor;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;

public class FamilyDoctorAdapter extends BaseAdapter {

    private List<FamilyDoctor> doctors;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Row index of the last consult tap. The click listener writes it, and both consultDoctor and
     * the reply handler read it to find which doctor the request and reply belong to.
     */
    private int selectedPosition;

    public FamilyDoctorAdapter(List<FamilyDoctor> doctors, Context context) {
        this.doctors = doctors;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sends the selected doctor's id. The 1 passed here matches the case in handler that parses
     * the consult reply and opens the chat, so selectedPosition must already point at the tapped
     * row.
     */
    private void consultDoctor() {
        RequestParams params = new RequestParams("http://api.example/wenzhen-api/v1/family-doctor/consult/");
        params.addBodyParameter("doctorId", doctors.get(selectedPosition).getDoctorId());
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, null);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Object getItem(int i) {
        return doctors.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids follow the index and shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final DoctorViewHolder holder;
        // Recycled rows reuse their holder from the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new DoctorViewHolder();
            // With a null parent, the layout_* attributes on the row's root are not applied.
            convertView = inflater.inflate(R.layout.myhomedoctor_item, null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.order = (TextView) convertView.findViewById(R.id.tv_order);
            holder.consult = (TextView) convertView.findViewById(R.id.tv_consult);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.tv_hearlthy_point);
            convertView.setTag(holder);
        } else {
            holder = (DoctorViewHolder) convertView.getTag();
        }
        final FamilyDoctor doctor = doctors.get(position);
        ImageLoaderUtils.displayImage(ImageUrlUtils.getImageUrl(doctor.getDoctorUserId()), holder.icon, R.mipmap.icon_doctor_defult, true);
        holder.name.setText(doctor.getDoctorName());

        // Resets state that a recycled row may carry from another doctor. Each branch below
        // changes only what it needs, so these defaults must come first.
        holder.consult.setEnabled(true);
        holder.order.setEnabled(true);
        holder.unreadCount.setVisibility(View.GONE);

        // "0" hides consult. "2" shows consult and the unread badge. Any other value shows consult
        // styled by familyTimes: for example, familyTimes 0 gives grey but still enabled, so a tap
        // can reach the renew dialog.
        if ("0".equals(doctor.getFamilyFlag())) {
            holder.consult.setVisibility(View.GONE);
        } else if ("2".equals(doctor.getFamilyFlag())) {
            holder.consult.setVisibility(View.VISIBLE);
            holder.unreadCount.setVisibility(View.VISIBLE);
            // The badge stays visible only when a conversation exists and has unread messages; for
            // example, 3 unread shows "3", while 0 or no conversation hides it.
            if (doctor.getConversation() != null) {
                if (doctor.getConversation().getUnreadMsgCount() > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(doctor.getConversation().getUnreadMsgCount() + "");
                } else {
                    holder.unreadCount.setVisibility(View.GONE);
                }
            } else {
                holder.unreadCount.setVisibility(View.GONE);
            }
        } else {
            holder.consult.setVisibility(View.VISIBLE);
            if (doctor.getFamilyTimes() > 0) {
                holder.consult.setTextColor(context.getResources().getColor(R.color.white));
                holder.consult.setBackgroundResource(R.drawable.shape_maincolor_round);
            } else {
                holder.consult.setTextColor(context.getResources().getColor(R.color.gray));
                holder.consult.setBackgroundResource(R.drawable.shape_greybg_round5);
                holder.consult.setEnabled(true);
            }
        }

        // "0" hides the door button. "2" shows it grey and disabled. "1" shows it white on the
        // main colour when doorTimes > 0, and otherwise grey and disabled.
        if ("0".equals(doctor.getDoorFlag())) {
            holder.order.setVisibility(View.GONE);
        } else if ("2".equals(doctor.getDoorFlag())) {
            holder.order.setVisibility(View.VISIBLE);
            holder.order.setText("预约中");
            holder.order.setTextColor(context.getResources().getColor(R.color.gray));
            holder.order.setBackgroundResource(R.drawable.shape_greybg_round5);
            holder.order.setEnabled(false);
        } else if ("1".equals(doctor.getDoorFlag())) {
            holder.order.setVisibility(View.VISIBLE);
            if (doctor.getDoorTimes() > 0) {
                holder.order.setTextColor(context.getResources().getColor(R.color.white));
                holder.order.setBackgroundResource(R.drawable.shape_maincolor_round);
                holder.order.setText("上门预约");
            } else {
                holder.order.setText("上门预约");
                holder.order.setTextColor(context.getResources().getColor(R.color.gray));
                holder.order.setBackgroundResource(R.drawable.shape_greybg_round5);
                holder.order.setEnabled(false);
            }
        }
        // Listeners are set on every bind so they capture this row's doctor and position, not
        // those of the row the view was recycled from.
        holder.order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A positive count opens the appointment screen with request code 1; exactly 0
                // shows a toast; a negative count does nothing.
                if (doctor.getDoorTimes() > 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("doctorId", doctors.get(position).getDoctorId());
                    IntentUtils.startActivityForResult((Activity) context, DoorAppointmentActivity.class, params, 1);
                } else if (doctor.getDoorTimes() == 0) {
                    ToastUtil2.showToastFor("您的上门预约次数为0", 1000);
                }
            }
        });
        holder.consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before consultDoctor runs, because both the request body and the later
                // reply handler read this index.
                selectedPosition = position;
                // For flag "1", remaining consult times start a new session through the server,
                // and zero times offers the renew dialog instead. Flag "2" already has a group, so
                // it goes straight to the chat.
                if (doctor.getFamilyFlag().equals("1")) {
                    if (doctor.getFamilyTimes() > 0) {//调接口，生成新的会话
                        consultDoctor();
                    } else if (doctor.getFamilyTimes() == 0) {
                        showRenewDialog(position);
                    }
                } else if ("2".equals(doctor.getFamilyFlag())) {//跳转到聊天界面
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("chat", "8");//标记是家庭医生
                    params.put("userId", doctors.get(position).getFamilyGroupId());
                    params.put("name", doctors.get(position).getDoctorName());
                    params.put("doctorUserId", doctors.get(position).getDoctorUserId());
                    params.put("familyFlag", doctors.get(position).getFamilyFlag());
                    IntentUtils.startActivity((Activity) context, ChatActivity.class, false, params);
                }
            }
        });
        return convertView;
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * adapter. what 0 means a network error; what 1 carries the consult reply JSON in msg.obj. On
     * success it opens the chat with the returned group id and sets familyFlag to "2", because a
     * session now exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    // TypeToken keeps the generic ConsultResult type, so Gson can fill getData()
                    // with the right class.
                    Type type1 = new TypeToken<CommentData<ConsultResult>>() {
                    }.getType();
                    CommentData<ConsultResult> data = new Gson().fromJson(msg.obj.toString(), type1);
                    if (data.isSuccess()) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("chat", "8");//标记是家庭医生
                        params.put("userId", data.getData().getEasemobGroupId());
                        params.put("name", doctors.get(selectedPosition).getDoctorName());
                        params.put("doctorUserId", doctors.get(selectedPosition).getDoctorUserId());
                        params.put("familyFlag", "2");
                        IntentUtils.startActivity((Activity) context, ChatActivity.class, false, params);
                    } else {
                        ToastUtil2.showToastFor(data.getMessage(), 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Offers two choices when no consult times remain: pay opens DoctorDetailActivity for this
     * doctor, and history opens the existing chat through familyGroupId. Both dismiss the dialog
     * first and cast the context to MainActivity.
     */
    private void showRenewDialog(final int position) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_consult_renew, null);
        final Dialog dialog = new Dialog(context, R.style.review_dialogStyle);
        // The dialog is sized to four fifths of the screen width; for example, 1080 px gives 864
        // px.
        DeviceListAdapter.showFullWidthDialog(dialogView, dialog, ScreenUtils.getScreenWidth((Activity) context) * 4 / 5);
        Button btnPay = (Button) dialogView.findViewById(R.id.btn_pay);
        Button btnHistory = (Button) dialogView.findViewById(R.id.btn_history);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, Object> params = new HashMap<>();
                params.put("source", "homedocctor");
                params.put("userId", doctors.get(position).getDoctorUserId());
                IntentUtils.startActivity((MainActivity) context, DoctorDetailActivity.class, false, params);
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("chat", "8");//标记是家庭医生
                params.put("userId", doctors.get(position).getFamilyGroupId());
                params.put("name", doctors.get(position).getDoctorName());
                params.put("doctorUserId", doctors.get(position).getDoctorUserId());
                params.put("familyFlag", doctors.get(position).getFamilyFlag());
                IntentUtils.startActivity((MainActivity) context, ChatActivity.class, false, params);
            }
        });

        // A touch outside the dialog closes it without choosing either action.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Caches the row's views for recycling. time is looked up but never bound in getView.
     */
    private class DoctorViewHolder {
        private CircleImageView icon;
        private TextView name;// 姓名
        private TextView time;
        private TextView order;// 上门预约
        private TextView consult;// 找我咨询
        private TextView unreadCount;//未读消息数
    }
}
