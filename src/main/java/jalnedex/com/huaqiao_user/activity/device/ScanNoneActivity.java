/*
 * Shows a search result. initContent reads the "data" extra, writes its string form into dataText
 * and sets up the header with a back action that finishes the screen. findViews must run before
 * initContent, because initContent uses both views.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class ScanNoneActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private TextView dataText;

    private void initEmpty() {

    }

    private void initContent() {
        // The data extra is required, since toString is called on it directly.
        String data = getIntent().getSerializableExtra("data").toString();
        dataText.setText(data);
        headView.setVisibilityHead(AppHeadView.VISIBLE,
                AppHeadView.GONE, AppHeadView.GONE,
                AppHeadView.GONE, AppHeadView.VISIBLE,
                AppHeadView.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("搜索结果");
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        dataText = (TextView) findViewById(R.id.tv_data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        findViews();
        // Runs after findViews, so dataText and headView are already set.
        initContent();
        initEmpty();
    }
}
