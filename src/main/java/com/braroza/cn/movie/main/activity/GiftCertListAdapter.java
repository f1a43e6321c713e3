/*
 * Supplies the gift certificate rows for the order confirmation screen from the activity's
 * giftCards list. Each row shows the certificate number and its price followed by the yuan
 * character. A row that equals the activity's selectedGiftCard is drawn bold, in the highlight
 * color, with a ticked box; any other row is drawn in normal grey. Row views are recycled through
 * a GiftCertViewHolder kept in the view tag. One GiftCertClickListener per bind goes on both the
 * whole row and its radio button, so a tap on either starts the same selection flow.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braroza.cn.movie.common.bean.GiftCertificate;

class GiftCertListAdapter extends BaseAdapter {
    final OrderConfirmActivity activity;

    GiftCertListAdapter(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null giftCards list gives zero rows.
        return activity.giftCards != null ? activity.giftCards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftCertificate giftCard = activity.giftCards.get(position);
        if (giftCard == null) {
            return null;
        }
        GiftCertViewHolder holder;
        View view;
        // A new row inflates item_gift_card and caches its four text views and radio button; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new GiftCertViewHolder(activity);
            view = activity.layoutInflater.inflate(R.layout.item_gift_card, null);
            holder.titleView = (TextView)view.findViewById(R.id.title_view);
            holder.numberView = (TextView)view.findViewById(R.id.number_view);
            holder.labelView = (TextView)view.findViewById(R.id.label_view);
            holder.priceView = (TextView)view.findViewById(R.id.price_view);
            holder.radioButton = (RadioButton)view.findViewById(R.id.radio_button);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftCertViewHolder)view.getTag();
        }
        holder.numberView.setText(giftCard.getGFTCERT_NO());
        // The price is concatenated with "元", so a price of 50 shows as "50元".
        holder.priceView.setText(giftCard.getGFTCERT_PRICE() + "元");
        // Both branches reset the typeface, all four colors and the radio background, because a
        // recycled row may still carry the other state's styling.
        if (activity.selectedGiftCard != null && activity.selectedGiftCard.equals(giftCard)) {
            // 选中
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.numberView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.labelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.titleView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.numberView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.labelView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.priceView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.radioButton.setBackgroundResource(R.drawable.tickbox_select);
        } else {
            // 未选中
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.numberView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.labelView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.titleView.setTextColor(Color.parseColor("#ff636363"));
            holder.numberView.setTextColor(Color.parseColor("#ff636363"));
            holder.labelView.setTextColor(Color.parseColor("#ff636363"));
            holder.priceView.setTextColor(Color.parseColor("#ff636363"));
            holder.radioButton.setBackgroundResource(R.drawable.tickbox_normal);
        }
        // The row and its radio button share one listener instance, so both taps act on the same
        // gift certificate.
        GiftCertClickListener listener = new GiftCertClickListener(this, giftCard);
        view.setOnClickListener(listener);
        holder.radioButton.setOnClickListener(listener);
        return view;
    }

}
