/*
 * Runs a health-consultation chat screen on top of EaseChatFragment, shaping its title, input bar,
 * send permission and banner by the inherited chat mode: "1" loads consult status by bookingId,
 * "8" loads the remaining free consult count for the doctor, and any other value asks whether a
 * follow-up chat may still send. HTTP replies reach messageHandler as Message objects, are parsed
 * with Gson into CommentData, and update inputMenu, isSend and tv_introduce. A receiver registered
 * in onStart and removed in onStop reacts to session broadcasts by reloading status, hiding input,
 * opening a result page or showing a blocking end dialog. A video menu item writes a JPEG
 * thumbnail before sending, and a custom row provider draws voice and video call messages.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.inquiry.InquiryRecordActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetResultDetailActivity;
import jalnedex.com.huaqiao_user.adapter.DeviceListAdapter;
import jalnedex.com.huaqiao_user.chat.ChatContactManager;
import jalnedex.com.huaqiao_user.chat.domain.RobotEmojiconProvider;
import jalnedex.com.huaqiao_user.chat.domain.RobotUser;
import jalnedex.com.huaqiao_user.chat.widget.CallChatRow;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ConsultResult;
import jalnedex.com.huaqiao_user.model.ConsultStatus;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 健康咨询界面
 */
public class ChatInquiryFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    /**
     * Set in setUpView only for single chats whose peer is a key in the robot list;
     * onSetMessageAttributes reads it to tag each outgoing message.
     */
    private boolean isRobotChat; // 是否是机器人聊天
    /**
     * Rebuilt on every onStart before the receiver is registered again.
     */
    IntentFilter intentFilter;
    /**
     * The what codes match those passed to XUtilsHttp.request2: 201 from loadFollowInfo, 1 from
     * loadConsultStatus and 200 from loadConsultCount, with 0 used for network errors; msg.obj is
     * read as JSON text.
     */
    private WeakActivityHandler messageHandler = new WeakActivityHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //是否可发送消息
            if (msg.what == 201) {
                // The anonymous TypeToken subclass keeps the generic argument so Gson can build
                // CommentData<Boolean> rather than a raw type.
                Type type = new TypeToken<CommentData<Boolean>>() {
                }.getType();
                CommentData<Boolean> commentData = new Gson().fromJson(msg.obj.toString(), type);
                if (commentData.isSuccess()) {
                    // Only a data value of true shows the input bar; false hides it, and an
                    // unsuccessful reply leaves it as it was.
                    if (commentData.getData().equals(true)) {
                        inputMenu.setVisibility(View.VISIBLE);
                    } else {
                        inputMenu.setVisibility(View.GONE);
                    }
                }
                //咨询状态
            } else if (msg.what == 1) {
                Type type = new TypeToken<CommentData<ConsultStatus>>() {
                }.getType();
                CommentData<ConsultStatus> commentData = new Gson().fromJson(msg.obj.toString(), type);
                if (commentData.isSuccess()) {
                    ConsultStatus consultStatus = commentData.getData();
                    // Status "30" is the only value that turns sending off; every other status,
                    // including unknown ones, turns it back on.
                    if (consultStatus.getStatus().equals("30")) {
                        isSend = false;
                    } else {
                        isSend = true;
                    }
                    // Status "10" and "20" show the assistant waiting or guiding, "30" and "40"
                    // show the doctor waiting or receiving, and any other value shows that the
                    // visit is finished; for example status "40" with userName X gives
                    // "X医生正在为您接诊...".
                    if (consultStatus.getStatus().equals("10")) {
                        tv_introduce.setText("等待" + commentData.getData().getUserName() + tv_introduce.getContext().getString(R.string.assistent_) + "为您导诊...");
                    } else if (consultStatus.getStatus().equals("20")) {
                        tv_introduce.setText(commentData.getData().getUserName() + tv_introduce.getContext().getString(R.string.assistent_) + "正在为您导诊...");
                    } else if (consultStatus.getStatus().equals("30")) {
                        tv_introduce.setText("等待" + commentData.getData().getUserName() + "医生为您接诊...");
                    } else if (consultStatus.getStatus().equals("40")) {
                        tv_introduce.setText(commentData.getData().getUserName() + "医生正在为您接诊...");
                    } else {
                        tv_introduce.setText("接诊完成");
                    }
                    // Stored only when the reply succeeds, so a failed reply keeps the previous
                    // value under this key.
                    SharedPrefs.putString2("authorizationToUserId", consultStatus.getAuthorizationToUserId());
                } else {
                    // On failure isSend and the banner keep their earlier values and only the
                    // server message is shown.
                    ToastUtil2.showToast(commentData.getMessage());
                }
            } else if (msg.what == 0) {
                //网络请求出错
                ToastUtil2.showNetErrorToast();
            } else if (msg.what == 200){
                Type type = new TypeToken<CommentData<ConsultResult>>() {
                }.getType();
                CommentData<ConsultResult> commentData = new Gson().fromJson(msg.obj.toString(), type);
                if (commentData.isSuccess()) {
                    // Input is hidden only when the count is "0" and familyFlag is "1"; with count
                    // "0" and any other flag the input stays visible while the banner still
                    // reports zero free consults left.
                    if(commentData.getData().getCount().equals("0") && familyFlag.equals("1")){
                        inputMenu.setVisibility(View.GONE);
                    }
                    tv_introduce.setText("您与该医生咨询为非实时对话，医生会尽快回复您的疑问。\n您本次签约期剩余免费咨询次数" + commentData.getData().getCount() + "次");
                }
            }
        }
    };

    /**
     * 发送状态和医生问诊状态广播
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("showView")) {
                // A missing extra counts as false, so only an explicit true skips posting what
                // 114.
                if (!intent.getBooleanExtra("showView", false)) {
                    messageHandler.sendEmptyMessage(114);
                }
            } else if (action.equals("stop_inquiry")) {
                showEndDialog("本次问诊已结束，点击确定退出", "stop_inquiry");
            } else if (action.equals("stop_consult")) {
                showEndDialog("本次咨询已结束，点击确定退出", "stop_consult");
            } else if (action.equals("stop_lead")) {
                // The status is reloaded before the dialog opens so the banner behind it shows the
                // new state.
                loadConsultStatus();
                showEndDialog("本次导诊结束，点击确定退出", "stop_lead");
            } else if (action.equals("stop_visited")) {
                //隐藏输入框
                inputMenu.setVisibility(View.GONE);
            } else if (action.equals("stop_diagnose")) {
                // The diagnosisId extra is passed straight from the broadcast to the result page.
                Intent intentResult = new Intent(getActivity(), NetResultDetailActivity.class);
                intentResult.putExtra("diagnosisId", intent.getStringExtra("diagnosisId"));
                startActivity(intentResult);
            } else if (action.equals("start_inquiry")) {
                // Any registered screen receiving this, including the one whose end dialog sent
                // it, reloads status and allows sending at once; the status reply may then set
                // isSend back to false for status "30".
                loadConsultStatus();
                isSend = true;
            }
        }
    };


    //咨询状态
    private void loadConsultStatus() {
        // Without a bookingId no request is made and the banner keeps its current text.
        if (!TextUtils.isEmpty(bookingId)) {
            RequestParams params = new RequestParams(ImageUrlUtils.getConsultStatusUrl(bookingId));
            XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
        }
    }

    //查询随访是否可发送消息
    private void loadFollowInfo(String followId) {
        // The id comes from SharedPrefs in setUpView; the reply is handled under what 201.
        RequestParams params = new RequestParams(ImageUrlUtils.getFollowChatStatusUrl(followId));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 201, true, null);
    }

    //会话结束弹窗
    private void showEndDialog(String content, final String action) {
        // Inflated with no parent because the Dialog supplies the window that holds the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_consult_end, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.review_dialogStyle);
        // Four fifths of the screen width, for example 1080 px gives 864 px.
        int width = ScreenUtils.getScreenWidth(getActivity()) * 4 / 5;
        DeviceListAdapter.showFullWidthDialog(view, dialog, width);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the inquiry end opens the order list and broadcasts start_inquiry; every
                // action dismisses the dialog and finishes the host activity.
                if (action.equals("stop_inquiry")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("source", "stop_inquiry");
                    startActivity(intent);
                    getActivity().sendBroadcast(new Intent("start_inquiry"));
                }
                dialog.dismiss();
                getActivity().finish();
            }
        });
        // Not cancelable, so the back key cannot leave the chat open after the session has ended;
        // only the button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    //咨询条数
    private void loadConsultCount() {
        // The reply is handled under what 200, which sets the free-count banner.
        RequestParams params = new RequestParams(ImageUrlUtils.getConsultCountUrl(doctorUserId));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 200, true, null);
    }

    @Override
    protected void setUpView() {
        // The fragment serves as its own EaseChatFragmentListener, so the avatar, bubble,
        // extend-menu and row-provider callbacks below are the ones used.
        setChatFragmentListener(this);
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            Map<String, RobotUser> robotUsers = ChatContactManager.getInstance().getRobotList();
            if (robotUsers != null && robotUsers.containsKey(toChatUsername)) {
                isRobotChat = true;
            }
        }
        // 隐藏表情
        inputMenu.setEmojiconVisibily(View.GONE);
        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyUtils.isSingleActivity(getActivity())) {
                }
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), InquiryRecordActivity.class, false);
            }
        });
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(RobotEmojiconProvider.getData());
        // Inquiry mode: an ended session just hides input, otherwise status is requested; isSend
        // starts false and the status reply, arriving later through messageHandler, decides its
        // final value.
        if (chat.equals("1")) {
            tv_introduce.setTextColor(getResources().getColor(R.color.main_color));
            titleBar.setRightLayoutVisibility(View.GONE);
            if (state.equals("end")) {
                inputMenu.setVisibility(View.GONE);
            } else {
                loadConsultStatus();
            }
            isSend = false;
            titleBar.setTitle(doctorName + "医生问诊");
        } else if (chat.equals("8")) {
            titleBar.setRightLayoutVisibility(View.GONE);
            titleBar.setTitle(doctorName + "医生");
            isSend = true;
            loadConsultCount();
        } else {
            isSend = true;
            linear.setVisibility(View.GONE);
            titleBar.setRightLayoutVisibility(View.GONE);
            titleBar.setTitle(doctorName + "医生");
            loadFollowInfo(SharedPrefs.getString2("followId"));
        }
        // Runs after isSend has its starting value for the chosen mode.
        sendAllMessage();
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Item id 11 is the one handled in onExtendMenuItemClick and reused as the request code
        // for the video picker.
        inputMenu.registerExtendMenuItem(R.string.attach_video, R.mipmap.ic_video, 11, extendMenuItemClickListener);
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            // Request code 13 is used for both group and chat room details.
            startActivityForResult((new Intent(getActivity(), GroupDetailsActivity.class).putExtra("groupId", toChatUsername)), 13);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            startActivityForResult((new Intent(getActivity(), ChatRoomDetailsActivity.class).putExtra("roomId", toChatUsername)), 13);
        }
    }

    @Override
    public void onAvatarClick(String username) {
        //handling when user click avatar
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，如需覆盖，return true
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message), 14);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case 11:
                // The picker returns "dur" and "path" extras that onActivityResult uses under
                // request 11.
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
        // 不覆盖已有的点击事件
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handled before the RESULT_OK check because the context menu reports its action through
        // resultCode rather than RESULT_OK.
        if (requestCode == 14) {
            switch (resultCode) {
                case 2:
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();
                    break;
                case 3:
                    Intent intent2 = new Intent(getActivity(), ForwardMessageActivity.class);
                    intent2.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                    startActivity(intent2);
                    break;
                case 1:
                    // The body is cast to EMTextMessageBody, so copying expects a text message.
                    clipboard.setText(((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11: //发送选中的视频
                    if (intent != null) {
                        int duration = intent.getIntExtra("dur", 0);
                        String videoPath = intent.getStringExtra("path");
                        // The current time in the name keeps each thumbnail file separate in the
                        // video directory.
                        File file = new File(PathUtil.getInstance().getVideoPath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // The video is sent only after the JPEG is written and the stream
                            // closed; any exception in these steps means nothing is sent.
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 12: //发送选中的文件
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            // A file result for request 12 is sent only when the returned Intent
                            // carries a non-null Uri.
                            sendFileByUri(uri);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop means broadcasts reach the fragment only while
        // it is started.
        intentFilter = new IntentFilter();
        intentFilter.addAction("showView");
        intentFilter.addAction("stop_consult");
        intentFilter.addAction("stop_inquiry");
        intentFilter.addAction("stop_lead");
        intentFilter.addAction("stop_visited");
        intentFilter.addAction("stop_diagnose");
        intentFilter.addAction("start_inquiry");
        getActivity().registerReceiver(stopReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.unregisterReceiver(getActivity(), stopReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // The robot flag is attached only for robot chats; other messages get no such attribute.
        if (isRobotChat) {    //设置消息extension属性
            message.setAttribute(EaseConstant.MESSAGE_ATTR_ROBOT_MESSAGE, isRobotChat);
        }
    }

    /**
     * 实现自定义消息type来显示不同的条目布局
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Only text messages flagged as voice or video calls get a CallChatRow; returning null
            // leaves every other message to the default rows.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VOICE_CALL, false) || message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL, false)) {
                    return new CallChatRow(getActivity(), message, position, adapter);
                }
            }
            return null;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            //音视频通话发送、接收共4种
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // For example a received voice call gives 2 and a sent video call gives 3; any other
            // message gives 0.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VOICE_CALL, false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL, false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }
    }
}
