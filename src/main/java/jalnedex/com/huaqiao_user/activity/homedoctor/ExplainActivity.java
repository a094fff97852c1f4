/*
 * Shows a fixed list explaining the family-doctor service. Each pair of string resource ids in
 * ITEMS becomes one map with title and content keys, and DoctorExplainAdapter renders the list.
 * The header gets the screen title and a back image that finishes the screen.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.DoctorExplainAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 服务说明: the family-doctor service explained, one title and text per row
 * (DoctorServiceFragment's "使用说明").
 */
public class ExplainActivity extends BaseActivity {

    /**
     * Each row is {title id, content id}. The order here is the display order, and adding a pair
     * adds a row.
     */
    private static final int[][] ITEMS = {
            {R.string.explain_title_sign, R.string.explain_content_sign},
            {R.string.explain_title_consult, R.string.explain_content_consult},
            {R.string.explain_title_door, R.string.explain_content_door},
            {R.string.explain_title_advice, R.string.explain_content_advice},
            {R.string.explain_title_unsign, R.string.explain_content_unsign}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AppHeadView headView = new AppHeadView(this);
        layout.addView(headView);
        ListView listView = new ListView(this);
        layout.addView(listView);
        setContentView(layout);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setTextCenter(R.string.explain_state);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The maps hold resource ids, not text, under the keys title and content, which the
        // adapter has to look up by these exact names.
        List<Map<String, Integer>> items = new ArrayList<>();
        for (int[] item : ITEMS) {
            Map<String, Integer> map = new HashMap<>();
            map.put("title", item[0]);
            map.put("content", item[1]);
            items.add(map);
        }
        listView.setAdapter(new DoctorExplainAdapter(this, items));
    }
}
