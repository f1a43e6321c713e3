/*
 * Plain holder pairing a view with an adapter position and an item id.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class PinnedSectionItem {
	public View view;
	public int position;
	public long id;
}
