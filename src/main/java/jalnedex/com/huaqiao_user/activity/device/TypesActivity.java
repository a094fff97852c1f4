/*
 * Lists product categories fetched from the server and opens TypesDetailActivity for the one the
 * user picks. onCreate sets up the header and the list, then requestCategories sends a GET whose
 * reply reaches messageHandler as message 1. A successful reply's string array becomes the
 * adapter's data and is also the field the item click reads. The click passes the chosen string to
 * the next screen as the "category" extra.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 设备类型
 *
 */
public class TypesActivity extends BaseActivity {

    private AppHeadView headView;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Category names from the latest successful reply. The field is null until then, which the
     * click listener checks.
     */
    private String[] types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_activity);
        initHeadView();
        findViews();
        init();
    }

    private void init() {
        requestCategories();
    }

    private void requestCategories() {
        RequestParams params=new RequestParams("http://api.service.example/jiankang/v1/product/category");
        // The reply is routed to messageHandler as what 1.
        XUtilsHttp.request2(HttpMethod.GET,messageHandler,params,1,true,null);
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.listview);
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
        headView.setTextCenter(R.string.types_device);
    }

    private WeakActivityHandler messageHandler=new WeakActivityHandler(this){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Message 0 counts as a failed request and only shows the network toast.
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
                case 1:
                    // The cast expects the reply body as a String. A null or empty body is ignored
                    // and leaves the list empty.
                    String  result=(String)msg.obj;
                    if (!TextUtils.isEmpty(result)){
                        Type type=new TypeToken<CommentData<String[]>>(){}.getType();
                        CommentData<String[]> commentData=new Gson().fromJson(result,type);
                        if (commentData.isSuccess()){

                            types =commentData.getData();

                            // A new adapter is built on each successful reply, with each name
                            // placed in R.id.tv_type of device_type_item.
                            adapter = new ArrayAdapter<String>(TypesActivity.this, R.layout.device_type_item, R.id.tv_type, types);

                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes types directly, which matches the rows
                                    // because the adapter was built from the same array.
                                    if (types!=null){
                                        Map<String, Object> extras = new HashMap<>();
                                        extras.put("category",types[position]);
                                        IntentUtils.start(TypesActivity.this, TypesDetailActivity.class, false, extras);

                                    }


                                }
                            });
                        }else {
                            ToastUtil2.showToastByCode(commentData.getErrcode());
                        }
                    }
                    break;
            }

        }
    };



}
