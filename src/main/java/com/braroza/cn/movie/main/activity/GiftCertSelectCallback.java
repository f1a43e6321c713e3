/*
 * Completes a gift certificate pick once the discount query answers. On success the card becomes
 * both pending and selected, the pay amounts and gift-card cancel state update, and the list
 * redraws. On failure selectedGiftCard reverts to pendingGiftCard, the last card that passed.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.GiftCertificate;

class GiftCertSelectCallback implements ResultCallback {
    private final GiftCertificate giftCert;
    final GiftCertClickListener listener;

    GiftCertSelectCallback(GiftCertClickListener listener, GiftCertificate giftCert) {
        this.listener = listener;
        this.giftCert = giftCert;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            listener.adapter.activity.pendingGiftCard = giftCert;
            listener.adapter.activity.selectedGiftCard = giftCert;
            listener.adapter.activity.updatePayAmounts();
            listener.adapter.activity.updateGiftCardCancel();
            listener.adapter.notifyDataSetChanged();
        } else {
            listener.adapter.activity.selectedGiftCard = listener.adapter.activity.pendingGiftCard;
        }
    }
}
