/*
 * Inflates the row's layout into itself and keeps no view references. Each setter finds its target
 * view by id on every call and passes the visibility constant or click listener straight to it.
 */
package com.braroza.cn.movie.common.view.reside.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.braroza.cn.movie.R;

/**
 * Side-menu row with two buttons, "my orders" (with the unpaid-order badge) and "my cards".
 */
public class OrderCardsResideMenuItem extends LinearLayout {

	public OrderCardsResideMenuItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ordercards_residemenu_item, this);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setBadgeVisibility(int visibility) {
		findViewById(R.id.iv_badge).setVisibility(visibility);
	}

	public void setMyOrdersOnClickListener(View.OnClickListener l) {
		findViewById(R.id.my_orders_layout).setOnClickListener(l);
	}

	public void setMyCardsOnClickListener(View.OnClickListener l) {
		findViewById(R.id.my_cards_layout).setOnClickListener(l);
	}
}
