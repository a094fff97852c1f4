package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.NetMessageAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 更换医生: the doctors of the same department a consultation may be moved to (fixed sample rows).
 */
public class NetChangeActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    private String[] doctors = {"张三", "李四", "王五"};
    private String[] titles = {"主任医师 中医科", "副主任医师 中医科", "主治医师 中医科"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_messsage_activity);
        initHeadView();
        listView = (ListView) findViewById(R.id.listview);
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < doctors.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", doctors[i]);
            map.put("content", titles[i]);
            items.add(map);
        }
        listView.setAdapter(new NetMessageAdapter(this, items));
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
