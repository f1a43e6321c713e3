/*
 * Feeds the activity's member cards into a list view, reusing the gift-certificate row layout and
 * holder. Each row shows the card name and number, then an expiry date for type "02" cards or the
 * usable balance for other types. The card equal to selectedMemberCard is drawn bold and red. The
 * whole row and its radio button share one MemberCardClickListener bound to that row's card.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.MemberCard;
import com.braroza.cn.movie.util.CommonUtils;

class MemberCardListAdapter extends BaseAdapter {
	final OrderConfirmActivity activity;

	MemberCardListAdapter(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null card list counts as empty.
		if (activity.memberCards != null) {
			return activity.memberCards.size();
		} else {
			return 0;
		}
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
		MemberCard memberCard = activity.memberCards.get(position);
		if (memberCard == null) {
			return null;
		}
		GiftCertViewHolder holder;
		// New rows inflate the layout and cache their five views in the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			holder = new GiftCertViewHolder(activity);
			convertView = activity.layoutInflater.inflate(
					R.layout.item_giftcert_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.gift_cert_title);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.gift_cert_number);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.gift_cert_label);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.gift_cert_amount);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.giftcert_item_rb);
			convertView.setTag(holder);
		} else {
			holder = (GiftCertViewHolder) convertView.getTag();
		}

		holder.titleView.setText(memberCard.getMBR_CRD());
		holder.numberView.setText(memberCard.getMBR_CRD_NO());
		if ("02".equals(memberCard.getMBR_CRD_TYP_CD())) {
			holder.labelView.setText("有效期:");
			String avlToDt = memberCard.getAVL_TO_DY();
			// A date of eight or more characters with no dash is rebuilt from its first eight
			// characters as yyyy-MM-dd. Values that already contain a dash or are shorter than
			// eight characters are shown unchanged.
			if (CommonUtils.isNotEmpty(avlToDt) && avlToDt.length() > 7
					&& !avlToDt.contains("-")) {
				avlToDt = new StringBuilder(avlToDt.substring(0, 4))
						.append("-").append(avlToDt.substring(4, 6)).append("-")
						.append(avlToDt.substring(6, 8)).toString();
			}
			holder.priceView.setText(avlToDt);
		} else {
			holder.labelView.setText("余额:");
			// The balance is shown as returned, followed by a unit suffix.
			holder.priceView.setText(new StringBuilder(String.valueOf(memberCard
					.getUSE_ABL_RAMT())).append("元").toString());
		}

		// Selection is compared with equals. Every typeface, color and radio background is set in
		// both branches, so a recycled row loses the previous card's styling.
		if ((activity.selectedMemberCard != null)
				&& (activity.selectedMemberCard.equals(memberCard))) {
			holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.numberView.setTypeface(Typeface
					.defaultFromStyle(Typeface.BOLD));
			holder.labelView.setTypeface(Typeface
					.defaultFromStyle(Typeface.BOLD));
			holder.priceView.setTypeface(Typeface
					.defaultFromStyle(Typeface.BOLD));
			holder.titleView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.numberView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.labelView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.priceView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.radioButton.setBackgroundResource(R.drawable.bg_giftcert_item_rb);
		} else {
			holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.numberView.setTypeface(Typeface
					.defaultFromStyle(Typeface.NORMAL));
			holder.labelView.setTypeface(Typeface
					.defaultFromStyle(Typeface.NORMAL));
			holder.priceView.setTypeface(Typeface
					.defaultFromStyle(Typeface.NORMAL));
			holder.titleView.setTextColor(Color.parseColor("#ff636363"));
			holder.numberView.setTextColor(Color.parseColor("#ff636363"));
			holder.labelView.setTextColor(Color.parseColor("#ff636363"));
			holder.priceView.setTextColor(Color.parseColor("#ff636363"));
			holder.radioButton
					.setBackgroundResource(R.drawable.bg_giftcert_item_rb_normal);
		}

		// One listener serves both the row and its radio button, so tapping either runs the same
		// checks for this card. Setting it also replaces any listener a recycled row still had.
		MemberCardClickListener listener = new MemberCardClickListener(this,
				memberCard);
		convertView.setOnClickListener(listener);
		holder.radioButton.setOnClickListener(listener);
		return convertView;
	}
}
