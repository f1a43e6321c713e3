/*
 * Runs a self-repeating slide timer for the details pager. Message 0 scrolls once using the
 * auto-scroll factor and restores the swipe factor. It then posts the next message, so turns
 * repeat until the pager is gone.
 */
package com.braroza.cn.movie.common.view.viewpager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DetailsScrollHandler extends Handler {
	/**
	 * A weak reference lets the pager be garbage-collected even while messages are still queued,
	 * and that stops the loop.
	 */
	private final WeakReference<DetailsScrollViewPager> pagerRef;
	 
	 public DetailsScrollHandler(DetailsScrollViewPager pager) {
	        pagerRef = new WeakReference<DetailsScrollViewPager>(pager);
	    }
	 
	 @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case 0:
	                DetailsScrollViewPager pager = this.pagerRef.get();

	                if (pager != null ) {
	                    pager.scroller.setScrollFactor(pager.autoScrollFactor);//use the auto scroll speed for this slide
	                    pager.scrollOnce();
	                    	                    
	                    pager.scroller.setScrollFactor(pager.swipeScrollFactor);//reset duration
	                    // The delay adds the scroll's duration to the interval, for example 4000 +
	                    // 500 = 4500 ms, so the pause starts after the slide.
	                    pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
	                }
	            default:
	                break;
	        }
	    }

}
