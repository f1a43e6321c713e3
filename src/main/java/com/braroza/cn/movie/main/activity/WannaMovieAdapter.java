/*
 * Binds WannaActivity.items to rows of the expect list, reading the list from the activity on
 * every call. Replacing activity.items and calling notifyDataSetChanged is therefore enough to
 * refresh. getView reuses rows through MovieViewHolder tags and fills poster, title, review, score
 * and count, buy button, type tags and background. It then attaches new listeners for buying,
 * toggling expect and opening details. Rows with BUY_FLAG "1" show score and buy count without a
 * checkbox. Other rows show open date, expect count and a checked checkbox, and keep the buy
 * button only for BUY_FLAG "2".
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

/**
 * 我要看——电影列表
 *
 */
class WannaMovieAdapter extends BaseAdapter {
	final WannaActivity activity;
	private LayoutInflater inflater;
	
	/**
	 * ctx supplies the LayoutInflater. activity supplies items, imageLoader and the context that
	 * the listeners use.
	 */
	public WannaMovieAdapter(WannaActivity activity, Context ctx) {
		this.activity = activity;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		return activity.items != null ? activity.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.items != null ? activity.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids do not identify rows; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieDetail movie = (MovieDetail) getItem(position);
		if (movie == null) {
			return null;
		}
		MovieViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the list attaches the row itself when getView returns
			// it.
			convertView = inflater.inflate(R.layout.ui_wanna_movie_item, null);
			holder = new MovieViewHolder(activity);
			holder.posterView = (ImageView) convertView.findViewById(R.id.movie_poster_img);
			holder.newFlagView = (ImageView) convertView.findViewById(R.id.movie_new_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.movie_name_text);
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.category_container_layout);
			holder.reviewView = (TextView) convertView.findViewById(R.id.movie_intro_text);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_text);
			holder.countView = (TextView) convertView.findViewById(R.id.schedule_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.flagLayout = (LinearLayout) convertView.findViewById(R.id.schedule_flag_layout);
			holder.buyButton = (Button) convertView.findViewById(R.id.buy_tickets_btn);
			convertView.setTag(holder);
		} else {
			// Recycled row: its tag holds the views cached at inflation. Every field below must be
			// reset so nothing from the previous movie remains.
			holder = (MovieViewHolder) convertView.getTag();
		}
		// 判断是否new
		if ("1".equals(movie.getIS_FIRST_SHOW())) {
			holder.newFlagView.setVisibility(View.VISIBLE);
		} else {
			holder.newFlagView.setVisibility(View.GONE);
		}
		// ApiUrls.getImageUrl turns the movie's image path into the URL that imageLoader loads
		// into the poster view.
		activity.imageLoader.displayImage(ApiUrls.getImageUrl(movie.getIMAGE_URL()), holder.posterView);
		holder.titleView.setText(movie.getMOV_NM());
		holder.reviewView.setText(movie.getMOV_ONE_LINE_RVW());

		// 我要看内容区显示分两种，可购票看到评分和购票量
		holder.buyButton.setVisibility(View.VISIBLE);
		// BUY_FLAG "1" marks a buyable movie. The else branch covers every other value and
		// distinguishes presale "2" inside it.
		if ("1".equals(movie.getBUY_FLAG())) {
			holder.checkBox.setVisibility(View.GONE);
			holder.scoreView.setText(movie.getMOV_RVW_SCORE_STATIS() + "分");// 评分+单位
			holder.countView.setText(movie.getBUYCOUNTSTR() + "购票");// 125330人购票
			holder.buyButton.setBackgroundResource(R.drawable.buy_ticket_btn);
		} else {
			// Rows in this list are expected movies, so the box starts checked. Unchecking it
			// triggers the cancel-expect request.
			holder.checkBox.setChecked(true);
			holder.checkBox.setVisibility(View.VISIBLE);// 待上映选中状态
			holder.scoreView.setText(movie.getOPEN_DY_STR());
			holder.countView.setText(movie.getEXPERTCOUNTSTR());
			// 根据是否可购票显示购票按钮，按钮分为两种：预售/特惠
			if ("2".equals(movie.getBUY_FLAG())) {// 可预售
				holder.buyButton.setBackgroundResource(R.drawable.grabtickets);
			} else {// 不可预售
				// This branch sets GONE; the button is made VISIBLE again before the branches for
				// every other row.
				holder.buyButton.setVisibility(View.GONE);
			}
		}
		//购票按钮点击监听
        holder.buyButton.setOnClickListener(new ScreeningClickListener(this,movie));

		// 电影类型显示
		holder.containerLayout.removeAllViews();
		// A type list that is empty, or holds only 2D, gets one invisible placeholder tag, which
		// still takes up space. Otherwise each non-2D type gets a visible tag. Example: [2D, IMAX]
		// shows only IMAX, and [2d] shows the placeholder.
		if (movie.getTYPELIST() == null || movie.getTYPELIST().size() == 0
                || (movie.getTYPELIST().size() ==1 && "2D".equals(movie.getTYPELIST().get(0).toUpperCase()))) {
			LinearLayout flex = (LinearLayout) inflater.inflate(R.layout.ui_search_category_item,null);
		    TextView category3 = (TextView) flex.findViewById(R.id.category_text);
			category3.setText("2D");
			category3.setVisibility(View.INVISIBLE);
			holder.containerLayout.addView(flex);
		} else {
			if (movie.getTYPELIST() != null && movie.getTYPELIST().size() > 0) {
				for (String category : movie.getTYPELIST()) {
					// Comparing the upper-cased name also drops lowercase 2d.
					if(!"2D".equals(category.toUpperCase())){
						LinearLayout flex = (LinearLayout) inflater.inflate(R.layout.ui_search_category_item,null);
					    TextView category3 = (TextView) flex.findViewById(R.id.category_text);
						category3.setText(category);
						holder.containerLayout.addView(flex);
					}
				}
			}
		}
		CheckBox cb = holder.checkBox;
		// 选中切换监听
		ExpectToggleClickListener toggleListener = new ExpectToggleClickListener(this,movie, position, cb);
		holder.checkBox.setOnClickListener(toggleListener);
		// The flag area toggles expect only when the checkbox is visible, that is, for rows whose
		// BUY_FLAG is not "1".
		if(cb.getVisibility()==View.VISIBLE){
			holder.flagLayout.setOnClickListener(toggleListener);
		} else {
			// setOnClickListener makes a view clickable even when given null, so
			// setClickable(false) must come after it. This clears what a recycled row kept from an
			// earlier binding.
			holder.flagLayout.setOnClickListener(null);
			holder.flagLayout.setClickable(false);
		}
		// 电影详情监听
		convertView.setOnClickListener(new MovieDetailClickListener2(this,movie));
		// A single row uses the middle background. With several rows only the last one gets the
		// last-row background. Example: with 3 rows, positions 0 and 1 are middle and 2 is last.
		if(getCount()==1){
			convertView.setBackgroundResource(R.drawable.checklist_middle_bg);
		}else{
			if(position == getCount()-1){
				convertView.setBackgroundResource(R.drawable.checklist_last_bg);
			}else{
				convertView.setBackgroundResource(R.drawable.checklist_middle_bg);
			}
		}
		return convertView;
	}
}
