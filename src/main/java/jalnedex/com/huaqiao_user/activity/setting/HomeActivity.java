/*
 * Lists the user's family members. loadMembers shows a progress indicator and issues a GET through
 * XUtilsHttp.request2 with message code 1. The handler then parses the JSON reply into CommentData
 * of FamilyMember and refills the shared members list in place. Tapping a member starts
 * HomeMsgActivity for a result with that member as an extra. A result code of 2 triggers a reload.
 * The right head text opens HomeAddActivity.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.FamilyMemberAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.FamilyMember;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 我的家庭
 */

public class HomeActivity extends BaseActivity {

    private AppHeadView headView;
    private ListView listView;
    /**
     * The adapter holds this same list instance. The handler therefore clears it and adds to it
     * rather than assigning a new list, so the adapter keeps seeing the data.
     */
    private List<FamilyMember> members;
    private FamilyMemberAdapter adapter;

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void initAdapter() {
        members = new ArrayList<>();
        adapter = new FamilyMemberAdapter(members, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HomeActivity.this, HomeMsgActivity.class);
                // The cast throws ClassCastException at runtime unless FamilyMember implements
                // Serializable.
                intent.putExtra("member", (Serializable) members.get(i));
                startActivityForResult(intent, 1);
            }
        });
        loadMembers();
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch the adapter.
     * Progress is dismissed before the switch, so a message with any code clears the indicator,
     * including codes not handled below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 1:// 获取数据
                    Type type = new TypeToken<CommentData<List<FamilyMember>>>() {
                    }.getType();
                    // msg.obj holds the response text. The TypeToken keeps the generic
                    // List<FamilyMember> type so that Gson builds FamilyMember objects rather than
                    // maps.
                    CommentData<List<FamilyMember>> data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        List<FamilyMember> list = data.getData();
                        // A successful reply with a null data field leaves the current list and
                        // display unchanged.
                        if (null != list) {
                            members.clear();
                            members.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil2.showToastByCode(data.getErrcode());
                    }
                    break;
            }
        }
    };

    /**
     * The 1 passed here is the msg.what value the handler's case 1 parses.
     */
    private void loadMembers() {
        showProgressRes(R.string.loading_);
        RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/family");
        XUtilsHttp.request2(HttpMethod.GET, handler,
                params, 1, true, null);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_family);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(HomeActivity.this, HomeAddActivity.class, false);
            }
        });
        headView.setTextRight(R.string.set_add_family);
    }

    /**
     * Only resultCode 2 reloads the list. The requestCode is not checked, and other codes,
     * including RESULT_OK (-1) and RESULT_CANCELED (0), change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == resultCode) {
            loadMembers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_home_activity);
        initHeadView();
        initListView();
        initAdapter();
    }

}
