/*
 * Lists point-income entries, one row each. A row shows the entry text, its creation time
 * reformatted for display and its point change with a plus sign in front. Rows are recycled
 * through a holder in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.PointIncome;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class PointIncomeAdapter extends BaseAdapter {

    private List<PointIncome> incomes;
    private LayoutInflater inflater;
    private Activity activity;

    public PointIncomeAdapter(List<PointIncome> incomes,Activity activity){
        this.incomes=incomes;
        this.activity=activity;
        inflater=LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return incomes==null?0:incomes.size();
    }

    @Override
    public Object getItem(int i) {
        return incomes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PointIncomeHolder holder=null;
        if(convertView==null){
            holder=new PointIncomeHolder();
            convertView=inflater.inflate(R.layout.setting_integeral_item,null);
            holder.dataView=(TextView)convertView.findViewById(R.id.tv_data);
            holder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
            holder.codeView=(TextView)convertView.findViewById(R.id.tv_code);
            convertView.setTag(holder);
        }else{
            holder=(PointIncomeHolder)convertView.getTag();
        }
        PointIncome income=incomes.get(i);
        holder.dataView.setText(income.getText());
        // The creation time is parsed with a pattern whose Z expects a numeric offset such as
        // +0800. It is rewritten as date, a space and time with the zone dropped. What comes back
        // on a mismatch depends on DateUtils2.
        String time=DateUtils2.convertFormat(income.getCreateTime(),"yyyy-MM-dd'T'HH:mm:ssZ","yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(time);
        // String concatenation, so a change of 20 shows as +20.
        holder.codeView.setText("+"+income.getPointChange());
        return convertView;
    }

    /**
     * The three text views of one setting_integeral_item row, found once at inflation.
     */
    private class PointIncomeHolder{
        private TextView dataView;
        private TextView timeView;
        private TextView codeView;
    }
}
