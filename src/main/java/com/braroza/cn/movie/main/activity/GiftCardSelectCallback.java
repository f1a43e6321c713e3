/*
 * Finishes a gift card choice after the discount query. On OK the card becomes both pending and
 * selected, and the amounts and cancel control are updated; otherwise the selection falls back to
 * pendingGiftCard. Both ways refresh the list and hide loading.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.GiftCertificate;

/**
 * 选择礼品卡后执行操作的回调。
 */
class GiftCardSelectCallback implements ResultCallback {

	final GiftCardCheckResponseHandler parent;

	private final GiftCertificate giftCard;

	GiftCardSelectCallback(GiftCardCheckResponseHandler outer, GiftCertificate giftCard) {
		this.parent = outer;
		this.giftCard = giftCard;
	}

	@Override
	public void onResult(boolean isOK) {
		if (isOK) {
			parent.parent.activity.pendingGiftCard = giftCard;
			// 选择该礼品卡并刷新
			parent.parent.activity.selectedGiftCard = giftCard;

			parent.parent.activity.updatePayAmounts();
			parent.parent.activity.updateGiftCardCancel();
		} else {
			parent.parent.activity.selectedGiftCard = parent.parent.activity.pendingGiftCard;
		}

		parent.parent.activity.refreshGiftCardList();
		parent.parent.activity.dismissLoading();
	}

}
