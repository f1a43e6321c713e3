/*
 * Plain holder for a menu entry's icon, title and intent.
 */
package com.braroza.cn.movie.common.view.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class MenuItem {
	public Drawable icon;
	public CharSequence title;
	public Intent intent;
}
