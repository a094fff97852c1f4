/*
 * Holds an Activity and a swappable item list for list adapters; subclasses write getView and read
 * the protected items list, which setItems replaces before asking the list to redraw, and a null
 * list counts as zero rows.
 */
package jalnedex.com.huaqiao_user.adapters;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListViewAdapter的基类
 *
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity activity;
    protected List<T> items;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置数据并刷新列表
     *
     * @param items
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set; otherwise position must lie in 0 to size − 1.
        return (items == null ? null : items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
