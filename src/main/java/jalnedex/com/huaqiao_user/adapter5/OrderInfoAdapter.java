/*
 * Renders a form as a list, one TypeAdapterModel per row. The model's type string chooses how the
 * row shows its value: plain text, a tappable selector, an inline edit field, text with drawables
 * cleared, or a label. Text typed into a row's EditText flows back into its model through text
 * watchers. The watchers find the model by the row position stored in the edit text's tag.
 * Selector taps go to the optional ActionListener with the row position. The adapter changes the
 * models in the list it was given, so the caller reads edited values from that same list.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.listener.ActionListener;
import jalnedex.com.huaqiao_user.model.TypeAdapterModel;

public class OrderInfoAdapter extends BaseAdapter{
    private List<TypeAdapterModel> items;
    private ActionListener listener;
    /**
     * With this constructor listener stays null. Type "1" rows still show their arrow, but tapping
     * the name does nothing.
     */
    public OrderInfoAdapter(List<TypeAdapterModel> items) {
        this.items = items;
    }

    public OrderInfoAdapter(List<TypeAdapterModel> items,ActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at the position, or null when no list was given.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.pregnancy_orderinfo_item,null);
            holder = new ViewHolder();
            holder.titleView= (TextView) convertView.findViewById(R.id.tv_title);
            holder.container = (LinearLayout) convertView.findViewById(R.id.linear);
            holder.nameView= (TextView) convertView.findViewById(R.id.tv_name);
            holder.nameEdit = (EditText) convertView.findViewById(R.id.edt_name);
            holder.referralEdit = (EditText) convertView.findViewById(R.id.et_referral);
            holder.referralLabel = (TextView) convertView.findViewById(R.id.tv_referral);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);
            // the edit texts carry their row position so the watchers update the right item
            holder.referralEdit.setTag(position);
            holder.nameEdit.setTag(position);
            // The watchers are attached once per inflated row and hold that row's holder. A
            // recycled row keeps its watchers, and only the position tags need refreshing.
            holder.referralEdit.addTextChangedListener(new ReferralTextWatcher(holder));
            holder.nameEdit.addTextChangedListener(new NameTextWatcher(holder));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            // The tags are refreshed before any setText below. setText on nameEdit fires
            // NameTextWatcher, which writes into the item named by the tag. A stale tag would copy
            // this row's text into the item the view showed before.
            holder.referralEdit.setTag(position);
            holder.nameEdit.setTag(position);
        }
        TypeAdapterModel model = items.get(position);
        holder.titleView.setText(model.getTitle());
        // These two resets run before the type branches. A recycled row drops the edit field and
        // any click handler from its earlier type. Only type "2" shows nameEdit again, and only
        // type "1" sets a new handler. A type outside "0" to "4" gets just the title and these
        // resets.
        holder.nameEdit.setVisibility(View.GONE);
        holder.nameView.setOnClickListener(null);
        // the model type decides which of the row's views is shown
        if ("0".equals(model.getType())){
            holder.nameView.setVisibility(View.VISIBLE);
            holder.referralEdit.setVisibility(View.GONE);
            holder.referralLabel.setVisibility(View.GONE);
            // INVISIBLE keeps the arrow's space, so the text lines up with type "1" rows. GONE in
            // types "3" and "4" frees that space.
            holder.rightIcon.setVisibility(View.INVISIBLE);
            holder.nameView.setText(model.getName());
            holder.nameView.setHint("");
        }else if ("1".equals(model.getType())){
            holder.nameView.setVisibility(View.VISIBLE);
            holder.referralEdit.setVisibility(View.GONE);
            holder.referralLabel.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.nameView.setText(model.getName());
            if (listener != null){
                // The handler captures the final position, so the listener learns which row was
                // tapped. A tap on the third row calls onItemSelected(2).
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(position);
                    }
                });
            }
            holder.nameView.setHint("请选择");
        }else if ("2".equals(model.getType())){
            holder.nameEdit.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.referralEdit.setVisibility(View.GONE);
            holder.referralLabel.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.INVISIBLE);
            // This setText fires NameTextWatcher, which stores the trimmed text back into the same
            // model. A name of " abc " is saved as "abc" during the bind itself.
            holder.nameEdit.setText(model.getName());
        }else if ("3".equals(model.getType())){
            holder.referralLabel.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.referralEdit.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.GONE);
            holder.nameView.setText(model.getName());
            // Removes any drawable on all four sides of the name text.
            holder.nameView.setCompoundDrawables(null,null,null,null);
            holder.nameView.setHint("");
        }else if ("4".equals(model.getType())){
            holder.referralLabel.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.GONE);
            holder.referralEdit.setVisibility(View.GONE);
            holder.referralLabel.setText(model.getName());
            // The referral field's enabled state is taken from the model's isEdit flag.
            holder.referralEdit.setEnabled(model.isEdit());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        LinearLayout container;
        ImageView rightIcon;
        EditText referralEdit;
        TextView referralLabel;
        EditText nameEdit;
        TextView nameView;
    }
    /**
     * Stores referral edits. afterTextChanged reads the row position from referralEdit's tag and
     * sets that model's name. getView always sets the tag before the watcher is attached, so the
     * int unboxing finds a value.
     */
    private class ReferralTextWatcher  implements TextWatcher {
        ViewHolder holder = null;
        public ReferralTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            TypeAdapterModel bean;
            int tag=(int) holder.referralEdit.getTag();
            bean=items.get(tag);
            // The text is trimmed before storing, so typing " 12 " stores "12".
            bean.setName(s.toString().trim());
        }
    };
    /**
     * Stores name edits. It works the same way as the referral watcher but reads nameEdit's tag.
     * Any setText on nameEdit, including the one in getView, therefore also writes to the model.
     */
    private class NameTextWatcher  implements TextWatcher {
        ViewHolder holder = null;
        public NameTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            TypeAdapterModel bean;
            int tag=(int) holder.nameEdit.getTag();
            bean=items.get(tag);
            // Trimming means a field containing only spaces stores an empty name.
            bean.setName(s.toString().trim());
        }
    };
}
