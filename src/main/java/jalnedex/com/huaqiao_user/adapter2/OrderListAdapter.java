/*
 * Binds InquiryOrder entries to rows that show their package lines, status, order number and
 * total, with cancel and pay buttons for orders waiting for payment. Cancel asks for confirmation,
 * shows the shared loading dialog and sends a DELETE request. handler then dismisses the dialog,
 * shows a toast and refreshes MyOrderFormActivity when that is the host. Pay builds a parameter
 * map whose keys depend on orderType and opens PayOrderActivity. For the default order type it
 * also writes or clears values in SharedPrefs instead of passing them in the map.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.MyOrderFormActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.GetPackageDetail;
import jalnedex.com.huaqiao_user.model.InquiryOrder;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.dialog.LoadingDialog;

public class OrderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InquiryOrder> orders;
    private Context context;
    /**
     * Created once in the constructor and shared by all rows. cancelOrder shows it, and both
     * handler cases dismiss it.
     */
    private LoadingDialog loadingDialog;

    public OrderListAdapter(Context context, List<InquiryOrder> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.context = context;
        loadingDialog = new LoadingDialog(context, R.style.DialogTheme);
    }

    /**
     * The order number is appended to the request path. The reply goes to handler case 1 and a
     * network failure to case 0, and both close the loading dialog.
     */
    private void cancelOrder(String orderNumber) {
        if (loadingDialog != null)
            loadingDialog.show();
        RequestParams params = new RequestParams("http://api.example/wenzhen-api/v1/user/order//" + orderNumber);
        XUtilsHttp.request2(HttpMethod.DELETE, handler, params, 1, true, null);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final OrderViewHolder holder;
        // Inflates and looks up the views only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = inflater.inflate(R.layout.myorderform_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_name);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.packageInfo = (TextView) convertView.findViewById(R.id.tv_package);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.signUser = (TextView) convertView.findViewById(R.id.tv_signuser);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.allMoney = (TextView) convertView.findViewById(R.id.tv_all_money);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_del);
            holder.pay = (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // Builds the package text and the quantity text in parallel, one line per bean, so line i
        // of each matches. Only the first bean gets a "/unit" suffix. For example, beans A (99,
        // "month", qty 1) and B (50, qty 2) give "A 99.00/month\nB 50.00" and "x 1\nx 2".
        String packageName = "";
        String name = "";
        List<InquiryOrder.PackageBean> beans = orders.get(position).getPackageX();
        if (beans != null) {
            for (InquiryOrder.PackageBean bean : beans) {
                if (TextUtils.isEmpty(packageName)) {
                    if (!TextUtils.isEmpty(bean.getTimeLimitUnit())) {
                        packageName = bean.getName() + " " + DateUtils2.formatDecimal((float) bean.getPrice(), "##0.00") + "/" + bean.getTimeLimitUnit();
                    } else
                        packageName = bean.getName() + " " + DateUtils2.formatDecimal((float) bean.getPrice(), "##0.00");
                    name = "x " + bean.getQuantity();
                } else {
                    packageName += "\n" + bean.getName() + " " + DateUtils2.formatDecimal((float) bean.getPrice(), "##0.00");
                    name += "\nx " + bean.getQuantity();
                }
            }
        }
        holder.packageInfo.setText(packageName);
        holder.count.setText(name);
        // WaitPay shows both buttons. DealSuccess and every other status hide them. Every branch
        // sets both visibilities, because the row may be recycled from an order with a different
        // status.
        if ("WaitPay".equals(orders.get(position).getStatus())) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.status.setText("等待付款");
            holder.status.setTextColor(context.getResources().getColor(R.color.main_viewpager));
        } else if ("DealSuccess".equals(orders.get(position).getStatus())) {
            holder.status.setText("已付款");
            holder.delete.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.status.setTextColor(context.getResources().getColor(R.color.gray));
        } else {//已取消
            holder.status.setText("已取消");
            holder.delete.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.status.setTextColor(context.getResources().getColor(R.color.gray));
        }
        holder.orderNumber.setText("订单编号：" + orders.get(position).getOrderNumber());
        holder.allMoney.setText("￥" + orders.get(position).getAmount());
        // Set on every bind so the confirm action cancels the order at this row's position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button is wired here. Its handler dismisses the dialog before
                // the request starts, so the loading dialog is not stacked under it.
                final Dialog dialog = DialogHelper.showTwoButtonDialog(context, "是否取消该订单？");
                TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
                tvSure.setText("确定");
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        cancelOrder(orders.get(position).getOrderNumber());
                    }
                });
                dialog.show();
            }
        });
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map keys depend on orderType. Appointment times are reduced to yyyy-MM-dd by
                // converting from the offset timestamp pattern. MedicalMakeOrder reads the first
                // package's name, so it needs a non-empty package list.
                InquiryOrder order = orders.get(position);
                Map<String, Object> params = new HashMap<>();
                params.put("order_number", order.getOrderNumber());
                params.put("amount", order.getAmount());
                if (order.getOrderType().equals("MedicalMakeOrder")) {
                    params.put("time", DateUtils2.convertDate(order.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
                    params.put("hospitalName", order.getHospitalName());
                    params.put("type", "MedicalMakeOrder");
                    GetPackageDetail getPackageDetail = new GetPackageDetail();
                    getPackageDetail.setMedicalPlanType(order.getOrderType());
                    getPackageDetail.setPackageName(order.getPackageX().get(0).getName());
                    params.put("getPackageDetail", getPackageDetail);
                } else if (order.getOrderType().equals("PreCheckOrder")) {
                    params.put("address", order.getAddress());
                    params.put("time", DateUtils2.convertDate(order.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
                    params.put("type", "PreCheckOrder");
                } else if (order.getOrderType().equals("LmmuneMakeOrder")) {
                    // For this type the hospital name is sent under the "address" key.
                    params.put("address", order.getHospitalName());
                    params.put("time", DateUtils2.convertDate(order.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
                    params.put("project", order.getProject());
                    params.put("type", "LmmuneMakeOrder");
                } else {
                    // In the default branch, the first package's serviceType decides the type. For
                    // NetworkHospital the service text is "hospital > department > name title >
                    // …", or just "name title > …" when the hospital is empty, and it stays empty
                    // when there is no doctor.
                    if ("NetworkHospital".equals(order.getPackageX().get(0).getServiceType())) {
                        params.put("type", "internet");
                        String str = "";
                        if (order.getDoctor() != null)
                            if (TextUtils.isEmpty(order.getDoctor().getHospital())) {
                                str = order.getDoctor().getName() + " " + order.getDoctor().getTitle() + " > 网络问诊服务1次";
                            } else {
                                str = order.getDoctor().getHospital() + " > " + order.getDoctor().getDepartment1() + " > " + order.getDoctor().getName()
                                        + " " + order.getDoctor().getTitle() + " > 网络问诊服务1次";
                            }
                        params.put("service", str);
                        // Combines the date, a prefixed weekday inside brackets, and the time slot
                        // into one display string.
                        params.put("time", DateUtils2.convertDate(order.getAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + "(" +
                                DateUtils.appendWeekday("周", DateUtils2.parseDate(order.getAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ssZ")) + "） " + order.getAppointmentTimeSlot());
                    } else {
                        params.put("type", "homedocctor");
                    }
                    if (order.getDoctor() != null) {
                        params.put("doctorId", order.getDoctor().getDoctorId());
                        params.put("name", order.getDoctor().getName());
                    }
                    // Exactly two packages always store the first value. Otherwise the first
                    // package's serviceType picks a value, and any other type leaves the stored
                    // value unchanged.
                    if (order.getPackageX().size() == 2) {//全部
                        SharedPrefs.putString2("homedocctor", "data_home_docctor_one");
                    } else if ("FamilyDoctor".equals(order.getPackageX().get(0).getServiceType())) {
                        SharedPrefs.putString2("homedocctor", "data_home_docctor_home");
                    } else if ("DoorDoctor".equals(order.getPackageX().get(0).getServiceType())) {
                        SharedPrefs.putString2("homedocctor", "data_home_docctor_door");
                    }
                    // Removes any stored pay time when there is no slot, so a previous order's
                    // time does not remain.
                    if (TextUtils.isEmpty(order.getAppointmentTimeSlot())) {
                        SharedPrefs.remove2("easydata_pay_time");
                    } else {
                        SharedPrefs.putString2("easydata_pay_time", DateUtils2.convertDate(order.getAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + " " + order.getAppointmentTimeSlot());
                    }
                }
                IntentUtils.startActivity((Activity) context, PayOrderActivity.class, false, params);
            }
        });
        // Always hidden for every order, whatever its status.
        holder.signUser.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * what 0 means a network failure; what 1 carries the cancel reply JSON. The loading dialog is
     * dismissed in both cases, after the reply is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    // A raw CommentData type is enough, because only isSuccess and getMessage are
                    // read.
                    Type type1 = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData data = new Gson().fromJson(msg.obj.toString(), type1);
                    if (data.isSuccess()) {
                        ToastUtil2.showToastFor("订单已取消", 1000);
                        // Only MyOrderFormActivity is asked to reload. With any other host the
                        // cancelled row keeps its old status until the list is rebuilt.
                        if (context instanceof MyOrderFormActivity) {
                            ((MyOrderFormActivity) context).refresh();
                        }
                    } else {
                        ToastUtil2.showToast(data.getMessage());
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Caches the row's views. icon and money are looked up but never bound in getView.
     */
    private class OrderViewHolder {
        private ImageView icon;
        private TextView status; // 状态
        private TextView orderNumber; // 订单号
        private TextView money;
        private TextView packageInfo; // 包名
        private TextView count; // 数量
        private TextView signUser;
        private TextView allMoney; // 总共现价
        private TextView delete; // 取消订单
        private TextView pay; // 立即支付
    }
}
