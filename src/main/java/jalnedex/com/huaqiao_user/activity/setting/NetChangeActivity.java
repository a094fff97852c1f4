/*
 * Loads one page of network-hospital doctors and opens InternetDoctorDetailActivity for the row
 * the user picks, marked as a doctor change. onCreate hands the doctors list to the adapter before
 * firing the GET. handler then fills that same list in place and notifies the adapter, so both
 * must keep sharing the one instance. Only message 1 is handled; any other what is ignored.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.adapter2.SearchDoctorAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 更换医生: the online doctors, listed as the internet-hospital tab (InternetDoctorFragment) lists them;
 * a row opens the doctor's page, where the next booking changes the pending one (MyAppointmentFragment.pendingId).
 */
public class NetChangeActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    /**
     * Owned here and shown by the adapter; it is appended to, never replaced, so the adapter's
     * reference stays valid.
     */
    private List<SearchDoctor> doctors = new ArrayList<>();
    private SearchDoctorAdapter adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CommentData<List<SearchDoctor>> data = new Gson().fromJson(msg.obj.toString(),
                        new TypeToken<CommentData<List<SearchDoctor>>>() {
                        }.getType());
                if (data.isSuccess()) {
                    // Replies are appended, not replaced; with the single request made in
                    // onCreate, the list holds just the first page.
                    doctors.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the server's message is toasted and the list stays empty.
                    ToastUtil2.showToast(data.getMessage());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_messsage_activity);
        initHeadView();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SearchDoctorAdapter(this, doctors, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NetChangeActivity.this, InternetDoctorDetailActivity.class);
                intent.putExtra("doctor", doctors.get(position));
                // The tapped row's doctor goes along with source "is_change_doctor", which tells
                // the detail screen this visit is a doctor change.
                intent.putExtra("source", "is_change_doctor");
                startActivity(intent);
            }
        });
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/user/doctor/find");
        // Only page 1 with 20 rows is asked for; no later page is ever requested.
        params.addBodyParameter("service_type", "NetworkHospital");
        params.addBodyParameter("page_index", "1");
        params.addBodyParameter("page_size", "20");
        // Sent as GET with what 1, the one value the handler acts on.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("更换医生");
    }
}
