/*
 * Shows one bound card, received under the "CardList" extra, and lets the user unbind it. initData
 * fills in the header, the avatar, the name and six label/value rows. Pressing the right header
 * text opens a confirmation dialog, and confirming sends a DELETE for the card's id. On success
 * the screen sets result 1 and closes; on failure it shows the server's message. A progress dialog
 * covers the request and is closed on any reply.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.OrderInfoAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.model.CardList;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 信息列表
 */

public class CardListInfoActivity extends BaseActivity {

    private ListView infoList;

    private AppHeadView headView;
    private OrderInfoAdapter infoAdapter;
    private List<TypeAdapterModel> infoItems;
    private ImageView avatar;
    private TextView nameText;
    /**
     * Taken from the intent's card in initData and read later when the user confirms the unbind.
     */
    private String cardId;//根据id 解绑定

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //网络错误
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:  //正确返回数据
                    handleUnbindResult(msg.obj.toString());
                    break;
            }
            // Closes the progress dialog for errors and replies alike, pairing with the
            // showProgress call in unbindCard.
            dismissProgress();
        }
    };

    private void findViews() {
        infoList = (ListView) findViewById(R.id.listview);
        headView = (AppHeadView) findViewById(R.id.headview);
        avatar = (ImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
    }

    private void initData() {

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextRight("解除绑定");
        headView.setTextCenter("诊疗卡信息");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button is wired here; it is relabeled and, when tapped, starts
                // the unbind and then closes the dialog.
                final Dialog dialog = DialogHelper.showTwoButtonDialog((Context) CardListInfoActivity.this, "是否确定解除诊疗卡的绑定？");
                TextView sure = (TextView) dialog.findViewById(R.id.tv_sure);
                sure.setText("确定");
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindCard(cardId);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // The card arrives as a Serializable extra under "CardList", the same key CardListActivity
        // puts in its map.
        CardList card = (CardList) getIntent().getSerializableExtra("CardList");
        cardId = card.getMedicalCardId();
        nameText.setText(card.getExtra().getName() + "\n" + card.getExtra().getGender());
        // Only an exact match with the male value selects the boy icon; any other gender text,
        // including empty text, gets the girl icon.
        if (card.getExtra().getGender().equals("男"))
            avatar.setImageResource(R.mipmap.icon_boy_defult);
        else
            avatar.setImageResource(R.mipmap.icon_girl_defult);
        // The rows are shown in the order they are added, each built from the value, "0" and a
        // label.
        infoItems = new ArrayList<>();
        infoItems.add(new TypeAdapterModel(card.getHospital().getName(), "0", "所属医院"));
        infoItems.add(new TypeAdapterModel(card.getCardNumber(), "0", "诊疗卡号"));
        infoItems.add(new TypeAdapterModel(card.getExtra().getBirthDate(), "0", "出生日期"));
        infoItems.add(new TypeAdapterModel(card.getExtra().getSocialSecurityNumber(), "0", "身份证号"));
        infoItems.add(new TypeAdapterModel(card.getExtra().getPhone(), "0", "手机号码"));
        infoItems.add(new TypeAdapterModel(card.getExtra().getAddress(), "0", "详细地址"));
        infoAdapter = new OrderInfoAdapter(infoItems);
        infoList.setAdapter(infoAdapter);
    }

    private void unbindCard(String cardId) {
        showProgress(R.string.loading_up, false);
        // The card id is appended to the path, and DELETE is sent with no body.
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/medicalCard/" + cardId);
        XUtilsHttp.request2(HttpMethod.DELETE, handler, params, 1, true, null);
    }

    private void handleUnbindResult(String msg) {
        // CommentData is parsed without a data type, because only the success flag and the message
        // are read.
        Type type = new TypeToken<CommentData>() {
        }.getType();
        CommentData result = new Gson().fromJson(msg, type);
        if (result.isSuccess()) {
            // Result 1 tells the caller that the unbind succeeded; CardListActivity reloads on it.
            setResult(1);
            finish();
        } else {
            // On failure the screen stays open and shows the server's message.
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_info_activity);
        findViews();
        initData();
    }
}
