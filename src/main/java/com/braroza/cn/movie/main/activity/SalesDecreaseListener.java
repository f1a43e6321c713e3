/*
 * Minus-button handler for one sales item. It lowers the item's count in salesCountMap and the
 * activity's pendingCount, updates the count text, and at zero removes the entry and disables the
 * button.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braroza.cn.movie.common.bean.Sales;
import com.braroza.cn.movie.R;

class SalesDecreaseListener implements View.OnClickListener {
	final SelectSalesActivity activity;
	private final Sales sales;
	private final TextView countView;
	private final ImageButton button;

	SalesDecreaseListener(SelectSalesActivity selectSalesActivity, Sales sales2, TextView textView, ImageButton imageButton) {
		activity = selectSalesActivity;
		sales = sales2;
		countView = textView;
		button = imageButton;
	}

	@Override
	public void onClick(View v) {
		int original = 0;
		if (activity.salesCountMap.containsKey(sales)) {
			original = activity.salesCountMap.get(sales);
		}
		// A count already at zero, or an item missing from the map, leaves everything unchanged.
		if (original > 0) {
			// pendingCount never goes below zero.
			if (activity.pendingCount > 0) {
				activity.pendingCount--;
			}
			original--;
			countView.setText(new StringBuilder(String.valueOf(original)).toString());
			if (original == 0) {
				if (activity.salesCountMap.containsKey(sales)) {
					activity.salesCountMap.remove(sales);
				}
				// Dropping the entry at zero keeps salesCountMap holding only positive counts.
				button.setImageResource(R.drawable.ic_minus_disabled);
				button.setClickable(false);
				return;
			}
			activity.salesCountMap.put(sales, original);
		}
	}
}
