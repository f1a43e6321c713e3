/*
 * Feeds the activity's coupon list into a list view with one row per coupon, showing its name,
 * number and expiry date, and highlights rows whose coupon is in the selected set. Each row's
 * check box gets a new CouponCheckClickListener bound to that row's coupon, so a recycled row acts
 * on the coupon it now shows.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.CouponDiscount;
import com.braroza.cn.movie.util.CommonUtils;

class CouponListAdapter extends BaseAdapter {
	final OrderConfirmActivity activity;

	CouponListAdapter(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null coupon list counts as empty, so the list has no rows until the activity assigns
		// one.
		if (activity.coupons != null)
			return activity.coupons.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponDiscount coupon = activity.coupons.get(position);
		if (coupon == null)
			return null;

		CouponViewHolder holder;
		// Only a new row inflates the layout and looks up its four views; a recycled row reuses
		// the holder kept in its tag.
		if (convertView == null) {
			holder = new CouponViewHolder(activity);
			convertView = activity.layoutInflater.inflate(
					R.layout.item_ticket_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.coupon_name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.coupon_code);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.coupon_time);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.ticket_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		holder.nameView.setText(coupon.getDSC_NM());
		holder.numberView.setText(coupon.getCPN_NO());
		String avl_to_dt = coupon.getAVL_TO_DT();
		// A value longer than eight characters is cut to its first eight, so it matches the
		// yyyyMMdd input pattern before conversion to yyyy-MM-dd.
		if (CommonUtils.isNotEmpty(avl_to_dt) && avl_to_dt.length() > 8)
			avl_to_dt = avl_to_dt.substring(0, 8);
		holder.dateView.setText(CommonUtils.convertDateFormat("yyyyMMdd",
				"yyyy-MM-dd", avl_to_dt));

		// Both branches set every color and the check box background, because a recycled view
		// still carries the styling of the coupon it showed last.
		if (activity.selectedCoupons.contains(coupon)) {
			holder.nameView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.numberView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.dateView.setTextColor(Color.parseColor("#ffDA281C"));
			holder.checkBox.setBackgroundResource(R.drawable.icon_checked);
		} else {
			holder.nameView.setTextColor(Color.parseColor("#ff636363"));
			holder.numberView.setTextColor(Color.parseColor("#ff636363"));
			holder.dateView.setTextColor(Color.parseColor("#ff636363"));
			holder.checkBox.setBackgroundResource(R.drawable.bg_ticket_item_cb);
		}

		holder.checkBox.setOnClickListener(new CouponCheckClickListener(this,
				coupon));
		return convertView;
	}
}
