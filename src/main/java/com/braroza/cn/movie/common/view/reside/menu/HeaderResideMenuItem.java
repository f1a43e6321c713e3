package com.braroza.cn.movie.common.view.reside.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.util.CommonUtils;

/**
 * The user header at the top of the side menu: avatar and the logged-in user's nickname, or the
 * given name while nobody is logged in.
 */
public class HeaderResideMenuItem extends LinearLayout {
	private final String defaultName;
	private final TextView nameText;

	public HeaderResideMenuItem(Context context, String name) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mycgv_residemenu_item, this);
		defaultName = name;
		nameText = (TextView) findViewById(R.id.tv_name);
		// Only reads the login state now; call refresh again after it changes.
		refresh();
	}

	public void refresh() {
		AppStateManager state = AppStateManager.getInstance();
		CgvUserInfo user = state.isLoggedIn() ? state.getUserInfo() : null;
		// Logged out, or with an empty nickname, the row shows the given name.
		if (user != null && !CommonUtils.isEmpty(user.getMBR_NKNM())) {
			nameText.setText(user.getMBR_NKNM());
		} else {
			nameText.setText(defaultName);
		}
	}
}
