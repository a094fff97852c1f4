/*
 * Lists InoculateChildren records, one row per child, showing the name, gender with birth date,
 * and card number, with an edit icon on each row. Tapping the icon copies the child's make-info
 * fields into a new InoculateAddChildren. That object goes into a map with a fixed title and the
 * child's id. The map and request code 200 are then passed to IntentUtils to start
 * InoculateAddChildrenActivity. A null list counts as empty.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.pregnancy.InoculateAddChildrenActivity;
import jalnedex.com.huaqiao_user.model.InoculateAddChildren;
import jalnedex.com.huaqiao_user.model.InoculateChildren;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class InoculateChildrenAdapter extends BaseAdapter{

    private List<InoculateChildren> children;

    public InoculateChildrenAdapter(List<InoculateChildren> children) {
        this.children = children;
    }

    @Override
    public int getCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder =null;
        if (convertView==null){
            holder = new ViewHolder();
            // The inflater comes from the parent's context, so the adapter keeps no context of its
            // own. Inflating with a null root means inflate applies no layout params from a
            // parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inoculate_children_item,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.cardView= (TextView) convertView.findViewById(R.id.tv_card_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InoculateChildren child = children.get(position);
        holder.nameView.setText(child.getMakeInfo().getName());
        // Gender and birth date share one view, joined by a single space: gender G and date D give
        // "G D".
        holder.timeView.setText(child.getMakeInfo().getGender()+" "+child.getMakeInfo().getBirthDate());
        // The card number follows a fixed Chinese label and a space.
        holder.cardView.setText("接种证 "+child.getMakeInfo().getCardNumber());
        // A new listener is attached on every bind and replaces the one from the row's earlier
        // use. A recycled row therefore always edits the child now at its position, which the
        // final child variable captures.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String,Object> map = new HashMap<String, Object>();
                InoculateAddChildren data = new InoculateAddChildren(child.getMakeInfo().getName(),
                        child.getMakeInfo().getGender(),
                        child.getMakeInfo().getBirthDate(),
                        child.getMakeInfo().getCardNumber());
                map.put("data",data);
                map.put("title","编辑");
                map.put("id",child.getId());
                // The parent's context is cast to Activity, so the list must be hosted in an
                // Activity context. The keys "data", "title" and "id", with request code 200, are
                // what IntentUtils receives.
                IntentUtils.startActivity((Activity) parent.getContext(), InoculateAddChildrenActivity.class,map,200);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private ImageView editIcon;
        private TextView timeView;
        private TextView cardView;
    }
}
