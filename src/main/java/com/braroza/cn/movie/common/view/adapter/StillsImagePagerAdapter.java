/*
 * Pages still images from a list of paths and loads each image through a per-page listener rather
 * than letting ImageLoader display it. Each page inflates the seat_image_container layout and
 * builds the URL through ApiUrls. A StillsImageLoadingListener bound to the page's image view
 * places the result, and taps go to the registered StillsAdsClickListener with the pager position.
 * Infinite mode wraps positions onto the list, as the other pager adapters do. An empty list
 * yields zero pages.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StillsImagePagerAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> imageList;
	private boolean isInfiniteLoop;
	/**
	 * Captured once in the constructor, so later changes to the list's length are not seen by
	 * getCount or the wrap.
	 */
	private int size;
	private ImageLoader imageLoader = null;
	
	public StillsImagePagerAdapter(Context context, List<String> imageList) {
		mContext = context;
		this.imageList = imageList;
		size = imageList.size();
		isInfiniteLoop = true;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}
	
	private int getPosition(int position) {
		// For example size 5 and position 12 gives index 2. An empty list has no pages, so no
		// position reaches here.
		return isInfiniteLoop ? position % size : position;
	}
	
	private ViewGroup onCreateView(ViewGroup container, int position) {
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.seat_image_container, null);
		ImageView image = (ImageView) layout.findViewById(R.id.imageView_container);
		String url = ApiUrls.getImageUrl(imageList.get(getPosition(position)));
		StillsImageLoadingListener l = new StillsImageLoadingListener(this, image);
		// loadImage does not place the bitmap itself; the listener created just above sets the
		// placeholder first and then the loaded image.
		imageLoader.loadImage(url, l);
		// The listener is given the pager position, not the wrapped list index.
		StillsImageClickListener c = new StillsImageClickListener(this, position);
		image.setOnClickListener(c);
		container.addView(layout);
		return layout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// An empty list disables the MAX_VALUE count, so the count becomes 0 and getPosition never
		// takes a modulo by zero.
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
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
	
	public StillsImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	
	StillsAdsClickListener adsClickListener;

	public void setAdsClickListener(StillsAdsClickListener adsClickListener) {
		this.adsClickListener = adsClickListener;
	}
}
