/*
 * Builds rows for the medication-adherence monitoring list from String arrays. Entries 0 to 3
 * fill, in order, the medicine name, the method of use, the dose count and the time to take it.
 * getView inflates and caches a holder the first time a row is made. After that it reuses the
 * holder from the recycled row's tag and rewrites all four texts.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;

/**
 * Des 监测用药依从组件列表item的适配器
 */

public class MedicineComplianceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each array needs at least four entries. A shorter one throws ArrayIndexOutOfBoundsException
     * when its row is bound.
     */
    private List<String[]> data;

    public MedicineComplianceAdapter(Context context, List<String[]> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineHolder medicineHolder = null;

        if (convertView != null) {
            // The tag was set in the else branch when the row was first inflated, so the cast
            // recovers that holder.
            medicineHolder = (MedicineHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.medicine_compliance_item, null);
            medicineHolder = new MedicineHolder();
            medicineHolder.medicineNameText = (TextView) convertView.findViewById(R.id.medicine_name);
            medicineHolder.useMethodText = (TextView) convertView.findViewById(R.id.use_method);
            medicineHolder.useNumberText = (TextView) convertView.findViewById(R.id.use_number);
            medicineHolder.eatTimeText = (TextView) convertView.findViewById(R.id.eat_medicine_time);
            convertView.setTag(medicineHolder);
        }

        // The order of entries in each array must match these indexes. Swapping two entries swaps
        // what the row shows, with no error raised.
        medicineHolder.medicineNameText.setText(data.get(position)[0]);
        medicineHolder.useMethodText.setText(data.get(position)[1]);
        medicineHolder.useNumberText.setText(data.get(position)[2]);
        medicineHolder.eatTimeText.setText(data.get(position)[3]);

        return convertView;
    }

    private class MedicineHolder {
        TextView medicineNameText;
        TextView useMethodText;
        TextView useNumberText;
        TextView eatTimeText;
    }
}
