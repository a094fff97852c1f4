/*
 * Shows a settings list whose every row opens NetCheckActivity. onCreateView inflates the layout
 * only once and keeps it in rootView. On each call it re-finds the ListView and attaches a fresh
 * SettingItemAdapter and click listener, so a recreated view hierarchy is wired again even though
 * the inflated root is reused.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.NetCheckActivity;
import jalnedex.com.huaqiao_user.adapter6.SettingItemAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class NetSettingFragment extends BaseFragment {
    /**
     * Must run after rootView is set, because the list is looked up inside that view; it is called
     * from onCreateView on every view creation.
     */
    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
    }

    private View rootView;

    private ListView listView;
    private SettingItemAdapter adapter;
    /**
     * Replaces any adapter from an earlier onCreateView with a new one built from the current
     * activity. The click handler ignores position and id, so each row leads to the same screen.
     */
    private void initList() {
        adapter = new SettingItemAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                IntentUtils.startActivity(getActivity(), NetCheckActivity.class, false);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the same view across repeated onCreateView
        // calls; it is inflated without a parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.setting_net_fragment, null);

        }
        bindViews(rootView);
        initList();
        return rootView;
    }

}
