/*
 * Feeds the coupon list on the order confirmation screen from the activity's vouchers list. Each
 * row is drawn as selected or not by checking whether the coupon is in the activity's
 * selectedVouchers. Rows reuse inflated views through a CouponViewHolder kept in the view tag.
 * Each bind attaches a fresh CouponCheckListener for that row's coupon, so a recycled row's click
 * handler matches the coupon it now shows.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braroza.cn.movie.common.bean.CouponDetail;
import com.braroza.cn.movie.util.CommonUtils;

class CouponListAdapter2 extends BaseAdapter {
    final OrderConfirmActivity activity;

    CouponListAdapter2(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null vouchers list counts as empty, so the list shows no rows.
        return activity.vouchers != null ? activity.vouchers.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup arg2) {
        CouponDetail coupon = activity.vouchers.get(position);
        if (coupon == null) {
            return null;
        }
        CouponViewHolder holder;
        View view;
        // Only a new row is inflated and has its child views looked up; a recycled row takes the
        // holder stored in its tag. Because of that, the setText calls below must overwrite every
        // field the previous coupon left.
        if (convertView == null) {
            holder = new CouponViewHolder(activity);
            view = activity.layoutInflater.inflate(R.layout.item_coupon, null);
            holder.nameView = (TextView)view.findViewById(R.id.name_view);
            holder.numberView = (TextView)view.findViewById(R.id.number_view);
            holder.dateView = (TextView)view.findViewById(R.id.date_view);
            holder.checkBox = (CheckBox)view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CouponViewHolder)view.getTag();
        }
        holder.nameView.setText(coupon.getCPN_NM());
        holder.numberView.setText(coupon.getCPN_NO());
        // The expiry day is converted from yyyyMMdd to yyyy-MM-dd and shown after a "~ " prefix.
        holder.dateView.setText("~ " + CommonUtils.convertDateFormat(
                "yyyyMMdd", "yyyy-MM-dd", coupon.getUSE_TO_DY()));
        // Both branches set all three text colors and the checkbox background, because a recycled
        // row may still carry the other state's styling.
        if (activity.selectedVouchers.contains(coupon)) {
            holder.nameView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.numberView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.dateView.setTextColor(Color.parseColor("#ffDA281C"));
            holder.checkBox.setBackgroundResource(R.drawable.check_select);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#ff636363"));
            holder.numberView.setTextColor(Color.parseColor("#ff636363"));
            holder.dateView.setTextColor(Color.parseColor("#ff636363"));
            holder.checkBox.setBackgroundResource(R.drawable.check_normal);
        }
        holder.checkBox.setOnClickListener(new CouponCheckListener(this, coupon));
        return view;
    }
}
