/*
 * Shared helpers for the internet-hospital Robolectric tests. They read and tap rows of list
 * views, reach the latest popup, and seed SharedPrefs with cached data and a filled profile. They
 * also build the intents and screens the booking flow expects. The list helpers call populateItems
 * before building rows, and each row comes from a fresh getView with no recycled view.
 * openMyBookings relies on bookingList, which gives null until the fragment has a view, so its
 * wait checks for null before counting rows.
 */
package jalnedex.com.huaqiao_user.internet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.fragment.MyAppointmentFragment;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;

/** Steps the internet-hospital tests share. */
final class Net {
    private Net() {
    }

    /** The text of view id in each row of a list, as the list shows them. */
    static List<String> column(ListView list, int id) {
        // Lays out the adapter's items so that getView below binds current data; with an empty
        // adapter the loop never runs and an empty list is returned.
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row, so the text read is what the
            // adapter binds for position i, not a recycled view's.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Clicks row i of a list (the list's item click, as a tap does). */
    static void clickRow(ListView list, int i) {
        shadowOf(list).populateItems();
        // The row view is built fresh rather than taken from the screen, and both position and id
        // are passed as i, so a listener that reads the id gets the position.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Takes the latest popup recorded by the application's shadow, so call this right after
        // the click that shows the popup you want.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** The disease types as StartActivity caches them: the raw reply of the disease type list. */
    static void cacheDiseaseTypes() throws Exception {
        // Reads the whole reply body and stores it undecoded, as UTF-8 text, under the key that
        // screens read the disease types from.
        try (InputStream in = new URL("http://api.clinic.example/wenzhen-api/v1/disease_type/list").openStream()) {
            SharedPrefs.putString2("system_disease_type", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A complete profile, as LoginActivity stores it from the user info once AvaterActivity has filled it. */
    static void completeProfile() {
        SharedPrefs.putString2("name", "张明");
        SharedPrefs.putString2("sex", "男");
        SharedPrefs.putString2("birthday", "1980-05-01");
        SharedPrefs.putString2("address", "广东省广州市天河区");
        SharedPrefs.putString2("identity", "440106198005010011");
    }

    /** 我的预约 on its 问诊 tab, as SignNetSuccessActivity and the chat's end dialog open it, once it lists rows bookings. */
    static MyOrderActivity openMyBookings(int rows) throws Exception {
        Intent intent = new Intent().putExtra("source", "stop_inquiry");
        // setup and visible drive the activity to resumed and attach its window, so the fragment's
        // list can be laid out and counted.
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().visible().get();
        // The wait ends only when the row count equals rows exactly, not when it reaches at least
        // that many.
        TestSupport.idleUntil(() -> bookingList(activity) != null && bookingList(activity).getAdapter().getCount() == rows);
        return activity;
    }

    static ListView bookingList(MyOrderActivity activity) {
        // Returns the list of the first MyAppointmentFragment whose view exists, or null while
        // none has one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAppointmentFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_list);
            }
        }
        return null;
    }

    /** Clicks view id in row i of a list. */
    static void clickInRow(ListView list, int i, int id) {
        // Unlike clickRow, there is no populateItems and no item click: the row is built fresh
        // from the adapter and only the clicked view's own listener runs.
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
    }

    /** A slot's date as the schedule gives it: midnight of the day, in the app's ISO form. */
    static String scheduleDate(LocalDate day) {
        // The xx pattern appends the system zone's offset without a colon, for example +0800 in a
        // UTC+8 zone, so the string depends on the machine's default zone.
        return day.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx"));
    }

    /** The extras InternetInquiryFragment puts when a slot of 李华 (200001) or 陈刚 (200003) is confirmed. */
    static Intent slotPicked(String userId, LocalDate day, String slot) {
        // Only 200001 selects the first doctor's values; any other id, not just 200003, gets the
        // second set.
        boolean li = userId.equals("200001");
        return new Intent().putExtra("appointmentDate", scheduleDate(day)).putExtra("doctorId", userId)
                .putExtra("appointmentSlot", slot).putExtra("Department1", li ? "内科" : "外科")
                .putExtra("timeType", li ? "Forenoon" : "Afternoon")
                .putExtra("room", li ? "内科 心血管内科  " : "外科 普外科  ")
                .putExtra("address", li ? "华侨社区卫生服务中心" : "第一人民医院")
                .putExtra("begoodat", li ? "擅长  高血压/冠心病" : "擅长  慢阻肺")
                .putExtra("designation", li ? "主任医师" : "主治医师").putExtra("name", li ? "李华" : "陈刚")
                .putExtra("price", li ? "30" : "25").putExtra("source", "inquiry");
    }
}
