/*
 * Keeps the fragment's page indicator in step with the banner pager, mapping each pager position
 * onto a banner modulo the banner count.
 */
package com.braroza.cn.movie.main.fragment;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MovieFrament fragment;

    BannerPageChangeListener(MovieFrament movieframent) {
        fragment = movieframent;
    }

    public void onPageScrollStateChanged(int state) {
    }    

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.contentLayout != null) {
            fragment.contentLayout.invalidate();
        }
        // Current banner's base position plus the scroll fraction of one page width; e.g. page
        // width 20 and offset 0.5 put it 10 past the base.
        int i = (int) (fragment.control.getPageWidth() * positionOffset + (float) (fragment.control.pageToPosition(position % fragment.bannerList.size())));
        fragment.control.setPosition(i);
    }  

	public void onPageSelected(int position) {
        fragment.control.setCurrentPage(position % fragment.bannerList.size());
    }
}
