/*
 * Syncs the movie tab pager with both radio groups, the inline one and the pinned top one, when a
 * page is selected. Pages 0 and 1 check their radio buttons, record currCheckPage, refresh the
 * current item and show the main tab bar. Page 2 first needs a logged-in user whose member type is
 * not "3"; otherwise it starts the login or become-member screen instead.
 */
package com.braroza.cn.movie.main.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.util.CommonUtils;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final MovieFrament fragment;

    TabPageChangeListener(MovieFrament movieframent) {
        fragment = movieframent;
    }
    public void onPageScrollStateChanged(int position) {};  

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {};  

	public void onPageSelected(int position) {

        if(position==0){
            fragment.currCheckPage = 0;
            fragment.mRadioGroup.check(R.id.fragment_fragment_movie_content_hotRadio);
            fragment.topRadioGroup.check(R.id.tabfragment_movie_top_radio_hot);
            fragment.updateCurrentItem();
            
            if(MainGroup.getInstance() != null){
            	MainGroup.getInstance().showTabBar();
            }
        }else if(position==1){
        	
        	// Page 1 adjusts the height before switching state, while page 0 never calls
        	// updateHeight.
        	fragment.updateHeight(2);
            fragment.currCheckPage = 1;
            fragment.mRadioGroup.check(R.id.fragment_fragment_movie_content_incommRadio);
            fragment.topRadioGroup.check(R.id.tabfragment_movie_top_radio_incomming);
            fragment.updateCurrentItem();
            if(MainGroup.getInstance() != null){
            	MainGroup.getInstance().showTabBar();
            }
        }else if(position==2){
        	// In these two branches the radio buttons and currCheckPage keep their previous values
        	// although the pager is already on page 2.
        	if(AppStateManager.getInstance().getUserInfo() == null) {
        		CommonUtils.startLoginActivity(fragment.getActivity(), 10001);
        	}else if ("3".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
            	CommonUtils.startBecomeMemberActivity(fragment.getActivity(), 10004);
            }else{
	            
	            fragment.mRadioGroup.check(R.id.fragment_fragment_movie_content_wannaRadio);
	            fragment.topRadioGroup.check(R.id.tabfragment_movie_top_radio_wanna);
	            fragment.currCheckPage = 2;
	            
	            fragment.updateHeight(2);
	            fragment.updateCurrentItem();
	            // The fragment is notified only while the red dot is showing, and both dots are
	            // hidden right after, so another notice needs the dot to be shown again.
	            if(fragment.ivPointRed.getVisibility() == View.VISIBLE){
	                fragment.userViewMovieNotice();
	            }
	
	            fragment.ivPointRed.setVisibility(View.GONE);
	            fragment.topIvPointRed.setVisibility(View.GONE);
	            
	            if(MainGroup.getInstance() != null){
	            	MainGroup.getInstance().showTabBar();
	            }
            }
        }
    
     }
}
