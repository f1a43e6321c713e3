/*
 * Supplies the cells of the screening-date strip. Each cell shows one ScreenDay as its weekday
 * over its date, and it is styled as selected when its index equals selectedPosition.
 * MyHorizontalScrollView builds its row from getView. On a tap it sets selectedPosition and calls
 * getView again on the existing cells to restyle them.
 */
package com.braroza.cn.movie.common.view.horizontal;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.ScreenDay;

/**
 * One cell per screening day (weekday and date) for the date strip; the cell at selectedPosition
 * is shown selected.
 */
public class HorizontalAdapter extends BaseAdapter {
	private final Context context;
	private final List<ScreenDay> days;
	/**
	 * Written directly by the strip when a cell is tapped. It starts at 0, so the first day shows
	 * as selected until a tap changes it.
	 */
	public int selectedPosition;

	public HorizontalAdapter(Context context, List<ScreenDay> days) {
		this.context = context;
		this.days = days;
	}

	public int getCount() {
		// A null list counts as no cells.
		return days == null ? 0 : days.size();
	}

	public Object getItem(int position) {
		return days.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A reused convertView keeps its old views, so selection text, bold and indicator are set in
	 * both directions on every call; a cell that was selected is cleared when it no longer is.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.select_screenings_date_item_layout, parent, false);
		}
		ScreenDay day = days.get(position);
		TextView dayText = (TextView) view.findViewById(R.id.tv_date);
		dayText.setText(day.getWEEK() + "\n" + day.getSCN_DY());
		boolean selected = position == selectedPosition;
		dayText.setSelected(selected);
		dayText.getPaint().setFakeBoldText(selected);
		view.findViewById(R.id.iv_pager_control).setSelected(selected);
		return view;
	}
}
