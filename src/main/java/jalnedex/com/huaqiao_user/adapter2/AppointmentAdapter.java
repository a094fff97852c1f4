/*
 * Binds a list of appointment records to rows and wires each row's buttons. Each row shows the
 * business type name, the doctor's name and title, the consult time and the doctor's avatar. The
 * comment button is visible only for records not yet evaluated. It opens a dialog with two
 * single-choice grids, one for medical skill and one for service attitude, and submitting posts
 * both chosen labels through XUtilsHttp. The reply is handled by the shared handler, which parses
 * it and, on success, calls the AppointmentListener with a refresh message. The avatar opens the
 * doctor detail screen and the check-content button opens the result screen.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import jalnedex.com.huaqiao_user.adapter.DeviceListAdapter;
import jalnedex.com.huaqiao_user.adapter.InquiryGradeAdapter;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetDoctorActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetResultActivity;
import jalnedex.com.huaqiao_user.listener.AppointmentListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MyAppointment;
import jalnedex.com.huaqiao_user.model.RadioResult;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 我的预约
 */
public class AppointmentAdapter extends BaseAdapter {

    /**
     * Cast to Activity when inflating the dialog and starting screens, so an adapter built with a
     * non-Activity context throws ClassCastException on those actions.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by position on every bind and click. The caller's list reference is stored as is, so
     * changes to it show after notifyDataSetChanged.
     */
    private List<MyAppointment> appointments;
    /**
     * Receives the refresh notice after a successful evaluation.
     */
    private AppointmentListener callback;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter. The what value picks the outcome: 0 shows a network-error toast and 1
     * hands the response text to handleEvaluateResult.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    // obj is turned into a string, so it must be non-null for case 1.
                    handleEvaluateResult(msg.obj.toString());
                    break;
            }

        }
    };

    public AppointmentAdapter(Context context, List<MyAppointment> appointments,
                              AppointmentListener callback) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.appointments = appointments;
        this.callback= callback;

    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return appointments.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the record, so callers that need the MyAppointment must
        // index appointments themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    //展示评分框
    private void showGradeDialog(final int position) {
        // Inflated without a parent because the view becomes the dialog's content, not a child of
        // the list.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.inquiry_grade_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.review_dialogStyle);
        // Width is the screen width in pixels minus 20, leaving a small side margin.
        DeviceListAdapter.showFullWidthDialog(view, dialog, ScreenUtils.getScreenWidth((Activity) context)-20);

        ImageView iv_close= (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_next= (TextView) view.findViewById(R.id.tv_next);
        TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
        GridView gridView = (GridView) view.findViewById(R.id.gv_item);

        // Shows name and title joined by a dash when the record has a professional title,
        // otherwise just the name.
        tv_name.setText(TextUtils.isEmpty(appointments.get(position).getDoctorProfessionalTitle())?appointments.get(position).getDoctorName():appointments.get(position).getDoctorName()+"-"+appointments.get(position).getDoctorProfessionalTitle());

        //医疗技术
        final List<RadioResult> grades = new ArrayList<>();
        // These label strings are what gets submitted as the medical-skill grade, so editing their
        // text changes the value sent.
        grades.add(new RadioResult(false, "华佗再世"));
        grades.add(new RadioResult(false, "妙手回春"));
        grades.add(new RadioResult(false, "医术高明"));
        grades.add(new RadioResult(false, "医术一般"));
        grades.add(new RadioResult(false, "医术较差"));
        final InquiryGradeAdapter gradeAdapter = new InquiryGradeAdapter((Activity) context, grades);
        gridView.setAdapter(gradeAdapter);
        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every item before setting the tapped one keeps at most one grade
                // selected, which the submit check relies on to pick a single label.
                for (int j = 0; j < grades.size(); j++) {
                    grades.get(j).setSelect(false);
                }
                grades.get(i).setSelect(true);
                gradeAdapter.notifyDataSetChanged();
            }
        });

        //服务态度
        GridView gv_item_service = (GridView) view.findViewById(R.id.gv_item_service);
        // Same single-choice scheme as the skill grid; the chosen label is sent as the service
        // grade.
        final List<RadioResult> serviceGrades = new ArrayList<>();
        serviceGrades.add(new RadioResult(false, "态度很好"));
        serviceGrades.add(new RadioResult(false, "态度较好"));
        serviceGrades.add(new RadioResult(false, "态度一般"));
        serviceGrades.add(new RadioResult(false, "态度较差"));
        serviceGrades.add(new RadioResult(false, "态度很差"));
        final InquiryGradeAdapter serviceGradeAdapter = new InquiryGradeAdapter((Activity) context, serviceGrades);
        gv_item_service.setAdapter(serviceGradeAdapter);
        gv_item_service.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < serviceGrades.size(); j++) {
                    serviceGrades.get(j).setSelect(false);
                }
                serviceGrades.get(i).setSelect(true);
                serviceGradeAdapter.notifyDataSetChanged();
            }
        });

        //关闭按钮
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs after the earlier name line and replaces its text, so the dialog ends up showing
        // only the doctor name.
        tv_name.setText(appointments.get(position).getDoctorName());

        //提交评分
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交前验证是否有评分
                String isSelect = "";
                // Takes the first selected label; under the single-choice rule there is at most
                // one.
                for (RadioResult result : grades) {
                    if (result.isSelect()) {
                        isSelect = result.getData();
                        break;
                    }
                }
                // Skill is checked before service. With no skill grade the skill prompt shows;
                // with a skill grade but no service grade the service prompt shows. In both cases
                // the dialog stays open.
                if (!TextUtils.isEmpty(isSelect)) {
                    String isSelect1 = "";
                    for (RadioResult result : serviceGrades) {
                        if (result.isSelect()) {
                            isSelect1 = result.getData();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(isSelect1)) {
                        ToastUtil2.showToastFor("请对医生的服务态度进行评分", 1000);
                        return;
                    }
                    // The dialog is dismissed right after the request is handed off, before any
                    // reply arrives.
                    submitEvaluation(appointments.get(position).getBusinessType(),appointments.get(position).getBusinessId(),isSelect,isSelect1);
                    dialog.dismiss();
                } else {
                    ToastUtil2.showToastFor("请对医生的医术能力进行评分", 1000);
                }

            }
        });


    }

    private void handleEvaluateResult(String jsonStr) {
        // The anonymous TypeToken subclass keeps the String type argument, which a plain
        // CommentData.class could not carry through Gson.
        Type type = new TypeToken<CommentData<String>>() {
        }.getType();
        CommentData<String> result = new Gson().fromJson(jsonStr, type);
        // On success the listener gets a fixed refresh string; otherwise the server's message is
        // shown.
        if (result.isSuccess()) {
            ToastUtil2.showToastFor("评价成功", 1000);
            callback.onAppointmentChanged("刷新");
        } else {
            ToastUtil2.showToast(result.getMessage());
        }
    }

    //提交评分
    private void submitEvaluation(String businessType,String businessId,String isSelect,String isSelect1) {
        // Body fields are, in order, the record's business type and id, then the two chosen
        // labels.
        RequestParams params = new RequestParams("http://api.clinic.example/wenzhen-api/v1/user/business/evaluate");//提交的网络接口
        params.addBodyParameter("businessType",businessType);
        params.addBodyParameter("businessId", businessId);//业务记录ID
        params.addBodyParameter("medicineSkillGrade", isSelect);//医术评价
        params.addBodyParameter("serviceGrade", isSelect1);//服务态度
        // Sent as a POST with this adapter's handler; the 1 here lines up with the handler case
        // that parses evaluation replies.
        XUtilsHttp.request2(HttpMethod.POST ,handler, params, 1, true,null);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A new row is inflated and its child views are looked up once; later binds read them back
        // from the tag.
        if(view==null){
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.askrecord_item, null);

            //图标
            holder.iconView=(ImageView)view.findViewById(R.id.iv_icon);

            //类型
            holder.titleView=(TextView)view.findViewById(R.id.tv_title);

            //问诊时间
            holder.timeView=(TextView)view.findViewById(R.id.tv_time);

            //医生名称
            holder.nameView=(TextView)view.findViewById(R.id.tv_name);

            //评论按钮
            holder.commentView=(TextView)view.findViewById(R.id.tv_commnent);

            //医生建议按钮
            holder.adviceView=(TextView)view.findViewById(R.id.tv_doctor_advice);

            //职称
            holder.positionView=(TextView)view.findViewById(R.id.tv_position);

            //检查内容按钮
            holder.contentView=(TextView)view.findViewById(R.id.tv_content);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        //增加评价
        if(appointments.get(position).isIsHaveEvaluate()){
            //已经评价了
            holder.commentView.setVisibility(View.GONE);
        }else {
            // Both branches set visibility because a recycled row keeps the previous record's
            // state.
            holder.commentView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(appointments.get(position).getBusinessTypeName());
        holder.nameView.setText(appointments.get(position).getDoctorName() + "医生");
        // The title view is cleared when the title is empty, so a recycled row does not show
        // another doctor's title.
        if (!TextUtils.isEmpty(appointments.get(position).getDoctorProfessionalTitle())) {
            holder.positionView.setText(appointments.get(position).getDoctorProfessionalTitle());
        } else {
            holder.positionView.setText("");
        }
        // Parses the record's date with an ISO-style pattern that includes a zone offset, then
        // reformats it to date, hour and minute.
        holder.timeView.setText("问诊时间：" + DateUtils2.convertFormat(appointments.get(position).getBusinessDate() , "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm"));

        //头像
        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(appointments.get(position).getDoctorUserId()), holder.iconView, R.mipmap.icon_doctor_defult, true);

        //评价医生
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind with the current position, so a recycled
                // row always acts on its present record.
                showGradeDialog(position);
            }
        });

        //医嘱
        holder.adviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both detail screens receive the record's business id and type as extras through
                // IntentUtils.
                Map<String, Object> map = new HashMap<>();
                map.put("businessId", appointments.get(position).getBusinessId());
                map.put("businessType", appointments.get(position).getBusinessType());
                IntentUtils.startActivity((Activity)context, NetDoctorActivity.class, false, map);
            }
        });
        // Hidden for every row, whatever the record holds.
        holder.adviceView.setVisibility(View.GONE);

        //检查
        if(appointments.get(position).isOpenDiagnosis()){
            // Shown only when isOpenDiagnosis is true; set in both branches for recycled rows.
            holder.contentView.setVisibility(View.VISIBLE);
        }else {
            holder.contentView.setVisibility(View.GONE);
        }
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("businessId", appointments.get(position).getBusinessId());
                map.put("businessType", appointments.get(position).getBusinessType());
                IntentUtils.startActivity((Activity)context, NetResultActivity.class, false, map);
            }
        });

        //设置业务类型
        if(appointments.get(position).getBusinessType() != null){

            holder.titleView.setText(appointments.get(position).getBusinessTypeName());
            if("上门看病".equals(appointments.get(position).getBusinessTypeName())){

            }
            else if(context.getString(R.string.home_doctor).equals(appointments.get(position).getBusinessTypeName())){

            }
        }

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the doctor's user id is filled in. The detail screen gets this partial
                // object as "doctor", along with a source marker.
                SearchDoctor searchDoctor=new SearchDoctor();
                searchDoctor.setUserId(appointments.get(position).getDoctorUserId());
                Intent intent = new Intent(context, InternetDoctorDetailActivity.class);
                intent.putExtra("doctor", searchDoctor);
                intent.putExtra("source", "is_change_doctor");
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView timeView;
        private TextView positionView;
        private TextView nameView;
        private TextView commentView;
        private TextView adviceView;
        private TextView contentView;
    }
}
