/*
 * Each page inflates the image_container layout and turns its list entry into a URL through
 * ApiUrls. The shared ImageLoader then displays that URL in the page's image view, and taps go to
 * the registered ImageAdsClickListener. The layout returned from instantiateItem is added to the
 * container there and removed again in destroyItem. That same layout serves as the page key
 * checked by isViewFromObject. Unlike the banner adapter, an empty list yields no pages at all
 * rather than a placeholder.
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

/**
 * Image pager over plain paths; in infinite mode over a non-empty list getCount is Integer.MAX_VALUE
 * and positions wrap onto the list.
 */
public class ImagePagerAdapter extends PagerAdapter {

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
	
	public ImagePagerAdapter(Context context, List<String> imageList) {
		mContext = context;
		this.imageList = imageList;
		size = imageList.size();
		isInfiniteLoop = true;
		imageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(context);
	}
	
	private int getPosition(int position) {
		// For example size 4 and position 10 gives index 2. An empty list has no pages, so no
		// position reaches here.
		return isInfiniteLoop ? position % size : position;
	}
	
	private ViewGroup onCreateView(ViewGroup container, int position) {
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.image_container, null);
		ImageView image = (ImageView) layout.findViewById(R.id.imageView_container);
		String url = ApiUrls.getImageUrl(imageList.get(getPosition(position)));
		imageLoader.displayImage(url, image);
		// The listener is given the pager position, not the wrapped list index, so in infinite
		// mode it can be larger than the list.
		ImageClickListener l = new ImageClickListener(this, position);
		image.setOnClickListener(l);
		container.addView(layout);
		return layout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// An empty list disables the MAX_VALUE count, so the count becomes 0 and onCreateView
		// never indexes an empty list.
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
	
	/**
	 * Returns this so it can be chained onto the constructor; getCount and getPosition read the
	 * flag on every call.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	
	ImageAdsClickListener adsClickListener;

	public void setAdsClickListener(ImageAdsClickListener adsClickListener) {
		this.adsClickListener = adsClickListener;
	}
}
