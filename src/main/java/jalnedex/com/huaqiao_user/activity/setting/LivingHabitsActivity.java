/*
 * Lets the user fill in lifestyle answers by tapping rows that open an option picker. onClick
 * stores the id of the TextView that should receive the answer in selectedViewId. It then shows a
 * picker loaded with that row's options and registers this activity as the picker's listener;
 * a(String) writes the chosen value into that TextView. The drink-type row opens DrinkTypeActivity
 * instead. Answers live only in the on-screen views.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.Picker;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class LivingHabitsActivity extends Activity implements View.OnClickListener, c_2.a_2{

    /**
     * Every row routes to the single onClick below, which tells the rows apart by view id.
     */
    private void bindClickListeners() {
        View relative1 = findViewById(R.id.relative_diet);
        View relative2 = findViewById(R.id.relative_sleep);
        View relative3 = findViewById(R.id.relative_sport);
        View relative4 = findViewById(R.id.relative_smoke);
        View relative5 = findViewById(R.id.relative_bibulosity);
        View relative6 = findViewById(R.id.relative_drink);
        View relative7 = findViewById(R.id.relative_drinkType);

        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        relative4.setOnClickListener(this);
        relative5.setOnClickListener(this);
        relative6.setOnClickListener(this);
        relative7.setOnClickListener(this);
    }

    // Id of the TextView that receives the picked option
    private int selectedViewId;

    /**
     * Builds a new picker on each tap, with cancel and confirm labels from resources. conditions
     * is the option array the picker shows.
     */
    private void showPicker(String[] conditions) {
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(this, conditions);
        picker.setCancelText(R.string.cancel);
        picker.setSubmitText(R.string.ensure);
        picker.setOnOptionPickListener(this);
        picker.show();
    }

    private AppHeadView headView;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivingHabitsActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.liveHabit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_habit_activity);
        initHeadView();

        bindClickListeners();
    }

    @Override
    public void a(String value) {
        // Stays 0 until a picker row has been tapped, so a value arriving before then is ignored.
        // Tapping the drink-type row leaves the previous id in place.
        if (selectedViewId != 0) {
            TextView textView = (TextView) findViewById(selectedViewId);
            textView.setText(value);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.relative_diet:
                selectedViewId = R.id.diet;
                showPicker(Picker.DIET);
                break;

            case R.id.relative_sport:
                selectedViewId = R.id.sport;
                showPicker(Picker.SPORT);
                break;

            case R.id.relative_sleep:
                selectedViewId = R.id.sleep;
                // The sleep and bibulosity rows share the YESNO option set; only the target
                // TextView differs.
                showPicker(Picker.YESNO);
                break;

            case R.id.relative_smoke:
                selectedViewId = R.id.smoke;
                showPicker(Picker.SMOKE);
                break;

            case R.id.relative_drink:
                selectedViewId = R.id.drink;
                showPicker(Picker.DRINK);
                break;

            case R.id.relative_bibulosity:
                selectedViewId = R.id.bibulosity;
                showPicker(Picker.YESNO);
                break;

            // Leaves selectedViewId unchanged and opens a separate screen instead of a picker.
            case R.id.relative_drinkType:
                IntentUtils.startActivity(this, DrinkTypeActivity.class, false);
                break;
        }
    }
}
