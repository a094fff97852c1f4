/*
 * Shows a reply screen built on the describe_activity layout, with one edit field and a header
 * titled by info_reply. The header's left image closes the screen, and its right side shows the
 * info_submit text. onCreate calls findViews before setupViews because setupViews uses the header
 * that findViews looks up.
 */
package jalnedex.com.huaqiao_user.activity.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 文件名： InfoReplyCommentActivity
 * <p/>
 * 功能或用途： 回复评论
 */

public class InfoReplyCommentActivity extends BaseActivity {
    private View contentView;
    private AppHeadView headView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.describe_activity, null);
        setContentView(contentView);
        findViews();
        setupViews();
        initData();
    }

    private void initData() {

    }

    /**
     * setupViews()
     * 功能：初始化
     */

    private void setupViews() {
        // These are the same six visibility values used by InfoPublishActivity and
        // InfodynamicActivity, so the header shows both its left image and its right text.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoReplyCommentActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.info_reply);
        headView.setTextRight(R.string.info_submit);
    }

    /**
     * findViews()
     * 功能：初始view控件
     */

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        editText = (EditText) findViewById(R.id.edt_info);
    }

}
