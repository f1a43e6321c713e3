/*
 * Selects a gift certificate on the order screen when its row or radio button is tapped.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.view.View;

import com.braroza.cn.movie.common.bean.GiftCertificate;
import com.braroza.cn.movie.util.DialogHelper;

// 礼品券点击事件
class GiftCertClickListener implements View.OnClickListener {
    private final GiftCertificate giftCert;
    final GiftCertListAdapter adapter;

    GiftCertClickListener(GiftCertListAdapter adapter, GiftCertificate giftCert) {
        this.adapter = adapter;
        this.giftCert = giftCert;
    }

    @Override
    public void onClick(View v) {
        // If no card is chosen yet and THIRD_AMT is not positive, a message says no gift card is
        // needed and nothing changes.
        if (adapter.activity.selectedGiftCard == null && adapter.activity.discountInfo != null && adapter.activity.discountInfo.getTHIRD_AMT() <= 0.0f) {
            DialogHelper.showMessage(adapter.activity,
                    R.string.alert_gift_card_no_need);
        } else if (adapter.activity.selectedGiftCard == null || (adapter.activity.selectedGiftCard != null && !adapter.activity.selectedGiftCard.getGFTCERT_NO().equals(giftCert.getGFTCERT_NO()))) {
            adapter.activity.selectedGiftCard = giftCert;
            adapter.activity.queryDiscount(new GiftCertSelectCallback(
                    this, giftCert));
        }
    }
}
