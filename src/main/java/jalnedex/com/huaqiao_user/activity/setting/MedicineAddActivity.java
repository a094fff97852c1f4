/*
 * Collects one medicine entry (name, usage method, dose, time) in four text fields and returns it
 * to the activity that started it. The header's right text and the rule row share this activity as
 * click listener, and onClick tells them apart by view id. Saving packs the field texts into
 * extras under fixed keys, sets result code 10 and finishes, which is what
 * MedicationComplianceActivity expects. The rule row opens a picker whose choice is shown in a
 * text view on this screen.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.Picker;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;

public class MedicineAddActivity extends Activity implements View.OnClickListener {
    private EditText medicineNameEdit;
    private EditText useMethodEdit;
    private EditText useNumberEdit;
    private EditText eatTimeEdit;

    /**
     * Built again on every tap of the rule row by showRulePicker, so no earlier picker instance is
     * reused.
     */
    private CustomHeaderAndFooterPicker rulePicker;//用药频率

    private View relativeRuleView;

    private AppHeadView headView;


    private void bindViews() {

        medicineNameEdit = (EditText) findViewById(R.id.et_medicine_name);
        useMethodEdit = (EditText) findViewById(R.id.et_use_method);
        useNumberEdit = (EditText) findViewById(R.id.et_use_number);
        eatTimeEdit = (EditText) findViewById(R.id.et_eat_medicine_time);
        relativeRuleView = findViewById(R.id.relative_rule);
        // Clicks on this row reach onClick and are matched by R.id.relative_rule.
        relativeRuleView.setOnClickListener(this);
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
        headView.setTextCenter(R.string.medicine_add);
        headView.setTextRight(R.string.saveMedicine);
        // Routed to this activity's onClick, whose R.id.tv_head_right case calls saveMedicine.
        headView.setTextOnClickListenerRight(this);
    }

    /**
     * Keys must match the names MedicationComplianceActivity reads. Empty fields are sent as empty
     * strings, since getText().toString() on an empty EditText returns "".
     */
    private void saveMedicine(){
        Bundle bundle =new Bundle();
        bundle.putString("medicineName",medicineNameEdit.getText().toString());
        bundle.putString("useMethod", useMethodEdit.getText().toString());
        bundle.putString("useNumber",useNumberEdit.getText().toString());
        bundle.putString("eatMedicineTime",eatTimeEdit.getText().toString());
        Intent intent =new Intent();
        intent.putExtras(bundle);
        // Result code 10 is the value the caller tests together with its request code 10; any
        // other code would make the entry be ignored.
        setResult(10, intent);
        finish();
    }
    private void showRulePicker() {

        rulePicker = new CustomHeaderAndFooterPicker(this, Picker.RULE);
        rulePicker.setSubmitText(R.string.ensure);
        rulePicker.setCancelText(R.string.cancel);
        // The chosen value is written only to the R.id.rule text view on this screen.
        rulePicker.setOnOptionPickListener(new c_2.a_2() {
            @Override
            public void a( String filterCodeValue) {
                ((TextView) findViewById(R.id.rule)).setText(filterCodeValue);
            }

        });

        rulePicker.show();
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to exist before initHeadView and bindViews call findViewById.
        setContentView(R.layout.medicine_add_activity);
        initHeadView();
        bindViews();
    }

    @Override
    public void onClick( View v) {
        // Only the save text and the rule row register this listener. Any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.tv_head_right:
                saveMedicine();
                break;
            case R.id.relative_rule:
                showRulePicker();
                break;
            default:
                break;
        }
    }

}
