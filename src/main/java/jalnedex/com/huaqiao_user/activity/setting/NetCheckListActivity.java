/*
 * Builds the screen in code: a header on top and a frame filling the rest, into which
 * NetSettingFragment is placed. The header is created with new and added directly, not found in a
 * layout, so initHeadView has to run after it exists. The container's fixed id and the
 * savedInstanceState check work together to keep exactly one fragment across recreation.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.fragment.NetSettingFragment;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 检验信息: the check records of the net-hospital visit, listed by NetSettingFragment; a row opens
 * NetCheckActivity.
 */
public class NetCheckListActivity extends FragmentActivity {
    private AppHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        headView = new AppHeadView(this);
        root.addView(headView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // A fixed id, so that the list fragment finds its container again when the screen is recreated.
        container.setId(R.id.net_check_list_container);
        // Height 0 with weight 1 lets the container take all the height the header leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        initHeadView();
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment into the same id, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new NetSettingFragment()).commit();
        }
    }

    private void initHeadView() {
        // Works on the field created in onCreate rather than looking the header up, since no
        // inflated layout holds it.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("检验信息");
    }
}
