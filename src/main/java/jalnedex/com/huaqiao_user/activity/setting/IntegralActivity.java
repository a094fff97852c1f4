/*
 * Shows the signed-in user's points: a header with name, avatar and total, and a list below three
 * tabs. onCreate sets up the header and binds the views; initAdapters then builds both adapters,
 * selects the points tab and sends two GET requests. Their replies reach the shared handler by
 * what code: 1 fills the income list and 201 shows the total. The income list is owned here and
 * shared with incomeAdapter, so it is refilled in place. Tab clicks only restyle the tabs and swap
 * the list's adapter.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.PointIncomeAdapter;
import jalnedex.com.huaqiao_user.adapter6.ExchangeRecordAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.PointIncome;
import jalnedex.com.huaqiao_user.model.PointOverview;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.DrawableUtils;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private TextView integralTab;
    private TextView exchangeTab;
    private TextView changeTab;

    private TextView nameText;
    private TextView integralCountText;
    private ImageView avatarImage;

    private ListView listView;
    private NotDataView emptyView;

    /**
     * Same instance incomeAdapter was built with. The handler clears and refills it rather than
     * replacing it.
     */
    private List<PointIncome> incomes;
    private ExchangeRecordAdapter exchangeAdapter;
    private PointIncomeAdapter incomeAdapter;

    /**
     * Needs bindViews to have run, since it styles the tabs and sets the list adapter. The
     * starting points-tab state matches the tv_integral branch of onClick, except that no empty
     * view is attached.
     */
    private void initAdapters() {
        incomes = new ArrayList<>();
        incomeAdapter = new PointIncomeAdapter(incomes, this);
        exchangeAdapter = new ExchangeRecordAdapter(this);


        DrawableUtils.setDrawable(R.drawable.ic_integeral_s, integralTab);
        DrawableUtils.setDrawable(R.drawable.ic_exchange, exchangeTab);
        DrawableUtils.setDrawable(R.drawable.ic_change, changeTab);
        integralTab.setSelected(true);
        exchangeTab.setSelected(false);
        changeTab.setSelected(false);
        integralTab.setBackgroundColor(getResources().getColor(R.color.green_light));
        exchangeTab.setBackgroundColor(getResources().getColor(R.color.white));
        changeTab.setBackgroundColor(getResources().getColor(R.color.white));

        listView.setAdapter(incomeAdapter);

        // The name and user id come from values saved under "name" and "userId". The avatar URL is
        // derived from that id.
        nameText.setText(SharedPrefs.getString2("name"));
        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(SharedPrefs.getString2("userId")), avatarImage, R.mipmap.icon_user_defult, true);

        // Each request shows the loading progress, and each reply, failures included, calls
        // dismissProgress.
        requestIncomeDetail();
        requestOverview();
    }

    private void bindViews() {
        changeTab = (TextView) findViewById(R.id.tv_change);
        exchangeTab = (TextView) findViewById(R.id.tv_exchange);
        integralTab = (TextView) findViewById(R.id.tv_integral);
        nameText = (TextView) findViewById(R.id.tv_name);
        integralCountText = (TextView) findViewById(R.id.tv_integral_count);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        emptyView = (NotDataView) findViewById(R.id.no_data_view);
        listView = (ListView) findViewById(R.id.listview);

        changeTab.setOnClickListener(this);
        exchangeTab.setOnClickListener(this);
        integralTab.setOnClickListener(this);
    }

    /**
     * On success the raw JSON is cached under "point_overview" before the total is shown, e.g. a
     * total of 120 appears between the label and unit texts. A failed reply changes nothing and
     * shows no message.
     */
    private void showOverview(String result) {
        Type type = new TypeToken<CommentData<PointOverview>>() {
        }.getType();
        CommentData<PointOverview> commentData = new Gson().fromJson(result, type);
        if (commentData.isSuccess()) {
            SharedPrefs.putString2("point_overview", result);
            integralCountText.setText("积分 " + commentData.getData().getTotal() + "分");
        }
    }

    private AppHeadView headView;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralActivity.this.finish();
            }
        });
        headView.setTextRight(R.string.set_count_rule);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FunctionActivity with "type" set to "2" for the rules page.
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("type", "2");
                IntentUtils.startActivityWithParams(IntegralActivity.this, FunctionActivity.class, false, maps);
            }
        });
        headView.setTextCenter(R.string.set_count_my);
    }

    // what: 0 = request failed, 1 = income detail, 201 = point overview
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            switch (msg.what) {
                case 0:
                    // A failure of either request lands here with what 0.
                    dismissProgress();
                    ToastUtil2.showNetErrorToast();
                    break;

                case 1:
                    Type type = new TypeToken<CommentData<List<PointIncome>>>() {
                    }.getType();
                    CommentData<List<PointIncome>> commentData
                            = new Gson().fromJson(msg.obj.toString(), type);
                    if (commentData.isSuccess()) {
                        if(incomeAdapter != null){
                            incomes.clear();
                            incomes.addAll(commentData.getData());
                            incomeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil2.showToast(commentData.getMessage());
                    }
                    // Dismissed after the list update, whether or not the server reported success.
                    dismissProgress();
                    break;

                case 201:
                    // For what 201, msg.obj is cast straight to String and passed to showOverview.
                    result = (String) msg.obj;
                    showOverview(result);
                    dismissProgress();
                    break;
            }
        }
    };

    private void requestOverview(){
        showProgressRes(R.string.loading_);
        RequestParams params = new RequestParams("http://api.healthcare.example/wenzhen-api/v1/point/overview");
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 201, true, null);
    }

    private void requestIncomeDetail() {
        showProgressRes(R.string.loading_);
        RequestParams params = new RequestParams("http://api.healthcare.example/wenzhen-api/v1/point/income/detail");
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    /**
     * Each branch makes one tab green, gives it the selected icon and selected state, and resets
     * the other two tabs. The points and exchange tabs also swap the list adapter and attach the
     * no-data view. The change tab leaves the list on whichever adapter was set last.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                integralTab.setBackgroundColor(getResources().getColor(R.color.white));
                exchangeTab.setBackgroundColor(getResources().getColor(R.color.white));
                changeTab.setBackgroundColor(getResources().getColor(R.color.green_light));

                DrawableUtils.setDrawable(R.drawable.ic_integeral, integralTab);
                DrawableUtils.setDrawable(R.drawable.ic_exchange, exchangeTab);
                DrawableUtils.setDrawable(R.drawable.ic_change_s, changeTab);

                integralTab.setSelected(false);
                exchangeTab.setSelected(false);
                changeTab.setSelected(true);

                break;

            case R.id.tv_integral:
                DrawableUtils.setDrawable(R.drawable.ic_integeral_s, integralTab);
                DrawableUtils.setDrawable(R.drawable.ic_exchange, exchangeTab);
                DrawableUtils.setDrawable(R.drawable.ic_change, changeTab);

                integralTab.setSelected(true);
                exchangeTab.setSelected(false);
                changeTab.setSelected(false);

                integralTab.setBackgroundColor(getResources().getColor(R.color.green_light));
                exchangeTab.setBackgroundColor(getResources().getColor(R.color.white));
                changeTab.setBackgroundColor(getResources().getColor(R.color.white));

                // Reuses the same incomeAdapter, so rows already loaded reappear without a new
                // request.
                listView.setAdapter(incomeAdapter);
                emptyView.setDataText(getResources().getString(R.string.no_data_info));
                emptyView.setImageVisity(View.VISIBLE);
                // From here on the list shows emptyView whenever the current adapter has no rows.
                listView.setEmptyView(emptyView);

                break;

            case R.id.tv_exchange:
                integralTab.setBackgroundColor(getResources().getColor(R.color.white));
                exchangeTab.setBackgroundColor(getResources().getColor(R.color.green_light));
                changeTab.setBackgroundColor(getResources().getColor(R.color.white));
                DrawableUtils.setDrawable(R.drawable.ic_integeral, integralTab);
                DrawableUtils.setDrawable(R.drawable.ic_exchange_s, exchangeTab);
                DrawableUtils.setDrawable(R.drawable.ic_change, changeTab);

                integralTab.setSelected(false);
                exchangeTab.setSelected(true);
                changeTab.setSelected(false);

                // This class passes no data to ExchangeRecordAdapter, so its rows come only from
                // the adapter itself.
                listView.setAdapter(exchangeAdapter);
                emptyView.setDataText(getResources().getString(R.string.no_data_info));
                emptyView.setImageVisity(View.VISIBLE);
                listView.setEmptyView(emptyView);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is set up before bindViews, and initAdapters, which sends the requests, runs
        // last.
        setContentView(R.layout.setting_integral_activity);
        initHeadView();

        bindViews();
        initAdapters();
    }
}
