/*
 * Shows the user's bound medical cards, fetched with a GET request. The add button works only
 * after a successful load that returned no cards. onCreate looks up the views, and then initView
 * builds the shared list and adapter and starts the first load. The handler parses each reply into
 * that same list and sets the canAdd and dataLoaded flags. Tapping a row opens
 * CardListInfoActivity. Any child that returns result 1 triggers a reload.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.CardAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CardList;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 诊疗卡列表
 */

public class CardListActivity extends BaseActivity {
    private ListView listView;
    private AppHeadView headView;

    private List<CardList> cards;
    private CardAdapter cardAdapter;
    private NotDataView noDataView;
    /**
     * True only after a successful load that returned an empty list, so a user with at least one
     * card is refused when adding.
     */
    private boolean canAdd = false;//只能绑定一张诊疗卡
    /**
     * Set true by a successful parse and false by a server-side failure; a network error (what 0)
     * leaves the previous value in place.
     */
    private boolean dataLoaded = false;//诊疗卡列表是否已加载

    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //网络错误
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:  //正确返回数据
                    handleCardList(msg.obj.toString());
                    break;
            }
            // Runs after every message, whether it is an error or a reply, and closes the progress
            // dialog opened in loadCards.
            dismissProgress();
        }
    };

    /***** 初始化数据 *******/

    private void loadCards() {
        // Each call opens a progress dialog; the handler closes it when the reply or error
        // arrives.
        showProgressRes(R.string.loading_);
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/medicalCard/");
        // A GET with no body; the reply is parsed by handleCardList.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    /**
     * 处理返回的诊疗卡列表信息
     *
     * @param msg
     */
    private void handleCardList(String msg) {
        Type type = new TypeToken<CommentData<List<CardList>>>() {
        }.getType();
        CommentData<List<CardList>> result = new Gson().fromJson(msg, type);
        if (result.isSuccess()) {
            // The list is refilled in place, not replaced, because the adapter holds this same
            // list object. For example, a reply with 1 card clears the old rows, adds that card
            // and sets canAdd to false.
            if (result.getData().size() != 0) {
                cards.clear();
                cards.addAll(result.getData());
                cardAdapter.notifyDataSetChanged();
                canAdd = false;
            } else {
                cards.clear();
                cardAdapter.notifyDataSetChanged();
                canAdd = true;//目前未绑定诊疗卡
            }
            dataLoaded = true;
        } else {
            dataLoaded = false;
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }

    }

    /***** 初始化视图 ******/

    private void initView() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setBackgroundResourceRight(R.drawable.ic_add_sign);
        headView.setImageOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not loaded leads to the network-error toast. Loaded and empty opens
                // TreatCardAddActivity with request 1. Loaded with any card leads to the "only one
                // card" toast.
                if (dataLoaded) {
                    if (canAdd)
                        IntentUtils.startActivityForResult(CardListActivity.this, TreatCardAddActivity.class, null, 1);
                    else
                        ToastUtil2.showToastFor("只能绑定一张诊疗卡", 1000);
                } else
                    ToastUtil2.showNetErrorToast();

            }
        });
        noDataView.setDataText("您还没有绑定诊疗卡");
        // The list shows noDataView whenever the adapter has no rows.
        listView.setEmptyView(noDataView);
        headView.setTextCenter(R.string.set_cardlist);

        // The list and adapter must exist before loadCards, because the reply writes into them.
        cards = new ArrayList<>();
        cardAdapter = new CardAdapter(this, cards);
        listView.setAdapter(cardAdapter);
        loadCards();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map map = new HashMap();
                // The tapped card goes under the "CardList" key, which CardListInfoActivity reads
                // back, with request code 200.
                map.put("CardList", cards.get(position));
                IntentUtils.startActivityForResult(CardListActivity.this, CardListInfoActivity.class, map, 200);
            }
        });
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.listview);
        headView = (AppHeadView) findViewById(R.id.headview);
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on result 1 whatever the request code was, which covers both an unbind from the
        // info screen and an add.
        if (resultCode == 1) {
            loadCards();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_card_activity);
        // findViews must run first, because initView uses the views it looks up.
        findViews();
        initView();
    }
}
