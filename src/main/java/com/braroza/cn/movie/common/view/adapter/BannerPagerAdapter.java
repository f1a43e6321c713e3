/*
 * Pages banner images taken from MovieFileLink file paths. Each page inflates the image_container
 * layout and builds an image URL through ApiUrls. The shared ImageLoader then displays that URL,
 * and taps go to the registered BannerAdsClickListener. In infinite mode the page count is
 * Integer.MAX_VALUE and positions wrap onto the list. An empty list shows the not-available
 * placeholder with no click handling. The layout returned from instantiateItem is both the page
 * key and the view that destroyItem removes.
 */
package com.braroza.cn.movie.common.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieFileLink;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MovieFileLink> imageList;
	private boolean isInfiniteLoop;
	/**
	 * Captured once in the constructor, so later changes to the list's length are not seen by
	 * getCount or the wrap.
	 */
	private int size;
	private ImageLoader imageLoader;
	
	public BannerPagerAdapter(Context context, List<MovieFileLink> imageList) {
		mContext = context;
		this.imageList = imageList;
		size = imageList.size();
		isInfiniteLoop = true;
		imageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * In infinite mode this wraps a pager position onto the list; for example size 3 and position
	 * 7 gives index 1.
	 */
	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}
	
	private ViewGroup onCreateView(ViewGroup container, int position) {
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.image_container, null);
		ImageView image = (ImageView) layout.findViewById(R.id.imageView_container);
		// An empty list gets the placeholder and no listener, which also keeps getPosition from
		// dividing by zero.
		if (size == 0) {
			image.setImageResource(R.drawable.img_not_available);
		} else {
			String url = ApiUrls.getImageUrl(imageList.get(getPosition(position)).getFILE_PATH());
			imageLoader.displayImage(url, image);
			// The listener is given the pager position, not the wrapped list index, so in infinite
			// mode it can be larger than the list.
			BannerClickListener l = new BannerClickListener(this, position);
			image.setOnClickListener(l);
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
		// Non-infinite mode reports at least one page so an empty list still shows its
		// placeholder; infinite mode reports MAX_VALUE even when the list is empty.
		return isInfiniteLoop ? Integer.MAX_VALUE : (size > 0 ? size : 1);
	}

	public boolean isInfiniteLoop() {
		return this.isInfiniteLoop;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A position at or beyond getCount returns null and creates no page.
		return position < getCount() ? onCreateView(container, position) : null;
	}
	
	/**
	 * Returns this so it can be chained onto the constructor; getCount and getPosition read the
	 * flag on every call.
	 */
	public BannerPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	
	BannerAdsClickListener adsClickListener;

	public void setAdsClickListener(BannerAdsClickListener adsClickListener) {
		this.adsClickListener = adsClickListener;
	}
}
