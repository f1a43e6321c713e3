/*
 * Pages a fixed array of drawable resource ids with no looping, one page per id. Each page
 * inflates the intro_container layout, which holds the image and a close button. Only the last
 * page shows the button, wired to the listener passed to setOnClick.
 */
package com.braroza.cn.movie.common.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;

public class IntroAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private int[] imageList;
	private int size;
	private View.OnClickListener onClickListener;
	
	public IntroAdapter(Context context, int[] imageList) {
		this.imageList = imageList;
		size = imageList.length;
		mInflater = LayoutInflater.from(context);
	}
	
	private ViewGroup onCreateView(ViewGroup container, int position) {
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.intro_container, null);
		ImageView image = (ImageView) layout.findViewById(R.id.imageView_container);
		Button closeButton = (Button) layout.findViewById(R.id.button_close);
		image.setImageResource(imageList[position]);
		// With three images only position 2 shows the button. The listener is attached when that
		// page is created, so setOnClick must run before the last page is instantiated.
		if (position == getCount() - 1) {
			closeButton.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				closeButton.setOnClickListener(onClickListener);
			}
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no layout space on earlier
			// pages.
			closeButton.setVisibility(View.GONE);
		}
		container.addView(layout);
		return layout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A position at or beyond the array length returns null, which keeps imageList[position]
		// in bounds.
		return position < getCount() ? onCreateView(container, position) : null;
	}
	
	public void setOnClick(View.OnClickListener l) {
		onClickListener = l;
	}
}
