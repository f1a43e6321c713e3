/*
 * Completes a member-card change on the order screen. A failed refresh restores selectedMemberCard
 * from pendingMemberCard. Either way, the cancel control, pay amounts and card list are then
 * redrawn.
 */
package com.braroza.cn.movie.main.activity;

class OrderRefreshCallback implements ResultCallback {

	final OrderConfirmActivity activity;
	
	OrderRefreshCallback(OrderConfirmActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onResult(boolean succeeded) {
		if (!succeeded) {
			this.activity.selectedMemberCard = this.activity.pendingMemberCard;
		}
		this.activity.updateMemberCardCancel();
		this.activity.updatePayAmounts();
		this.activity.memberCardAdapter.notifyDataSetChanged();
	}
}
