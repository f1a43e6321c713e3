/*
 * Single-method callback that the fragment's scroll-to-top click handler notifies with a boolean
 * flag.
 */
package com.braroza.cn.movie.main.fragment;

public interface OnTopVisibilityListener {
	
	/**
	 * 置顶按钮的显示隐藏监听器
	 */
	public void onTopVisibilityChanged(boolean visible);
}
