/*
 * Lists a user's appointments as rows and runs each row's actions: rescheduling, opening a
 * consultation chat, changing doctor and viewing the doctor. Network calls go through
 * XUtilsHttp.request2 with the shared handler and a message code, and the reply comes back to
 * handleMessage: code 1 carries the reschedule result, code 200 the consult status, and code 0 a
 * network error. Replies arrive later, so the click handlers first record the row they act on in
 * changeDatePosition, consultPosition and pendingCountView. The handler reads those fields when
 * the reply lands, so the list must keep its order while a request is pending.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetInquirChangeDateActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetChangeActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.dialog.LoadingDialog;
import jalnedex.com.huaqiao_user.dialog.TipDialog;
import jalnedex.com.huaqiao_user.fragment.MyAppointmentFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ConsultStatus;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.model.UserBook;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LabelUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class AppointmentAdapter2 extends BaseAdapter {
    private BaseFragment host;
    private List<UserBook> bookings;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created on the first reschedule and reused after that; it is dismissed on code 0 or once the
     * reschedule result has been handled.
     */
    private LoadingDialog loadingDialog; //调用提交改期任务加载框
    /**
     * Row index whose booking is marked as rescheduled when a successful code 1 reply arrives.
     */
    private int changeDatePosition = 0; //改期position
    /**
     * Row index the code 200 branch reads to pick the booking whose doctor and chat are used.
     */
    private int consultPosition = 0; //提交问诊的position
    /**
     * Unread badge of the row whose consult button was tapped; openChat hides it, so it must be
     * set before a status reply is handled.
     */
    private TextView pendingCountView; //点击问诊的条目的未读消息数视图
    /**
     * Handler() binds to the looper of the thread that builds the adapter, so replies run on that
     * thread and can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 1:
                    String json = msg.obj.toString();
                    onChangeDateResult(json);
                    break;
                case 200: //返回问诊状态
                    Type type = new TypeToken<CommentData<ConsultStatus>>() {
                    }.getType();
                    // Parses the reply as CommentData wrapping a ConsultStatus; the doctor details
                    // are saved and the chat is opened only when it reports success.
                    CommentData<ConsultStatus> commentData = new Gson().fromJson(msg.obj.toString(), type);
                    if (commentData.isSuccess()) {
                        // Saves doctorUserId and doctorStatus before the chat starts, so readers
                        // of those keys see this booking's doctor.
                        SharedPrefs.putString2("doctorUserId", bookings.get(consultPosition).getDoctorUserId());
                        SharedPrefs.putString2("doctorStatus", commentData.getData().getStatus());

                        // split("-")[0] keeps the start of the period, e.g. "09:00-10:00" gives
                        // "09:00"; the period must not be null, or the split throws.
                        String bookingTimePeriod = bookings.get(consultPosition).getBookingTimePeriod();
                        //将预约时间需要格式转换
                        bookingTimePeriod = DateUtils2.formatDate(bookings.get(consultPosition).getBookingDate(),
                                "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + " " + bookingTimePeriod.split("-")[0];
                        if (!TextUtils.isEmpty(bookingTimePeriod)) {
                            openChat(bookings.get(consultPosition));
                        }
                    }
                    break;

            }
        }
    };

    /**
     * The list is kept by reference, so callers edit it and call notifyDataSetChanged; the
     * fragment is used to start screens whose result it receives.
     */
    public AppointmentAdapter2(Context context, BaseFragment fragment,
                               List<UserBook> bookings) {
        this.inflater = LayoutInflater.from(context);
        this.bookings = bookings;
        this.host = fragment;
        this.context = context;
    }

    /**
     * 开启聊天界面
     *
     * @param book
     */
    private void openChat(final UserBook book) {
        // Extras for ChatActivity: the booking's Easemob group id goes under "userId", with chat
        // flag "1", the booking id, the doctor name and state "start".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", book.getEasemobGroupId());
        map.put("chat", "1");
        map.put("bookingId", book.getId());
        map.put("name", book.getDoctorName());
        map.put("state", "start");
        // context is cast to Activity, so the adapter must be built with an Activity context.
        IntentUtils.startActivity((Activity) context, ChatActivity.class, false,
                map);
        // Clears the tapped row's unread badge once the chat opens.
        pendingCountView.setVisibility(View.GONE);
    }

    /**
     * 提交改期
     */
    private void submitChangeDate(String id) {
        // The dialog stays up until handleMessage code 0 or onChangeDateResult dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.DialogTheme);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams(ImageUrlUtils.getChangeDateUrl(id));
        // POSTs to the change-date URL for the booking id; the reply is delivered to handler as
        // code 1.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, null);
    }

    /**
     * 处理改期结果
     *
     * @param json
     */
    private void onChangeDateResult(String json) {
        Type type = new TypeToken<CommentData>() {
        }.getType();
        // Only success and message are read, so the raw CommentData type is enough.
        CommentData commentData = new Gson().fromJson(json, type);
        if (commentData.isSuccess()) {
            ToastUtil2.showToastFor("改期成功", 1000);
            // On success, marks the booking at changeDatePosition as rescheduled and redraws the
            // list, which hides that row's reschedule option; the size check skips the mark when
            // the list has been emptied.
            if (bookings.size() > 0) {
                bookings.get(changeDatePosition).setIsChangeDate(true);
            }

            notifyDataSetChanged();
        } else {
            // On failure, shows the server's message for one second.
            ToastUtil2.showToastFor(commentData.getMessage(), 1000);
        }

        // Dismissed in both branches, so the dialog closes whatever the result.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求问诊状态
     *
     * @param id
     */
    public void requestConsultStatus(String id) {
        // GETs the consult status for the booking id; the reply reaches handler as code 200 and
        // opens the chat on success.
        RequestParams params = new RequestParams(ImageUrlUtils.getConsultStatusUrl(id));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 200, true, null);
    }

    @Override
    public int getCount() {
        return bookings.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the holder stored in the view tag. Every visibility and
        // listener below is therefore set on both branches of each condition, or a reused row
        // would keep a previous booking's state.
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.myappointment_item, null);
            vh.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            vh.title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.position = (TextView) convertView.findViewById(R.id.tv_position);
            vh.signTime = (TextView) convertView.findViewById(R.id.tv_sign_time);
            vh.terminationView = (TextView) convertView.findViewById(R.id
                    .tv_termination);
            vh.changeView = (TextView) convertView.findViewById(R.id.tv_change);
            vh.inquiryView = (TextView) convertView.findViewById(R.id
                    .tv_inquiry);
            vh.healthyPointView = (TextView) convertView.findViewById(R.id
                    .tv_hearlthy_point);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final UserBook booking = bookings.get(position);
        // Appends the "doctor" suffix to the name.
        vh.name.setText(booking.getDoctorName() + "医生");
        ImageLoaderUtils.displayImage(ImageUrlUtils.getHeadImageUrl(booking.getDoctorUserId()), vh.icon, R.mipmap.icon_doctor_defult, true);
        // The title goes in parentheses and is left blank when it is empty or equals "无", the none
        // marker.
        if (!TextUtils.isEmpty(booking.getDoctorProfessionalTitle()) && !"无".equals(booking
                .getDoctorProfessionalTitle())) {
            vh.position.setText("(" + booking.getDoctorProfessionalTitle() + ")");
        } else {
            vh.position.setText("");
        }

        //已改期则隐藏改期选项
        vh.title.setText(booking.getBookingTypeName());
        if (booking.isIsChangeDate()) {
            vh.terminationView.setVisibility(View.GONE);
        } else {
            vh.terminationView.setVisibility(View.VISIBLE);
        }

        //已更换医生则隐藏更换医生选项
        if (booking.isIsChangeDoctor()) {
            vh.changeView.setVisibility(View.GONE);
        } else {
            vh.changeView.setVisibility(View.VISIBLE);
        }

        //根据预约类型为上门预约和网上预约显示不同界面
        if ("上门预约".equals(booking.getBookingTypeName())) {
            // Home visits hide the unread badge, the consult button and the change-doctor button,
            // and drop the icon listener; this overrides the change-doctor visibility set just
            // above.
            vh.healthyPointView.setVisibility(View.GONE);
            vh.inquiryView.setVisibility(View.GONE);
            vh.changeView.setVisibility(View.GONE);
            vh.icon.setOnClickListener(null);
            // The slot is shown as a label from LabelUtils, while online bookings show the raw
            // period.
            String timePeriod = LabelUtils.getTimeSlotLabel(booking.getBookingTimePeriod());
            vh.signTime.setText("上门时间：" + DateUtils2.formatDate(booking.getBookingDate(),
                    "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + " " + timePeriod);
            // Rescheduling a home visit first asks for confirmation in a TipDialog; confirming
            // sends the change and records the row.
            vh.terminationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TipDialog tipDialog = new TipDialog(context, R.style
                            .taking_phone_dialog);
                    tipDialog.show();
                    tipDialog.setNextText(context.getString(R.string.sure));
                    tipDialog.setTitle(context.getString(R.string.doorseedoctor_changedate));
                    tipDialog.setData(context.getString(R.string.myappointment_dialogtip));
                    tipDialog.setNextListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提交改期
                            submitChangeDate(bookings.get(position).getId());
                            // Records the row that the code 1 reply marks as rescheduled.
                            changeDatePosition = position;
                            tipDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            //当有未读消息时，显示未读消息数
            if(booking.getConversation() != null){
                // The badge shows the conversation's unread count; it is hidden when the count is
                // zero or there is no conversation.
                if (booking.getConversation().getUnreadMsgCount() >
                        0) {
                    vh.healthyPointView.setVisibility(View.VISIBLE);
                    vh.healthyPointView.setText(booking.getConversation().getUnreadMsgCount()
                            + "");
                } else {
                    vh.healthyPointView.setVisibility(View.GONE);
                }
            } else {
                vh.healthyPointView.setVisibility(View.GONE);
            }

            //如果此预约类型为问诊预约，则显示问诊选项
            vh.inquiryView.setVisibility(View.VISIBLE);
            // Online bookings show the formatted date followed by the raw period, e.g. "...
            // 09:00-10:00".
            String timePeriod = DateUtils2.formatDate(booking.getBookingDate(),
                    "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + " " + booking.getBookingTimePeriod();
            vh.signTime.setText("问诊时间：" + timePeriod);

            // Rescheduling an online booking opens InternetInquirChangeDateActivity through the
            // host fragment with request code 200 and passes the booking and doctor ids. The
            // result therefore returns to the fragment, not to this adapter.
            vh.terminationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InternetInquirChangeDateActivity
                            .class);
                    intent.putExtra("id", (Serializable) booking.getId());
                    intent.putExtra("userId", (Serializable) booking.getDoctorUserId());
                    host.startActivityForResult(intent, 200);
                }
            });

            //更换界面
            vh.changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the booking id in the static MyAppointmentFragment.pendingId before
                    // NetChangeActivity opens, so the id can be read from there while that screen
                    // is shown.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("id", booking.getId());
                    MyAppointmentFragment.pendingId = booking.getId();
                    IntentUtils.startActivity((Activity) context,
                            NetChangeActivity.class, false, params);
                }
            });

            // This final copy lets the listener reach this row's badge.
            final ViewHolder holderRef = vh;
            vh.inquiryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row and its badge before the status request, so the code 200
                    // reply opens the right chat and hides the right badge.
                    consultPosition = position;
                    pendingCountView = holderRef.healthyPointView;
                    requestConsultStatus(booking.getId());
                }
            });

            vh.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the doctor detail screen with only the doctor's user id filled in and
                    // the source "is_change_doctor".
                    SearchDoctor doctor = new SearchDoctor();
                    doctor.setUserId(booking.getDoctorUserId());
                    Intent intent = new Intent(context,
                            InternetDoctorDetailActivity.class);
                    intent.putExtra("doctor", doctor);
                    intent.putExtra("source", "is_change_doctor");
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    /**
     * Keeps a row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private CircleImageView icon;//头像
        private TextView title;//预约类型
        private TextView name;//姓名
        private TextView position;//职位
        private TextView signTime;//签约时间

        private TextView terminationView;//改期
        private TextView changeView;//更换医生
        /**
         * Consult button.
         */
        private TextView inquiryView;
        /**
         * Unread message badge.
         */
        private TextView healthyPointView;


    }
}
