/*
 * Lists the indicator names from CheckIndicator.INDICATOR. Tapping a name opens
 * CheckIndicatorSubActivity with that row's position as "type". onCreate sets the layout, then
 * sets up the header, the list view and the list contents, in that order. Unlike the other screens
 * here, it extends Activity directly rather than BaseActivity.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.StringListAdapter;
import jalnedex.com.huaqiao_user.model.CheckIndicator;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 类名：转归指标
 */

public class CheckIndicatorActivity  extends Activity {

    private AppHeadView headView;

    private ListView indicatorList;
    private List indicators;

    private void findViews(){
        indicatorList = (ListView) findViewById(R.id.mlistview);
    }

    private void initList(){
        // The array is copied entry by entry into a new list, so the adapter's rows follow the
        // array order.
        String[] r=CheckIndicator.INDICATOR;
        indicators = new ArrayList();
        for (int i=0;i<r.length;i++){
            indicators.add(r[i]);
        }

        // The adapter is built with the application context rather than the activity.
        StringListAdapter stringListAdapter = new StringListAdapter(getApplicationContext(),indicators,R.layout.check_indicator_item);
        indicatorList.setAdapter(stringListAdapter);

        indicatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HashMap<String, Object> map = new HashMap<>();
                // The position is an index into INDICATOR; for example, tapping the first row
                // sends type 0, so reordering the array changes which indicator each type value
                // means.
                map.put("type",i);
                IntentUtils.startActivity(CheckIndicatorActivity.this,CheckIndicatorSubActivity.class,false,map);
            }
        });
    }

    private void initHeadView(){
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title comes from a string resource, not a literal.
        headView.setTextCenter(R.string.outcomeMeasure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_indicator_activity);
        initHeadView();
        findViews();
        // initList needs indicatorList, so it runs after findViews.
        initList();
    }
}
