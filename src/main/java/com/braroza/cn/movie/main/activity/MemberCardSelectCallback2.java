/*
 * Finishes a member card selection after the discount query. On success the card becomes both the
 * pending and the selected card and gets the password stored in extraParams under its number; then
 * updatePayAmounts and updateMemberCardCancel run before the list redraws. On failure,
 * selectedMemberCard goes back to pendingMemberCard.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MemberCard;

class MemberCardSelectCallback2 implements ResultCallback {
	final MemberCardClickListener handler;
	private final MemberCard card;

	MemberCardSelectCallback2(MemberCardClickListener handler, MemberCard card) {
		this.handler = handler;
		this.card = card;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			handler.adapter.activity.pendingMemberCard = card;
			handler.adapter.activity.selectedMemberCard = card;
			handler.adapter.activity.selectedMemberCard
					.setMEMBER_CARD_PWD((String) handler.adapter.activity.extraParams
							.get(card.getMBR_CRD_NO()));
			handler.adapter.activity.updatePayAmounts();
			handler.adapter.activity.updateMemberCardCancel();
			handler.adapter.notifyDataSetChanged();
		} else {
			handler.adapter.activity.selectedMemberCard = handler.adapter.activity.pendingMemberCard;
		}
	}
}
