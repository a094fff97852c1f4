/*
 * Lists the available self-tests from two fixed parallel arrays, one test name and one note per
 * row, in the shared title/content item layout. Every row carries its own click listener that
 * opens the assessment detail screen, so the context given to the adapter must be an Activity.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.HealthAssessmentDetailActivity;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 健康评估的自测列表. The screen sets no item listener, so each row opens its self-test itself.
 */
public class AssessmentAdapter extends BaseAdapter {
    /**
     * TESTS and NOTES are read at the same index, so both must have the same length; the count is
     * taken from TESTS.
     */
    private static final String[] TESTS = {"肾结石自测"};
    private static final String[] NOTES = {"5道题，约1分钟"};
    private Context context;
    private LayoutInflater inflater;

    public AssessmentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TESTS.length;
    }

    @Override
    public Object getItem(int position) {
        return TESTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(TESTS[position]);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(NOTES[position]);
        // The listener is replaced on every call, so a reused row never keeps an old one; the same
        // detail screen opens whichever row is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity((Activity) context, HealthAssessmentDetailActivity.class, false);
            }
        });
        return convertView;
    }
}
