/*
 * Builds a horizontal row of date cells from a HorizontalAdapter inside one LinearLayout, the
 * single child a HorizontalScrollView may hold. A tap stores the cell's index as the adapter's
 * selectedPosition, restyles every cell through getView, then reports the tapped cell and its
 * index. initData must run before any tap can happen, since select uses the stored adapter.
 */
package com.braroza.cn.movie.common.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.braroza.cn.movie.common.view.OnItemTapListener;

/**
 * Horizontal date picker: lays out one cell per day from its adapter in a row; a tapped cell
 * becomes the only selected one and is reported with its position.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private final LinearLayout container;
	private HorizontalAdapter adapter;
	private OnItemTapListener onItemTapListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setOnItemClickListener(OnItemTapListener l) {
		onItemTapListener = l;
	}

	/**
	 * The number of cells comes from count, not from adapter.getCount(). The row is emptied first
	 * and then rebuilt, and each click listener keeps its own final copy of the index.
	 */
	public void initData(HorizontalAdapter adapter, int count) {
		this.adapter = adapter;
		container.removeAllViews();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View cell = adapter.getView(i, null, container);
			cell.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					select(position);
				}
			});
			container.addView(cell);
		}
	}

	public void setAdapter(HorizontalAdapter adapter, int count) {
		initData(adapter, count);
	}

	private void select(int position) {
		adapter.selectedPosition = position;
		for (int i = 0; i < container.getChildCount(); i++) {
			// Passing the existing child as convertView makes the adapter restyle that cell in
			// place instead of inflating a new one.
			adapter.getView(i, container.getChildAt(i), container);
		}
		if (onItemTapListener != null) {
			onItemTapListener.onItemTap(container.getChildAt(position), position);
		}
	}
}
