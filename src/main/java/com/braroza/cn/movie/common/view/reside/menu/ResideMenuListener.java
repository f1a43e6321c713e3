package com.braroza.cn.movie.common.view.reside.menu;

/**
 * Told when the side menu has opened or closed.
 */
public interface ResideMenuListener {
	/**
	 * Called after the content has moved and isOpened has changed.
	 */
	void onMenuOpened();

	void onMenuClosed();
}
