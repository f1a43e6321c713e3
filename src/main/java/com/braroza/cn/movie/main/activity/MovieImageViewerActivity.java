/*
 * Shows the image URLs passed in the intent's image_list in a pager that starts at the passed
 * position, with a 1-based n/total counter. Page changes go to ImageViewerPageListener and image
 * taps to ImageViewerCloseListener, both built with this activity.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.view.adapter.StillsImagePagerAdapter;
import com.braroza.cn.movie.common.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;

/**
 * 剧照轮播
 */
public class MovieImageViewerActivity extends BaseActivity{
	
	private AutoScrollViewPager viewPager;
	TextView pageIndexText;
	private StillsImagePagerAdapter pagerAdapter;
	
	private int position = 0;
	ArrayList<String> imageList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stills_viewer);
		
		viewPager = (AutoScrollViewPager) (findViewById(R.id.view_pager));
		pageIndexText = (TextView) findViewById(R.id.page_index_text);
		
		Intent i = getIntent();
		if(i!=null){
			position = i.getIntExtra("position", 0);
			imageList = i.getStringArrayListExtra("image_list");
		}
		
		// ViewPager raises limits below 1 to 1, so one page on each side is still kept.
		viewPager.setOffscreenPageLimit(0);
		pagerAdapter = new StillsImagePagerAdapter(this, imageList);
		// Without wraparound, the pager index equals the list index.
		pagerAdapter.setInfiniteLoop(false);
		pagerAdapter.setAdsClickListener(new ImageViewerCloseListener(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		// The counter is 1-based: position 2 in a list of 5 reads 3/5.
		pageIndexText.setText(new StringBuilder().append(position+1).append("/").append(imageList.size()).toString());
		
		viewPager.setOnPageChangeListener(new ImageViewerPageListener(this));
	}
	
}
