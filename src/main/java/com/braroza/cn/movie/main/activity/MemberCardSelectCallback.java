/*
 * Completes a member card choice after the discount query. On OK the card becomes pending and
 * selected and gets its password back from extraParams, and the amounts, cancel control and
 * adapter are refreshed. Otherwise the selection reverts to pendingMemberCard and nothing is
 * redrawn.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MemberCard;

/**
 * 选择会员卡后执行操作。
 */
class MemberCardSelectCallback implements ResultCallback {

	final MemberCardBindResponseHandler parent;

	private final MemberCard memberCard;

	MemberCardSelectCallback(MemberCardBindResponseHandler outer, MemberCard memberCard) {
		this.parent = outer;
		this.memberCard = memberCard;
	}

	@Override
	public void onResult(boolean isOK) {
		if (isOK) {
			parent.activity.pendingMemberCard = memberCard;
			parent.activity.selectedMemberCard = memberCard;
			parent.activity.selectedMemberCard.setMEMBER_CARD_PWD((String) parent.activity.extraParams.get(memberCard.getMBR_CRD_NO()));

			parent.activity.updatePayAmounts();
			parent.activity.updateMemberCardCancel();

			parent.activity.memberCardAdapter.notifyDataSetChanged();
		} else {
			parent.activity.selectedMemberCard = parent.activity.pendingMemberCard;
		}
	}

}
