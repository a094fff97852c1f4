/*
 * Builds a 32-cell appointment grid of date and time-of-day slots, fills the cells with schedules,
 * and lets the user pick a slot in a popup before moving to a sign-up confirmation screen.
 * onCreateView inflates the layout and finds the grid, then setupSchedules creates the cells,
 * binds the adapter and click listener, and merges a sample schedule. Schedules parsed from a JSON
 * reply in parseSchedules are merged the same way: each schedule joins every cell whose MM-dd date
 * and time type match, and its appointment counts are added to that cell's totals. The handler
 * links network callbacks to the UI: what 0 reports a network error, 204 carries a reply to parse,
 * and 300 refreshes the grid and hides progress.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.pagers.AppointmentDateAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.dialog.SchedulePopup;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Schedule;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.ui.MGridView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.UserInfoChecker;

public class ScheduleFragment extends BaseFragment {

    private View rootView;
    private MGridView gridView;
    private List<ScheduleForm> scheduleForms;
    private AppointmentDateAdapter scheduleAdapter;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * these cases run on that thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                case 204:
                    // msg.obj must be non-null for a 204 message, since toString is called on it.
                    parseSchedules(msg.obj.toString());
                    break;
                case 300:
                    if (scheduleAdapter != null) {
                        scheduleAdapter.notifyDataSetChanged();
                    }
                    dismissProgress();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.einschreiben_department_app_fragment, null);
        initGridView();
        setupSchedules();
        return rootView;
    }

    /**
     * scheduleForms must already exist from setupSchedules, because replies are matched only
     * against existing cells and a schedule that matches no cell is dropped; on success getData()
     * must also be non-null for the loop.
     */
    private void parseSchedules(String json) {
        Type jsonType = new TypeToken<CommentData<List<Schedule>>>() {
        }.getType();
        CommentData<List<Schedule>> data = new Gson().fromJson(json, jsonType);
        if (data.isSuccess()) {
            List<Schedule> schedules = data.getData();
            for (Schedule sc : schedules) {
                for (ScheduleForm sf : scheduleForms) {
                    // The schedule's ISO timestamp is converted to MM-dd to compare with the cell
                    // date; cells with a null time type, every cell where i % 4 is 0, never match
                    // because equals(null) is false.
                    if (sf.getDate().equals(
                            DateUtils2.convertFormat(sc.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "MM-dd"))
                            &&
                            sc.getTimeType().equals(sf.getTime_type())) {
                        sf.addScheduleToList(sc);
                        // Counts accumulate, so merging the same schedule twice doubles the cell's
                        // current and total appointments.
                        sf.setCurrent_appointments(sf.getCurrent_appointments() + sc.getCurrent_appointments());
                        sf.setTotal_appointments(sf.getTotal_appointments() + sc.getTotal_appointments());
                    }
                }
            }
        } else {
            ToastUtil2.showToast(data.getMessage());
        }
        // The 300 message makes the adapter refresh on the handler's thread, while dismissProgress
        // is also called directly here.
        handler.sendEmptyMessage(300);
        dismissProgress();
    }

    /**
     * Whole days are turned into milliseconds and added to now: offset 2 adds 2 × 86400000 =
     * 172800000 ms before formatting as MM-dd.
     */
    private String formatDateOffset(int offset) {
        long today = System.currentTimeMillis();
        long dayLong = 86400000;
        long offsetDay = dayLong * offset;
        return DateUtils2.formatDate(new Date(today + offsetDay), "MM-dd");
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        gridView = (MGridView) rootView.findViewById(R.id.gv_data);
    }

    private void setupSchedules() {
        scheduleForms = new ArrayList<>();
        // Cells 0 to 3 keep an empty date. From cell 4 on, the date offset is i / 4 − 1 in integer
        // division, so cells 4 to 7 get today, cells 8 to 11 get tomorrow, and cell 31 gets 6
        // days ahead.
        for (int i = 0; i < 32; i++) {
            // The remainder i % 4 picks the time type: 1 gives Forenoon, 2 Noontime, 3 Afternoon,
            // and 0 leaves it null.
            String time_type = null;
            switch (i % 4) {
                case 1:
                    time_type = "Forenoon";
                    break;
                case 2:
                    time_type = "Noontime";
                    break;
                case 3:
                    time_type = "Afternoon";
                    break;
                case 4:
                    time_type = "Night";
                    break;
            }
            String date = "";
            if (i > 3) {
                date = formatDateOffset((int) (Math.floor(i / 4) - 1));
            }
            scheduleForms.add(new ScheduleForm(time_type, date));
        }
        scheduleAdapter = new AppointmentDateAdapter(getActivity(), scheduleForms);
        gridView.setAdapter(scheduleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ScheduleForm form = scheduleForms.get(position);
                // Taps on cells without a schedule list or with zero total appointments do
                // nothing, so the popup only opens when there are slots to pick.
                if (form.getScheduleList() == null || form.getTotal_appointments() == 0) {
                    return;
                }
                final SchedulePopup popup = new SchedulePopup(getActivity(), R.layout.appointmentchangedate_pop, form.getScheduleList(), view);
                popup.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the profile check fails, the click ends here without leaving the
                        // popup or opening the next screen.
                        if (!UserInfoChecker.isProfileComplete(getActivity()))
                            return;
                        String slot = "", doctorId = "", date = "";
                        // If more than one schedule is checked, the last checked one in list order
                        // supplies these values.
                        for (Schedule sc : form.getScheduleList()) {
                            if (sc.isCheck()) {
                                slot = sc.getSlot();
                                doctorId = sc.getDoctorId();
                                date = sc.getDate();
                            }
                        }
                        Map<String, Object> intextras = new HashMap<>();
                        intextras.put("type", "einschreiben");
                        IntentUtils.startActivity(getActivity(), SignSureActivity.class, false, intextras);
                        popup.dismiss();
                    }
                });
                popup.show();
            }
        });
        // Called after the adapter is set, so the notifyDataSetChanged call in addSampleSchedule
        // has an adapter to refresh.
        addSampleSchedule();
    }

    /**
     * 加入样例日程表测试
     */
    private void addSampleSchedule() {
        List<Schedule> schedules = new ArrayList<>();
        Schedule schedule;
        schedule = new Schedule("Forenoon", 5, 10);
        schedule.setDate("2016-11-01T15:18:28+08:00");
        schedule.setStatus("1"); // open (ScheduleAdapter reads the status of every slot; "-1" is closed)
        schedules.add(schedule);

        // Uses the same date and time-type match and count sums as parseSchedules, so a sample
        // only lands in a cell when its MM-dd equals one of the seven dates built from today
        // through six days ahead.
        for (Schedule sc : schedules) {
            for (ScheduleForm sf : scheduleForms) {
                if (sf.getDate().equals(
                        DateUtils2.convertFormat(sc.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "MM-dd"))
                        &&
                        sc.getTimeType().equals(sf.getTime_type())) {
                    sf.addScheduleToList(sc);
                    sf.setCurrent_appointments(sf.getCurrent_appointments() + sc.getCurrent_appointments());
                    sf.setTotal_appointments(sf.getTotal_appointments() + sc.getTotal_appointments());
                }
            }
        }

        if (scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        }
    }
}
