/*
 * Fills a list of exactly three rows, each showing the same fixed user text: a label, a relation
 * name, a sex, a birth date and a phone number. No data is passed in; only the inflater built from
 * the context is kept. Rows are recycled through a holder in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;

public class UserDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public UserDetailAdapter(Context context){
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is always three.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        // The item is simply its position, boxed as an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        UserDetailHolder holder;
        if(convertView==null){
            // First use of this row view: the layout is inflated and its five text views are found
            // once.
            holder=new UserDetailHolder();
            convertView=inflater.inflate(R.layout.user_detail_item,null);
            holder.userView=(TextView)convertView.findViewById(R.id.tv_user);
            holder.nameView=(TextView)convertView.findViewById(R.id.tv_name);
            holder.sexView=(TextView)convertView.findViewById(R.id.tv_sex);
            holder.bornView=(TextView)convertView.findViewById(R.id.tv_born);
            holder.phoneView=(TextView)convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        }else{
            holder=(UserDetailHolder)convertView.getTag();
        }
        // Every bind writes the same literal strings, so all three rows look alike whatever the
        // position.
        holder.userView.setText("使用者1");
        holder.nameView.setText("爷爷");
        holder.bornView.setText("1960-08-08");
        holder.sexView.setText("男");
        holder.bornView.setText("1960-08-08");
        holder.phoneView.setText("15800000000");
        return convertView;
    }

    private class UserDetailHolder{
        private TextView userView;
        private TextView nameView;
        private TextView sexView;
        private TextView bornView;
        private TextView phoneView;
    }
}
