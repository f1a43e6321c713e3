/*
 * Decides whether a tapped member card may be selected. If it may, the listener either asks for
 * the card's password or, when extraParams already holds an entry under the card number, selects
 * the card and requests a new discount. The checks run in order: points limit, usable balance,
 * conflict with a chosen gift card, and whether anything is left to pay.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.MemberCard;
import com.braroza.cn.movie.util.DialogHelper;

class MemberCardClickListener implements View.OnClickListener {
	final MemberCardListAdapter adapter;
	private final MemberCard card;

	MemberCardClickListener(MemberCardListAdapter adapter, MemberCard card) {
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// The points-limit message appears only while no member card is chosen and THIRD_AMT is
		// zero or less.
		if ((adapter.activity.selectedMemberCard == null)
				&& (adapter.activity.discountInfo != null)
				&& (adapter.activity.discountInfo.getTHIRD_AMT() <= 0)) {
			DialogHelper.showMessage(adapter.activity,
					R.string.warning_title_points_excess);
		} else if ((!"02".equals(card.getMBR_CRD_TYP_CD()))
				&& (Float.parseFloat(card.getUSE_ABL_RAMT()) <= 0)) {
			DialogHelper.showMessage(adapter.activity,
					R.string.warning_title_balance_insufficient);
		} else {
			if (adapter.activity.selectedGiftCard != null) {
				DialogHelper.showMessage(adapter.activity,
						R.string.warning_title_member_card_conflict);
				return;
			}

			// When nothing is left to pay, a card with type code "01" may still be picked,
			// provided discount info reports a positive TOT_STORE_CNT.
			if ((adapter.activity.selectedMemberCard == null)
					&& (!adapter.activity.isPaymentRequired())
					&& (!card.getMBR_CRD_TYP_CD().equals("01") || (adapter.activity.discountInfo == null) || (adapter.activity.discountInfo
							.getTOT_STORE_CNT() <= 0))) {
				DialogHelper.showMessage(adapter.activity,
						R.string.warning_title_can_not_checkout);
				return;
			}

			if (!adapter.activity.extraParams.containsKey(card.getMBR_CRD_NO())) {
				DialogHelper.showInputDialog(adapter.activity, "验证会员卡",
						"请输入会员卡密码", 129,
						new MemberPasswordInputCallback(this, card));
			} else {
				adapter.activity.selectedMemberCard = card;
				adapter.activity
						.queryDiscount(new MemberCardSelectCallback2(this, card));
			}
		}
	}
}
