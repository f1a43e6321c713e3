/*
 * Adapts HotActivity's movies list to rows of the hot movie list. It reads the list from the
 * activity on each call, so a list replaced by HotMoviesHandler shows after notifyDataSetChanged.
 * Rows are recycled through a HotMovieViewHolder stored as the view tag. Each bind sets every view
 * and listener again, because a recycled row may have shown another movie. Each row gets three
 * listeners: buy opens screenings, the check box toggles want-to-see, and the row itself opens the
 * movie detail.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieDetail;

class HotMovieAdapter extends BaseAdapter {
	final HotActivity activity;
	private LayoutInflater inflater;

	public HotMovieAdapter(HotActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before the first load.
		return (activity.movies != null) ? activity.movies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (activity.movies != null) ? activity.movies.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieDetail movie = activity.movies.get(position);
		if (movie == null) {
			return null;
		}
		HotMovieViewHolder holder;
		// Only a freshly inflated row runs findViewById; a recycled one takes its holder from the
		// tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_list_item, null);

			holder = new HotMovieViewHolder(this.activity);
			holder.posterImage = (ImageView) convertView
					.findViewById(R.id.poster_imageview);
			holder.flagImage = (ImageView) convertView
					.findViewById(R.id.movie_flag_image);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.movie_title_text);
			holder.typeContainer = (LinearLayout) convertView
					.findViewById(R.id.movie_type_container);
			holder.oneLineReviewText = (TextView) convertView
					.findViewById(R.id.one_comment_text);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.score_text);
			holder.countText = (TextView) convertView
					.findViewById(R.id.wanna_see_count);
			holder.expectCheckBox = (CheckBox) convertView
					.findViewById(R.id.wanna_see_btn);
			holder.expectLayout = (LinearLayout) convertView
					.findViewById(R.id.wanna_see_layout);
			holder.buyButton = (Button) convertView.findViewById(R.id.qudq_btn);
			convertView.setTag(holder);
		} else {
			holder = (HotMovieViewHolder) convertView.getTag();
		}

		if ("1".equals(movie.getIS_FIRST_SHOW())) {
			holder.flagImage.setVisibility(View.VISIBLE);
		} else {
			holder.flagImage.setVisibility(View.GONE);
		}
		activity.imageLoader.displayImage(
				ApiUrls.getImageUrl(movie.getIMAGE_URL()), holder.posterImage);
		holder.titleText.setText(movie.getMOV_NM());
		holder.oneLineReviewText.setText(movie.getMOV_ONE_LINE_RVW());

		// BUY_FLAG "1" hides the check box and shows the score and buy count. Otherwise the score
		// text shows the opening date, and the count text shows the want-to-see count.
		if ("1".equals(movie.getBUY_FLAG())) {
			holder.expectCheckBox.setVisibility(View.GONE);
			holder.buyButton.setBackgroundResource(R.drawable.btn_buy);
			holder.scoreText.setText(movie.getMOV_RVW_SCORE_STATIS() + "");
			holder.countText.setText(movie.getBUYCOUNTSTR() + "");
		} else {
			holder.scoreText.setText(movie.getOPEN_DY_STR());
			holder.expectCheckBox.setVisibility(View.VISIBLE);
			if ("1".equals(movie.getIS_USER_EXPERTED())) {
				holder.expectCheckBox.setBackgroundResource(R.drawable.cbox_selected);
			} else {
				holder.expectCheckBox.setBackgroundResource(R.drawable.cbox_normal);
			}
			holder.countText.setText(movie.getEXPERTCOUNTSTR());
			holder.buyButton.setBackgroundResource(R.drawable.btn_buy_notyet);
		}
		holder.buyButton.setOnClickListener(new ScreeningsClickListener(this,
				movie));
		// Type chips are rebuilt from scratch, since a recycled row still holds the chips of its
		// last movie.
		holder.typeContainer.removeAllViews();
		// With no types, or a single empty type, one invisible chip is added. Unlike GONE,
		// INVISIBLE still takes its place in the layout.
		if (movie.getTYPELIST() == null || movie.getTYPELIST().size() == 0
				|| (movie.getTYPELIST().size() == 1 && "".equals(movie
						.getTYPELIST().get(0).toUpperCase()))) {
			LinearLayout typeLayout = (LinearLayout) inflater.inflate(
					R.layout.movie_type, null);
			TextView typeText = (TextView) typeLayout
					.findViewById(R.id.type_text);
			typeText.setText("");
			typeText.setVisibility(View.INVISIBLE);
			holder.typeContainer.addView(typeLayout);
		} else if (movie.getTYPELIST() != null
				&& movie.getTYPELIST().size() > 0) {
			for (String type : movie.getTYPELIST()) {
				// Empty entries among several types are skipped; toUpperCase leaves a string empty
				// only if it was already empty.
				if ("".equals(type.toUpperCase())) {
					continue;
				}
				LinearLayout typeLayout = (LinearLayout) inflater.inflate(
						R.layout.movie_type, null);
				TextView typeText = (TextView) typeLayout
						.findViewById(R.id.type_text);
				typeText.setText(type);
				holder.typeContainer.addView(typeLayout);
			}
		}
		ExpectClickListener expectListener = new ExpectClickListener(this,
				movie, holder.countText, holder.expectCheckBox);
		holder.expectCheckBox.setOnClickListener(expectListener);
		// In Android, setOnClickListener marks the view clickable even when given null, so
		// setClickable(false) must follow it for rows without a check box.
		if(holder.expectCheckBox.getVisibility() == View.VISIBLE){
			holder.expectLayout.setOnClickListener(expectListener);
		} else {
			holder.expectLayout.setOnClickListener(null);
			holder.expectLayout.setClickable(false);
		}
		convertView.setOnClickListener(new MovieDetailClickListener(this, movie));
		// A lone row, and every row except the last, gets item_round_bg, and the last row gets
		// item_bottom_bg. With three rows, positions 0 and 1 are round and position 2 is bottom.
		if (getCount() == 1) {
			convertView.setBackgroundResource(R.drawable.item_round_bg);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.item_bottom_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.item_round_bg);
		}
		return convertView;
	}
}
