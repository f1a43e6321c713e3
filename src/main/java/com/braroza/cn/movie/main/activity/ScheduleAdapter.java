/*
 * List adapter that draws one poster row per entry of the activity's schedules list. It reads that
 * field on every call, so it follows whatever list the field holds at redraw. Rows are recycled
 * through a PosterViewHolder kept as the view tag. Each poster is sized to half the header
 * poster's measured size and loaded by the activity's imageLoader from the entry's FILE_PATH.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.R;

class ScheduleAdapter extends BaseAdapter {
	final SelectScreeningsActivity activity;

	private LayoutInflater inflater;

	public ScheduleAdapter(SelectScreeningsActivity activity, Context context) {
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows.
		return activity.schedules != null ? activity.schedules.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so callers needing a row's
		// data must index activity.schedules themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieSchedule schedule=activity.schedules.get(position);
		

		PosterViewHolder viewHolder;
		if (convertView == null) {
			
			viewHolder = new PosterViewHolder(activity);
			// poster list item layout
			convertView = this.inflater.inflate(R.layout.select_screenings_movie_item_layout, null);

			viewHolder.posterView = (ImageView) convertView
					.findViewById(R.id.iv_movie);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PosterViewHolder) convertView.getTag();
		}
		
		// Sizes are applied on every bind, recycled or new, so each row follows the poster's
		// current measured size.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.posterView
				.getLayoutParams();
		params.width = activity.posterImage.getMeasuredWidth()/2;
		params.height = activity.posterImage.getMeasuredHeight()/2;
		viewHolder.posterView.setLayoutParams(params);
		
		// 显示电影海报
		activity.imageLoader
				.displayImage(ApiUrls.getImageUrl(schedule.getFILE_PATH()),
						viewHolder.posterView);
		return convertView;

	}

}
