/*
 * Completes a gift-card change. A failed refresh only restores selectedGiftCard from
 * pendingGiftCard. Success redraws the pay amounts, the gift-card cancel control and the card
 * list.
 */
package com.braroza.cn.movie.main.activity;

class PriceRefreshCallback implements ResultCallback {

	final OrderConfirmActivity activity;
	
	PriceRefreshCallback(OrderConfirmActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onResult(boolean succeeded) {
		if (!succeeded) {
			this.activity.selectedGiftCard = this.activity.pendingGiftCard;
		} else {
			this.activity.updatePayAmounts();
			this.activity.updateGiftCardCancel();
			this.activity.giftCardAdapter.notifyDataSetChanged();
		}
	}
}
