/*
 * Shows each team from a SearchDoctor result as a grid cell. The cell text is the team name
 * followed by a fixed team suffix. Cells are recycled through a holder in the view tag.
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
import jalnedex.com.huaqiao_user.model.SearchDoctor;

public class TeamAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<SearchDoctor.Teams> teams;

    public TeamAdapter(Activity activity,List<SearchDoctor.Teams> teams){
        inflater=LayoutInflater.from(activity);
        this.activity=activity;

        this.teams=teams;
    }

    @Override
    public int getCount() {
        return teams==null?0:teams.size();
    }

    @Override
    public Object getItem(int i) {
        return teams.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamHolder holder = null;
        if (null == convertView) {
            // Inflated against the grid without attaching, so the cell layout's own params apply.
            convertView = inflater.inflate(R.layout.item_team_grid, parent, false);
            holder=new TeamHolder();
            holder.nameView=(TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder=(TeamHolder)convertView.getTag();
        }
          // Line breaks are removed so the name stays on one line. For example, a name "A\nB"
          // becomes "AB" and is shown as "AB团队". A null name throws here.
          String CNN = teams.get(position).getName().replace("\n", "");
            holder.nameView.setText(CNN+"团队");
            return convertView;
    }

    private class TeamHolder{
        public TextView nameView;
    }
}
