/*
 * Lays out a movie's stills on the detail screen as a list of five-image rows, one row of
 * activity.stills per list item. Rows alternate between two layouts by position parity, each with
 * its own view-holder tag. Each image opens the viewer at its flattened index; null entries show a
 * flat colour and stay unclickable.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;

class StillAdapter extends BaseAdapter {
	
	/**
	 * Height of an even row plus the default layout margin. It is set only when an even row is
	 * inflated, and it is applied to the last row of either kind.
	 */
	private int itemHeight = 0;
	
	final MovieDetailsActivity activity;
	
	StillAdapter(MovieDetailsActivity context) {
		this.activity = context;
	}
	
	public View buildEvenRow(int position, View convertView, ViewGroup parent) {
		EvenStillRowHolder holder = null;
		if (convertView == null) {
			holder = new EvenStillRowHolder(this.activity);
			convertView = activity.mInflater.inflate(R.layout.movie_still_row_even, null);
			holder.still1 = (ImageView) convertView.findViewById(R.id.still1);
			holder.still2 = (ImageView) convertView.findViewById(R.id.still2);
			holder.still3 = (ImageView) convertView.findViewById(R.id.still3);
			holder.still4 = (ImageView) convertView.findViewById(R.id.still4);
			holder.still5 = (ImageView) convertView.findViewById(R.id.still5);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.movie_still_even);
			layoutRow(holder.rowLayout);
			convertView.setTag(R.id.item_frist, holder);
			int padding = (int) activity.getResources().getDimension(R.dimen.default_layout_margin);
			// itemHeight adds the default margin to the height read from the row's layout params.
			itemHeight = padding + ((AbsListView.LayoutParams) convertView.getLayoutParams()).height;
		} else {
			holder = (EvenStillRowHolder) convertView.getTag(R.id.item_frist);
		}
		
		ImageView[] stills = new ImageView[] {holder.still1, holder.still2, holder.still3, holder.still4, holder.still5};
		for (int i = 0; i < stills.length; i++) {
			// Listeners go on before the null check because setOnClickListener makes a view
			// clickable again. setClickable(false) must follow it to disable empty slots, and
			// redoing both on each bind resets recycled views.
			stills[i].setOnClickListener(new EvenStillClickListener(this, position, i));
		}
		for (int i = 0; i < 5; i++) {
			// Each row of activity.stills must hold at least five entries; a null entry marks an
			// empty slot.
			if (this.activity.stills[position][i] == null) {
				stills[i].setImageResource(R.color.color_5);
				stills[i].setClickable(false);
			} else {
				this.activity.imageLoader.displayImage(ApiUrls.getImageUrl(this.activity.stills[position][i]), stills[i]);
			}
		}
		
		// Only the last row is stretched to itemHeight and given a bottom padding of the default
		// margin.
		if (position == this.getCount() - 1) {
			int padding = (int) activity.getResources().getDimension(R.dimen.default_layout_margin);
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
			layoutParams.height = itemHeight;
			convertView.setPadding(20, 20, 20, padding);
			convertView.setLayoutParams(layoutParams);
		}
		
		return convertView;
	}
	
	public void layoutRow(LinearLayout row) {
		// Row height is half the device width less 50, plus 20: a 1080-pixel-wide screen gives
		// (1080 - 50) / 2 + 20 = 535.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (AppStateManager.getInstance().getDeviceWidth() - 50) / 2 + 20));
	}
	
	public View buildOddRow(int position, View convertView, ViewGroup parent) {
		OddStillRowHolder holder = null;
		if (convertView == null) {
			holder = new OddStillRowHolder(this.activity);
			convertView = activity.mInflater.inflate(R.layout.movie_still_row_odd, null);
			holder.still1 = (ImageView) convertView.findViewById(R.id.still1);
			holder.still2 = (ImageView) convertView.findViewById(R.id.still2);
			holder.still3 = (ImageView) convertView.findViewById(R.id.still3);
			holder.still4 = (ImageView) convertView.findViewById(R.id.still4);
			holder.still5 = (ImageView) convertView.findViewById(R.id.still5);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.movie_still_odd);
			layoutRow(holder.rowLayout);
			convertView.setTag(R.id.item_second, holder);
		} else {
			holder = (OddStillRowHolder) convertView.getTag(R.id.item_second);
		}
		
		// The odd layout's views are ordered still2 to still5, then still1, so column 0 lands in
		// still2 and column 4 in still1.
		ImageView[] stills = new ImageView[] {holder.still2, holder.still3, holder.still4, holder.still5, holder.still1};
		for (int i = 0; i < this.activity.stills[position].length; i++) {
			stills[i].setOnClickListener(new OddStillClickListener(this, position, i));
		}
		for (int i = 0; i < 5; i++) {
			if (this.activity.stills[position][i] == null) {
				stills[i].setImageResource(R.color.color_5);
				stills[i].setClickable(false);
			} else {
				this.activity.imageLoader.displayImage(ApiUrls.getImageUrl(this.activity.stills[position][i]), stills[i]);
			}
		}
		
		if (position == this.getCount() - 1) {
			int padding = (int) activity.getResources().getDimension(R.dimen.default_layout_margin);
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
			layoutParams.height = itemHeight;
			convertView.setPadding(20, 20, 20, padding);
			convertView.setLayoutParams(layoutParams);
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null stills array counts as zero rows.
		return activity.stills != null ? activity.stills.length : 0;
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
	public int getItemViewType(int position) {
		// Even positions use buildEvenRow and odd ones buildOddRow. Because getViewTypeCount
		// returns 2, the list recycles views only within a type, so each convertView carries the
		// tag its builder expects.
		return position % 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemViewType(position) == 0 
					? buildEvenRow(position, convertView, parent)
					: buildOddRow(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
