/*
 * Shows a grid of date cells built from a fixed list of state strings and lets the user pick a new
 * appointment date. Tapping a cell whose state is "1" opens a SchedulePopup anchored to that cell,
 * and the popup's confirm button starts ChangeDateSuccessActivity. onCreate inflates the layout
 * and then runs findViews, setupViews and initData in that order, because setupViews uses the
 * views that findViews looks up. messageHandler turns a network result into either a network-error
 * toast or a parsed reply passed to handleResponse.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.ChangeDateAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.dialog.SchedulePopup;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Schedule;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 预约改期
 */
public class AppointmentChangeDateActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private TextView timeText;
    private GridView dateGrid;
    private ChangeDateAdapter adapter;

    private void initData() {

    }

    private void showPopup(View parentView, List<Schedule> schedules) {
        SchedulePopup popup = new SchedulePopup(this, R.layout.appointmentchangedate_pop, schedules, parentView);
        popup.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(AppointmentChangeDateActivity.this, ChangeDateSuccessActivity.class, false);
            }
        });
        popup.show();
    }

    private void setupViews() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_appointment);


        // The grid gets 40 states: thirty "0" entries followed by ten set by hand. Positions 30,
        // 33 and 34 hold "1", positions 36 and 38 hold "2", and every other position holds "0".
        final List<String> dates = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            dates.add("0");
        }
        dates.add("1");
        dates.add("0");
        dates.add("0");
        dates.add("1");
        dates.add("1");
        dates.add("0");
        dates.add("2");
        dates.add("0");
        dates.add("2");
        dates.add("0");
        adapter = new ChangeDateAdapter(this, dates);
        dateGrid.setAdapter(adapter);
        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same list the adapter was given. Only state "1"
                // reacts, so tapping position 30 opens the popup, while position 36 ("2") or
                // position 0 ("0") does nothing.
                String state = dates.get(position);
                if (state.equals("1")) {
                    List<Schedule> schedules = new ArrayList<>();
                    showPopup(view, schedules);
                }

            }
        });
    }

    private void handleResponse(String response) {
        // Gson needs the full generic type, so it is captured through an anonymous TypeToken
        // subclass, since CommentData<String>.class cannot be written in Java. Only a failed reply
        // has a visible effect: its message is shown as a toast.
        Type type = new TypeToken<CommentData<String>>() {
        }.getType();
        CommentData<String> data = new Gson().fromJson(response, type);
        if (!data.isSuccess()) {
            ToastUtil2.showToast(data.getMessage());
        }
    }

    /**
     * The handler is built without a Looper, so it is bound to the thread that creates the
     * activity and runs handleMessage there. A what of 0 means a network error, and a what of 1
     * carries the response in obj, whose toString is parsed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    handleResponse(msg.obj.toString());
                    break;
            }
        }
    };

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateGrid = (GridView) findViewById(R.id.gv_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentchangedate_activity);
        findViews();
        setupViews();
        initData();
    }

}
