package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.viewpager.DetailsScrollViewPager;
import com.braroza.cn.movie.main.fragment.MovieFrament;

/**
 * Content column of the movie home (banner, tabs, tab pager). The pager inside a scroll view has
 * no height of its own, so it is sized to the current tab's row count.
 */
public class ScrollLinearLayout extends LinearLayout {
	private DetailsScrollViewPager viewPager;
	private MovieFrament movieFragment;

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(DetailsScrollViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setMovieFragment(MovieFrament movieFragment) {
		this.movieFragment = movieFragment;
	}

	/** The banner header counts as shown while its layout is visible. */
	public boolean getHeaderVisible() {
		// Looked up each time. A missing layout counts as hidden.
		View header = findViewById(R.id.fragment_fragment_movie_content_adsLayout);
		return header != null && header.getVisibility() == View.VISIBLE;
	}

	public void refreshHeight() {
		// Does nothing until both the pager and the fragment are set.
		if (viewPager == null || movieFragment == null) {
			return;
		}
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Example: 5 rows with item_height 80 px make the pager 400 px tall. getDimension gives
		// pixels as a float, so the product is cast down.
		params.height = (int) (movieFragment.listSize * getResources().getDimension(R.dimen.item_height));
		viewPager.setLayoutParams(params);
	}
}
