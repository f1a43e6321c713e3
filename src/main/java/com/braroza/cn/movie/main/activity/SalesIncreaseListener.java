/*
 * Plus-button handler for one sales item: it raises the item's count in salesCountMap and the
 * activity's pendingCount, shows the new count and enables the paired minus button.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braroza.cn.movie.common.bean.Sales;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.R;

class SalesIncreaseListener implements View.OnClickListener {
	final SelectSalesActivity activity;
	private final Sales sales;
	private final TextView countView;
	private final ImageButton button;

	SalesIncreaseListener(SelectSalesActivity selectSalesActivity, Sales sales2, TextView textView, ImageButton imageButton) {
		activity = selectSalesActivity;
		sales = sales2;
		countView = textView;
		button = imageButton;
	}

	@Override
	public void onClick(View v) {
		int original = 0;
		// The total across all items is capped at storeLimit minus storeTodayBuy. For example, a
		// limit of 5 with 3 bought today allows 2, so a third tap shows the limit dialog filled
		// with 5, 3 and 2.
		if (activity.pendingCount >= activity.storeLimit - activity.storeTodayBuy) {
			DialogHelper.showMessageDialog(activity, activity.getResources().getString(R.string.select_sales_limit, new Object[] {
					Integer.valueOf(activity.storeLimit),
					Integer.valueOf(activity.storeTodayBuy),
					Integer.valueOf(activity.storeLimit - activity.storeTodayBuy) }));
			return;
		}
		activity.pendingCount++;
		if (activity.salesCountMap.containsKey(sales)) {
			original = activity.salesCountMap.get(sales);
		}
		original++;
		countView.setText(new StringBuilder(String.valueOf(original)).toString());
		activity.salesCountMap.put(sales, original);
		// original is at least 1 here, so the minus button is always enabled.
		if (original > 0) {
			button.setImageResource(R.drawable.ic_minus_enabled);
			button.setClickable(true);
		}
	}
}
