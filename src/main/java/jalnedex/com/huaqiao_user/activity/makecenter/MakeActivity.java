/*
 * Shows the details of one subscription item. onCreate sets up the header and views, then loadData
 * reads the "id" extra from the launching intent and sends a GET for that item. The reply reaches
 * the handler, which parses it as a CommentData wrapping a MakeCenter. On success it fills the
 * cost text, the content text and the banner image; otherwise it shows a toast chosen by the error
 * code. The views are looked up before the request is sent, so the handler always has targets to
 * write into.
 */
package jalnedex.com.huaqiao_user.activity.makecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.lang.reflect.Type;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MakeCenter;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MakeActivity extends BaseActivity implements View.OnClickListener{

    private TextView moneyText;
    private ImageView bannerImage;
    private TextView contentText;
    private AppHeadView headView;
    private MakeCenter makeCenter;
    private String subscriptionId;

    /**
     * The handler is tied weakly to this activity. Message what 1 carries the response body in obj
     * as a string, and what 0 is ignored.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String content = msg.obj.toString();
                    if (!TextUtils.isEmpty(content)) {
                        Type type = new TypeToken<CommentData<MakeCenter>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentData<MakeCenter> commentData = gson.fromJson(content, type);
                        // The field is assigned before the success check, so after a failed reply
                        // it still holds whatever data the body carried, possibly null.
                        makeCenter = commentData.getData();
                        if (commentData.isSuccess()) {
                            // A successful reply with no data leaves the views as the layout drew
                            // them.
                            if(makeCenter!=null){
                                moneyText.setText(makeCenter.getCost_text());
                                contentText.setText(makeCenter.getContent());
                                ImageLoaderUtils.displayImage(makeCenter.getBanner(),bannerImage,R.drawable.bg_food,false);
                            }
                        } else {
                            ToastUtil2.showToastByCode(commentData.getErrcode());
                        }
                    }
                    break;
                case 0:
                    break;
            }
        }
    };

    private void initViews(){
        moneyText = (TextView)findViewById(R.id.tv_money);
        bannerImage = (ImageView)findViewById(R.id.iv_image);
        contentText = (TextView)findViewById(R.id.tv_content);
        headView = (AppHeadView)findViewById(R.id.heard);
        // Drawable alpha runs from 0 to 255, so 200 makes the price label's background about 78
        // percent opaque, while the text stays fully opaque.
        moneyText.getBackground().setAlpha(200);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setTextCenter("健康美食");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadData(){
        Intent getIntent = getIntent();
        // The launching intent must carry an "id" extra. Its value is turned into a string, so a
        // numeric id such as 12 becomes "12" at the end of the request path.
        subscriptionId = getIntent.getSerializableExtra("id").toString();
        if (!TextUtils.isEmpty(subscriptionId)) {
            String url = "http://api.health-app.example/jiankang/v1/subscription/"+subscriptionId;
            RequestParams params = new RequestParams(url);
            // The 1 here matches the handler's case that parses the reply.
            XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Only the header's left image is handled here; clicks on any other view do nothing.
            case R.id.iv_head_left:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_activity);
        // Views must be found before loadData, because the handler writes into these fields when
        // the reply arrives.
        initViews();
        loadData();
    }
}
