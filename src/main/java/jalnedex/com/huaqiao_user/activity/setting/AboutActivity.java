/*
 * Shows the about screen: a header whose back icon closes the activity, a version line, and two
 * text rows that each open WebActivity with a URL and a title. onCreate sets the layout, then
 * wires the header and the rows, then fills in the version text. The rows send their clicks to
 * this activity's onClick, which picks the page by view id.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private TextView statementView, functionView, versionView;
    private void initViews() {
        statementView = (TextView) findViewById(R.id.tv_statement);
        functionView = (TextView) findViewById(R.id.tv_function);
        versionView = (TextView) findViewById(R.id.tv_version);
        // Both rows share this activity as their listener, so onClick tells them apart by view id.
        functionView.setOnClickListener(this);
        statementView.setOnClickListener(this);


    }
    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.set_about);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_function:
                // The map carries the extras for WebActivity under the keys url and title. The
                // statement branch below builds the same pair from a different URL resource.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", getString(R.string.web_introdution_url));
                map.put("title", "功能介绍");
                IntentUtils.startActivity(this, WebActivity.class, false, map);
                break;
            case R.id.tv_statement:
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("url", getString(R.string.web_agreement_url));
                map1.put("title", "声明");
                IntentUtils.startActivity(this, WebActivity.class, false, map1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_activity);
        initHeadView();
        initViews();
        // versionView is only non-null after initViews, so this line must stay after that call.
        // The text is the version label resource followed directly by the name from
        // DateUtils.getVersionName, with no separator added.
        versionView.setText(getString(R.string.version_name)+DateUtils.getVersionName(this));
    }



}
