/*
 * Handles a tap on a day in the date strip. It marks that item's date text as selected and bold,
 * and its arrow as selected. It then stores the position and label on the activity and loads the
 * schedule for that day's SCN_DY.
 */
package com.braroza.cn.movie.main.activity;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroza.cn.movie.common.view.OnItemTapListener;
import com.braroza.cn.movie.R;

class DateItemClickListener implements OnItemTapListener {
	final SelectScreeningsActivity activity;

	DateItemClickListener(SelectScreeningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemTap(View view, int position) {
		TextView dayText = (TextView) view.findViewById(R.id.tv_date);
		ImageView greenArrow = (ImageView) view.findViewById(R.id.iv_pager_control);
		TextPaint paint = dayText.getPaint();

		// 日期以粗体显示
		dayText.setSelected(true);
		paint.setFakeBoldText(true);

		// 排片时刻表的日期箭头
		greenArrow.setSelected(true);

		// Only the field is set here; the adapter is not told to redraw.
		activity.horizontalAdapter.selectedPosition = position;
		// ReservationNavigateHandler sends this label on as selectedDateStr.
		activity.text=dayText.getText().toString();

		activity.loadScheduleList(activity.cinemaGroups.get(position)
				.getSCN_DY());		
	}
}
