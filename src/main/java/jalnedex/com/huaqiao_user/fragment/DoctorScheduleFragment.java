/*
 * Shows a doctor's bookable slots as a grid of 32 ScheduleForm cells and opens a booking popup for
 * cells that hold appointments. initSchedule builds the cells: a leading group of four with empty
 * dates, then seven days of four cells each, every cell with an MM-dd date and a time type taken
 * from its index. It then binds the cells to AppointmentDateAdapter and merges Schedule records
 * into them by matching date and time type. The same merge runs in parseSchedules, for a server
 * reply delivered to the handler as message 204, and in addSampleSchedule, for one fixed record;
 * both then refresh the adapter.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.widget.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;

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
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Schedule;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.dialog.SchedulePopup;
import jalnedex.com.huaqiao_user.ui.MGridView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.UserInfoChecker;

public class DoctorScheduleFragment extends BaseFragment{

    /**
     * Cells behind the grid, in grid order; the click handler looks a cell up by its position, so
     * this order has to match what the adapter shows.
     */
    private List<ScheduleForm> schedules;
    private View rootView;
    private AppointmentDateAdapter adapter;
    private TextView attentionView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView positionView;
    private TextView addressView;
    private TextView specialtyView;
    private TextView serviceView;
    private TextView roomView;
    private AutoLinearLayout layout;
    private MGridView scheduleGrid;
    private TextView payView;
    private LinearLayout teamLayout;
    private GridView teamGrid;
    private RatingBar ratingBar;

    /**
     * Dispatches on the thread that created the fragment: 0 reports a network error, 204 carries a
     * JSON reply for parseSchedules, and 300 refreshes the grid; 0 and 300 also close the progress
     * indicator.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 断网
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                case 204:
                    parseSchedules(msg.obj.toString());
                    break;
                case 300://更新
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    dismissProgress();
                    break;
            }
        }
    };
    /**
     * Parses a CommentData envelope around a Schedule list; on failure the server's message is
     * toasted and no cell changes.
     */
    private void parseSchedules(String dataInfo) {
        Type listType = new TypeToken<CommentData<List<Schedule>>>() {
        }.getType();
        CommentData<List<Schedule>> commentData = new Gson().fromJson(dataInfo, listType);
        if (commentData.isSuccess()){
            List<Schedule> scheduleList = commentData.getData();

            // Each record is compared with every cell. Example: a Forenoon record whose timestamp
            // falls two days after today converts to that day's MM-dd, which cell 13 holds (13 / 4
            // - 1 = 2 days ahead, and 13 % 4 = 1 gives Forenoon), so only cell 13 gains it.
            for (Schedule schedule : scheduleList){
                for(ScheduleForm sche : schedules){
                    if (sche.getDate().equals(DateUtils2.convertFormat(schedule.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "MM-dd")))
                        if (schedule.getTimeType().equals(sche.getTime_type())){
                            sche.addScheduleToList(schedule);
                            // Counts accumulate, so several records for the same day and time type
                            // add up in one cell; the click handler later uses this total to
                            // decide whether the cell opens.
                            sche.setCurrent_appointments(sche.getCurrent_appointments() + schedule.getCurrent_appointments());
                            sche.setTotal_appointments(sche.getTotal_appointments() + schedule.getTotal_appointments());
                        }
                }
            }
        }else {
            ToastUtil2.showToast(commentData.getMessage());
        }
        // Sent on success and on failure alike, so the grid always refreshes and case 300 closes
        // progress as well.
        handler.sendEmptyMessage(300);
        dismissProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.einschreiben_detail_fragment, null);
        // Views are bound first because initSchedule sets the adapter and the click listener on
        // scheduleGrid.
        initViews();
        initSchedule();

        return rootView;
    }
    private String dateAfterDays(int days){
        // The arithmetic is int: days times 86,400,000 ms fits only up to 24 days. The offsets
        // used here stay between 0 and 6.
        return DateUtils2.formatDate(new Date(System.currentTimeMillis() + 60 * 60 * 24 * 1000 * days), "MM-dd");
    }
    private void initViews(){
        scheduleGrid = (MGridView) rootView.findViewById(R.id.gv_list);
        payView = (TextView) rootView.findViewById(R.id.tv_pay);
        layout = (AutoLinearLayout) rootView.findViewById(R.id.lienar);
        attentionView = (TextView) rootView.findViewById(R.id.tv_attention);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        positionView = (TextView) rootView.findViewById(R.id.tv_position);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        specialtyView = (TextView) rootView.findViewById(R.id.tv_begoodat);
        serviceView = (TextView) rootView.findViewById(R.id.tv_service);
        roomView = (TextView) rootView.findViewById(R.id.tv_room);
        ratingBar = (RatingBar) rootView.findViewById(R.id.pro_progress_main);
        // 医疗小组
        teamLayout = (LinearLayout) rootView.findViewById(R.id.ll_team);
        teamGrid = (GridView) rootView.findViewById(R.id.gv_team);
    }

    private void initSchedule()
    {

        schedules = new ArrayList<ScheduleForm>();
        // 7 * 4 + 4 = 32 cells: indexes 0 to 3 form a leading group with empty dates, and each
        // following group of four shares one date.
        for (int i = 0; i < 7 * 4 + 4; i++) {
            String time_type = null;
            // Remainder 1 gives Forenoon, 2 Noontime and 3 Afternoon; remainder 0 leaves time_type
            // null, and a record's type never equals null in the merge, so those cells gain no
            // records.
            switch (i % 4)
            {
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
                default:
                    break;
            }
            String date = "";
            // Cells 0 to 3 get an empty date. After that the offset is i/4 - 1 in integer
            // division, so i=8 gives 2 - 1 = 1 day ahead.
            if (i > 3)
                date = dateAfterDays((int)Math.floor(i / 4) - 1);
            schedules.add(new ScheduleForm(time_type, date));
        }

        adapter = new AppointmentDateAdapter(getActivity(), schedules);
        scheduleGrid.setAdapter(adapter);
        scheduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // Cells with no record list or with a zero total are ignored, so any cell that no
                // merge touched never opens a popup.
                final ScheduleForm sche = schedules.get(position);
                if((null == sche.getScheduleList()) || (sche.getTotal_appointments() == 0)){
                        return;
                    }
                // The popup receives this cell's records and the tapped item view.
                final SchedulePopup pop = new SchedulePopup(getActivity(), R.layout.appointmentchangedate_pop, sche.getScheduleList(),itemView);
                pop.setConfirmListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // An incomplete profile returns early and leaves the popup open; only
                        // after the check passes is SignSureActivity started with type
                        // einschreiben and the popup dismissed.
                        if (!UserInfoChecker.isProfileComplete(getActivity()))
                            return;
                        for(Schedule s : sche.getScheduleList()){
                            if(s.isCheck()){
                                s.getSlot();
                                s.getDoctorId();
                                s.getDate();
                            }
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("type", "einschreiben");
                        IntentUtils.startActivityWithParams(getActivity(),
                                SignSureActivity.class, false, params);
                        pop.dismiss();
                    }
                });
                pop.show();
            }
        });
        // Runs after the adapter is set, so its notifyDataSetChanged reaches the grid.
        addSampleSchedule();
    }

    /**
     * Merges one fixed Forenoon record under the same date and type rules as parseSchedules; it
     * lands in a cell only when its MM-dd equals one of the seven generated dates.
     */
    private void addSampleSchedule() {
        List<Schedule> scheduleList = new ArrayList<>();
        Schedule s1 = new Schedule("Forenoon", 5, 10);
        s1.setDate("2016-11-01T15:18:28+08:00");
        scheduleList.add(s1);
        for (Schedule schedule : scheduleList){
            for(ScheduleForm sche : schedules){
                if (sche.getDate().equals(DateUtils2.convertFormat(schedule.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "MM-dd")))
                    if (schedule.getTimeType().equals(sche.getTime_type())){
                        sche.addScheduleToList(schedule);
                        sche.setCurrent_appointments(sche.getCurrent_appointments() + schedule.getCurrent_appointments());
                        sche.setTotal_appointments(sche.getTotal_appointments() + schedule.getTotal_appointments());
                    }
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
