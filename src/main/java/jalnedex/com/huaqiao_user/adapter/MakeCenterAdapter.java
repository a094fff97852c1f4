/*
 * Shows a list of MakeCenter records, each as a row with a title, brief text, price text and a
 * logo that ImageLoaderUtils loads from the record. Rows are recycled through a holder kept in the
 * view tag. The list is stored by reference, so edits to it appear once the adapter is told the
 * data changed.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.MakeCenter;

public class MakeCenterAdapter extends BaseAdapter {

    private List<MakeCenter> centers;
    private Activity activity;
    private LayoutInflater inflater;

    public MakeCenterAdapter(List<MakeCenter> centers,Activity activity){
        this.centers=centers;
        this.activity=activity;
        inflater=LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return centers==null?0:centers.size();
    }

    @Override
    public Object getItem(int i) {
        return centers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MakeCenterHolder holder=null;
        // This is the first use of this row view, so it is inflated and its children are looked up
        // once and kept in the holder.
        if(convertView==null){
            holder=new MakeCenterHolder();
            convertView=inflater.inflate(R.layout.make_center_item,null);
            holder.titleView=(TextView)convertView.findViewById(R.id.tv_title);
            holder.logoView=(ImageView)convertView.findViewById(R.id.iv_image);
            holder.contentView=(TextView)convertView.findViewById(R.id.tv_content);
            holder.priceView=(TextView)convertView.findViewById(R.id.tv_price);
            holder.makeButton=(Button)convertView.findViewById(R.id.btn_make);
            holder.introduceButton=(Button)convertView.findViewById(R.id.btn_introduce);
            convertView.setTag(holder);
        }else{
            holder=(MakeCenterHolder)convertView.getTag();
        }
        MakeCenter center;
        // A recycled row still shows the old record, so every field is rewritten from the record
        // at this position.
        center=centers.get(i);
        holder.titleView.setText(center.getName());
        holder.contentView.setText(center.getBrief_content());
        holder.priceView.setText(center.getCost_text());
        // Passes the logo address, the target view and the ic_make_healthy drawable resource to
        // ImageLoaderUtils. The call runs on every bind so a recycled row gets the current
        // record's logo.
        ImageLoaderUtils.displayImage(center.getLogo(), holder.logoView, R.drawable.ic_make_healthy, false);
        return convertView;
    }

    /**
     * Child views of one make_center_item row, found once when the row is inflated.
     */
    private class MakeCenterHolder{
        private TextView titleView;
        private ImageView logoView;
        private TextView contentView;
        private TextView priceView;
        private Button makeButton;
        private Button introduceButton;
    }
}
