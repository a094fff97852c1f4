/*
 * Shows the user's medical cards in the shared title/content item layout, with the hospital name
 * on top and the card number below. A view holder stored in the row's tag saves the findViewById
 * lookups when a row is reused.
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
import jalnedex.com.huaqiao_user.model.CardList;

/**
 * 诊疗卡列表的适配器: hospital name and card number of each bound card.
 */
public class CardAdapter extends BaseAdapter {
    private List<CardList> cards;
    private LayoutInflater inflater;

    public CardAdapter(Context context, List<CardList> cards) {
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
            holder = new CardHolder();
            holder.hospitalText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            // Reused rows always come from the branch above, so their tag is a CardHolder.
            holder = (CardHolder) convertView.getTag();
        }
        CardList card = cards.get(position);
        // A card with no hospital shows an empty name instead of failing on the null.
        holder.hospitalText.setText(card.getHospital() == null ? "" : card.getHospital().getName());
        holder.numberText.setText(card.getCardNumber());
        return convertView;
    }

    /**
     * Holds the two text views of one row, so they are looked up once per created row.
     */
    private class CardHolder {
        TextView hospitalText;
        TextView numberText;
    }
}
