/*
 * Shows one list of warning entries in one of two row layouts, chosen by warnType at construction.
 * Type 1 rows show a title and a time. Type 2 rows show a time, a label picked from warnCode and
 * the entry title as content. Rows are recycled through a holder in the tag. warnType is fixed for
 * each adapter, so a recycled view always carries the holder type its branch expects.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.WarnDetailData;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class WarnDetailAdapter extends BaseAdapter {

    private List<WarnDetailData> warnings;
    private LayoutInflater inflater;
    /**
     * A numeric code held as a string. In type 2 rows it is compared with fixed values to choose
     * the label text.
     */
    private String warnCode;
    /**
     * Selects the row layout and holder type; the constructor always overwrites the -1.
     */
    private int warnType=-1;

    public WarnDetailAdapter(List<WarnDetailData> warnings,Context context,int warnType,String warnCode){
        this.warnings=warnings;
        this.warnType=warnType;
        this.warnCode=warnCode;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return warnings==null?0:warnings.size();
    }

    @Override
    public Object getItem(int i) {
        return warnings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MakeMessageHolder messageHolder=null;
        WarmMessageHolder warmMessageHolder=null;
        // Read before the branch, so both layouts bind the same entry at this position.
        WarnDetailData message= warnings.get(i);
        if(warnType==1){
            if(convertView==null){
                messageHolder=new MakeMessageHolder();
                convertView=inflater.inflate(R.layout.message_make_item,null);
                messageHolder.titleView=(TextView)convertView.findViewById(R.id.tv_title);
                messageHolder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
                messageHolder.contentView=(TextView)convertView.findViewById(R.id.tv_content);
                convertView.setTag(messageHolder);
            }else{
                messageHolder=(MakeMessageHolder)convertView.getTag();
            }
            messageHolder.titleView.setText(message.getTitle());
            // The raw time and a pattern with a numeric zone offset go to
            // DateUtils2.toDisplayTime, which decides the display form.
            messageHolder.timeView.setText(DateUtils2.toDisplayTime(message.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ"));
        }else if(warnType==2){
            if(convertView==null){
                warmMessageHolder=new WarmMessageHolder();
                convertView=inflater.inflate(R.layout.message_make_warm_item,null);
                warmMessageHolder.deleteView=(ImageView)convertView.findViewById(R.id.iv_delete);
                warmMessageHolder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
                warmMessageHolder.warmView=(TextView)convertView.findViewById(R.id.tv_warm);
                warmMessageHolder.contentView=(TextView)convertView.findViewById(R.id.tv_content);
                convertView.setTag(warmMessageHolder);
            }else{
                warmMessageHolder=(WarmMessageHolder)convertView.getTag();
            }
            // The time is read with a pattern that ends in a zone offset.
            warmMessageHolder.timeView.setText(DateUtils2.toDisplayTime(message.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ"));
            // When warnCode is null or empty, neither the label nor the content is written during
            // this bind.
            if (!TextUtils.isEmpty(warnCode)) {

                // Six codes have labels: 18 blood pressure, 17 heart rate, 23 body temperature, 22
                // blood oxygen, 21 blood sugar and 24 ECG. Any other non-empty code leaves the
                // label untouched, but the content is still written below.
                if ("18".equals(warnCode)) {
                    warmMessageHolder.warmView.setText("血压指标告警");
                } else if ("17".equals(warnCode)) {
                    warmMessageHolder.warmView.setText("心率指标告警");
                } else if ("23".equals(warnCode)) {
                    warmMessageHolder.warmView.setText("体温指标告警");
                } else if ("22".equals(warnCode)) {
                    warmMessageHolder.warmView.setText("血氧指标告警");
                }else if ("21".equals(warnCode)) {
                    warmMessageHolder.warmView.setText("血糖指标告警");
                    warmMessageHolder.contentView.setText(message.getTitle());
                } else if ("24".equals(warnCode)) {
                    warmMessageHolder.warmView.setText("心电指标告警");
                }
                // For every non-empty code, the entry's title is shown as the content text.
                warmMessageHolder.contentView.setText(message.getTitle());
            }
        }
        return convertView;
    }

    /**
     * Child views of a type 1 message_make_item row, found once at inflation.
     */
    private class MakeMessageHolder{
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
    }

    /**
     * Child views of a type 2 message_make_warm_item row, found once at inflation.
     */
    private class WarmMessageHolder{
        private TextView warmView;
        private TextView timeView;
        private TextView contentView;
        private ImageView deleteView;
    }

}
