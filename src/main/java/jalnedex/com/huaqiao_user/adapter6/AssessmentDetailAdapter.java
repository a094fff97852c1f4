/*
 * Renders self-test questions, one per map in the list: the map's "array" entry gives the question
 * number, which picks the text from a fixed question array, and each row offers a 是/否 radio group.
 * Each row is a vertical LinearLayout whose first child is the question and whose second child is
 * the radio group, and the recycling path depends on that child order.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 自测题的适配器: each item's "array" value (1..n) is the number of its question, answered 是 or 否.
 */
public class AssessmentDetailAdapter extends BaseAdapter {
    private static final String[] QUESTIONS = {
            "是否经常出现腰部或侧腹部疼痛？",
            "是否出现过血尿？",
            "是否有尿频、尿急或排尿疼痛？",
            "平时饮水是否较少（每天少于1500毫升）？",
            "家人中是否有人患过肾结石？"
    };
    private Context context;
    private List<Map<String, Integer>> items;

    public AssessmentDetailAdapter(Context context, List<Map<String, Integer>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unboxing the "array" value requires it to be present, and numbers start at 1: number 3
        // picks QUESTIONS[2], and number 6 wraps round to QUESTIONS[0].
        int number = items.get(position).get("array");
        if (convertView != null) {
            // A recycled row only has its question text replaced and its selection cleared, so it
            // never shows the answer chosen for the question it displayed before.
            LinearLayout reused = (LinearLayout) convertView;
            ((TextView) reused.getChildAt(0)).setText(number + "、" + QUESTIONS[(number - 1) % QUESTIONS.length]);
            ((RadioGroup) reused.getChildAt(1)).clearCheck();
            return convertView;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(context);
        question.setText(number + "、" + QUESTIONS[(number - 1) % QUESTIONS.length]);
        row.addView(question);
        RadioGroup answers = new RadioGroup(context);
        answers.setOrientation(RadioGroup.HORIZONTAL);
        for (String answer : new String[]{"是", "否"}) {
            RadioButton button = new RadioButton(context);
            button.setText(answer);
            answers.addView(button);
        }
        row.addView(answers);
        return row;
    }
}
