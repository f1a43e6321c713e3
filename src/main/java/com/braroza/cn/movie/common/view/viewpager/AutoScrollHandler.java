/*
 * Drives repeated automatic page turns. Each message with what 0 scrolls the pager one page at its
 * auto-scroll speed, then switches back to the swipe speed so touch scrolls keep their normal
 * pace. It then posts the next message, so the chain keeps itself going while the pager exists.
 */
package com.braroza.cn.movie.common.view.viewpager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {
	 /**
	  * Held weakly so a queued message does not keep the pager alive; once the pager is collected,
	  * get() returns null and the chain ends.
	  */
	 private final WeakReference<AutoScrollViewPager> pagerRef;
	 /**
	  * 构造函数
	  * @param pager
	  */
	 public AutoScrollHandler(AutoScrollViewPager pager) {
	        pagerRef = new WeakReference<AutoScrollViewPager>(pager);
	    }
	 @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case 0:
	                AutoScrollViewPager pager = this.pagerRef.get();
	                if (pager != null) {
	                    //use the auto scroll speed for this slide
	                    pager.scroller.setScrollFactor(pager.autoScrollFactor);
	                    pager.scrollOnce();
	                    //reset duration
	                    pager.scroller.setScrollFactor(pager.swipeScrollFactor);
	                    // The next turn waits the interval plus the scroller's reported duration,
	                    // for example 3000 + 600 = 3600 ms.
	                    pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
	                }
	            default:
	                break;
	        }
	    }

}
