/*
 * Pager adapter over a list of prebuilt views: each page is the view at its index, added to the
 * pager when instantiated and removed when destroyed.
 */
package com.braroza.cn.movie.main.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class PageListAdapter extends PagerAdapter{
    
	List<View> pages = new ArrayList<View>();
	final MovieFrament fragment;

	public PageListAdapter(MovieFrament fragment, List pages) {
		this.fragment = fragment;
		// Keeps the caller's list itself, so page count and pages follow later changes to it.
		this.pages = pages;
	}
	
	public void destroyItem(View view, int position, Object arg2) {           
        ((ViewPager)view).removeView(pages.get(position));           
    }  
  
    public int getCount() {           
        return pages.size();           
    }  
      
    public Object instantiateItem(View view, int position) {  
        ((ViewPager) view).addView(pages.get(position));                
        return pages.get(position);         
    }  
  
    public boolean isViewFromObject(View view, Object object) {             
        // instantiateItem returns the view itself as the page key, so identity comparison matches
        // a view to its page.
        return view == object;           
    }  
	
}
