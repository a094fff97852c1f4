/*
 * Shows the details of one checkup package and lets the user start booking it. initData builds
 * four labelled rows with empty content, then requests the package by the id extra. The reply
 * arrives on handler, whose case 1 passes it to parseDetail. parseDetail fills the rows, lists the
 * included items below them and keeps the parsed package. The right header button opens the
 * sign-up screen with that package, but only once it has loaded.
 */
package jalnedex.com.huaqiao_user.activity.healthtest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.adapter.health.HealthtestDetailAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.GetPackageDetail;
import jalnedex.com.huaqiao_user.model.HealthtestMain;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MealDetailActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    private TextView descriptionText;
    private HealthtestDetailAdapter adapter;
    private String packageId;// 体检套餐的id
    private List<HealthtestMain> details;
    /**
     * Stays null until a reply succeeds; the booking button checks it.
     */
    private GetPackageDetail packageDetail;

    private String hospital;

    /**
     * Row titles; parseDetail fills rows by index 0 to 3, so this order must match its setContent
     * calls.
     */
    private String[] labels = {"套餐名称", "适用人群", "套餐价格", "套餐特点"};
    private String[] values = {"A项目套餐", "中年男性，青年男性", "￥663", "本套餐专为普通用户设计，体检项目全面，使体检者能及时了解自身的健康问题"};

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. Case 0 shows a network error, and case 1 is the value passed to
     * request2 in requestDetail; the progress indicator is dismissed whatever the message.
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
                    parseDetail(msg.obj.toString());
                    break;
                default:
                    break;
            }
            dismissProgress();
        }
    };

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_data);
        descriptionText = (TextView) findViewById(R.id.tv_project);
    }

    private void initData() {
        // Cleared so that no text shows before the item list arrives.
        descriptionText.setText("");
        // Both extras come from HospitalMealActivity; if either is missing, toString throws a
        // NullPointerException.
        packageId = getIntent().getSerializableExtra("id").toString();
        hospital = getIntent().getSerializableExtra("hospital").toString();

        details = new ArrayList<>();
        // One row per label with empty content, so the titles show while the request runs.
        for (int i = 0; i < labels.length; i++) {
            HealthtestMain main = new HealthtestMain(labels[i], "");
            details.add(main);
        }
        adapter = new HealthtestDetailAdapter(details);
        listView.setAdapter(adapter);

        requestDetail();
    }

    private void parseDetail(String result) {
        Type type = new TypeToken<CommentData<GetPackageDetail>>() {
        }.getType();
        CommentData<GetPackageDetail> data = new Gson().fromJson(result, type);
        // On failure the server message is shown and packageDetail stays null, so booking remains
        // blocked.
        if (data.isSuccess()) {
            packageDetail = data.getData();

            details.get(0).setContent(data.getData().getPackageName());
            details.get(1).setContent(data.getData().getSuitsCrowd());
            details.get(2).setContent("￥" + data.getData().getTimesPrice());
            details.get(3).setContent(data.getData().getPkgSpecial());

            List<GetPackageDetail.PackageItemsBean> packageItems = data.getData().getPackageItems();
            if (packageItems != null) {
                // Example: items A and B produce "\n1、A\n2、B", numbered from 1 with a line break
                // before each; a null list leaves the text empty.
                String values = "";
                int count = 0;
                for (GetPackageDetail.PackageItemsBean inspection : packageItems) {
                    count++;
                    values += "\n" + count + "、" + inspection.getName();
                }
                descriptionText.setText(values);
            }

            adapter.notifyDataSetChanged();
        } else {
            ToastUtil2.showToastFor(data.getMessage(), 1000);
        }
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextRight("立即预约");
        headView.setTextCenter("套餐详细");

        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null packageDetail means no detail has loaded successfully, so the network
                // error is shown instead of opening the sign-up screen.
                if (packageDetail == null) {
                    ToastUtil2.showNetErrorToast();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "MedicalMakeOrder");
                    // The whole parsed package is passed as an extra, together with the hospital
                    // name received earlier.
                    map.put("getPackageDetail", packageDetail);
                    map.put("hospital", hospital);
                    IntentUtils.startActivity(MealDetailActivity.this, SignSureActivity.class, false, map);
                }
            }
        });
    }

    private void requestDetail() {
        String url = "http://api.clinic.example/wenzhen-api/v1/hospital/getPackage/";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", packageId);

        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the base onCreate runs before setContentView; initViews must come before initData,
        // which uses listView and descriptionText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthtest_detail_activity);
        initHeadView();
        initViews();
        initData();
    }
}
