package com.braroza.cn.movie.common.view.reside.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;

/**
 * One row of the side menu: an icon, a title and a divider under it.
 */
public class ResideMenuItem extends LinearLayout {
	private final View divider;

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		divider = findViewById(R.id.divider);
	}

	public ResideMenuItem(Context context, int icon, int title) {
		// The title resource is resolved through the context.
		this(context, icon, context.getString(title));
	}

	public void setDividerVisible(boolean visible) {
		// GONE, so a hidden divider takes no space.
		divider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The last row is closed off by its divider. */
	public void setLastItem(boolean last) {
		setDividerVisible(last);
	}
}
