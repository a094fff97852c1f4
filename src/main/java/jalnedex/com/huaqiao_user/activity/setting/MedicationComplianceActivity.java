/*
 * Shows a list of medicine records and lets the user add more through MedicineAddActivity.
 * onCreate sets the layout, then wires the header and the list. Tapping the header's right text
 * starts MedicineAddActivity for a result. When it returns with result code 10, onActivityResult
 * builds a new record from the returned extras and appends it to the list. Records live only in
 * this activity's memory, starting from one built-in default entry.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.MedicineComplianceAdapter;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class MedicationComplianceActivity extends Activity {
    private AppHeadView headView;
    private ListView listView;
    /**
     * Each entry is a four-element array in the order name, usage method, dose, time, the same
     * order onActivityResult builds from the returned extras.
     */
    private List<String[]> medicineRecords;
    private MedicineComplianceAdapter recordAdapter;
    /**
     * Seeded as the first row by initListView, so the list is never empty on first display.
     */
    private String[] defaultMedicine= new String[]{"感冒灵", "一天三次","每天一粒","2016-08"};


    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.medicine_state);
        headView.setTextRight(R.string.medicine_add);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 Intent intent=new Intent(MedicationComplianceActivity.this,MedicineAddActivity.class);
                 // Request code 10 must match the check in onActivityResult; MedicineAddActivity
                 // answers with result code 10 as well.
                 MedicationComplianceActivity.this.startActivityForResult(intent, 10);
            }
        });
    }
    private void initListView(){

        listView = (ListView) findViewById(R.id.mylist);
        medicineRecords = new ArrayList<>();
        medicineRecords.add(defaultMedicine);
        recordAdapter = new MedicineComplianceAdapter(this, medicineRecords);
        listView.setAdapter(recordAdapter);
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10. Leaving the add screen by its back arrow calls finish() without
        // setResult, which yields RESULT_CANCELED and null data, so this check keeps
        // getStringExtra from running on a null Intent.
        if(requestCode==10&&resultCode==10){
            String[] record=new String[]{data.getStringExtra("medicineName"), data.getStringExtra("useMethod"),data.getStringExtra("useNumber"),data.getStringExtra("eatMedicineTime")};
            medicineRecords.add(record);
            // The append alone does not redraw the list, so the adapter is told its data changed.
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeadView and initListView, since both look up views
        // with findViewById.
        setContentView(R.layout.medication_compliance_activity);
        initHeadView();
        initListView();
    }
}
