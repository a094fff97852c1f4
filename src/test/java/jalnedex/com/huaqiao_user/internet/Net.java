package jalnedex.com.huaqiao_user.internet;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowApplication;

import jalnedex.com.huaqiao_user.utils.SharedPrefs;

/** Steps the internet-hospital tests share. */
final class Net {
    private Net() {
    }

    /** The text of view id in each row of a list, as the list shows them. */
    static List<String> column(ListView list, int id) {
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Clicks row i of a list (the list's item click, as a tap does). */
    static void clickRow(ListView list, int i) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow window = ShadowApplication.getInstance().getLatestPopupWindow();
        return window.getContentView();
    }

    /** The disease types as StartActivity caches them: the raw reply of the disease type list. */
    static void cacheDiseaseTypes() throws Exception {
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
}
