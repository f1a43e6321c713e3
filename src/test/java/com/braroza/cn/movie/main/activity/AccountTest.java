package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.main.MainActivity;
import com.braroza.cn.movie.main.MainGroup;

/** The account jobs from where a user starts them, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainGroup group;
	private Intent request;

	@Before
	public void startBackend() {
		BackendServer.start();
		AndroidHost.prepare();
		AppStateManager.releaseInstance();
	}

	/** Opens the side menu from the main screen and taps its header: the screen it starts, built from its intent. */
	private <T extends Activity> T fromMenuHeader(Class<T> type) {
		if (group == null)
			group = Robolectric.buildActivity(MainGroup.class).setup().get();
		MainActivity.getInstance().findViewById(R.id.btn_user).performClick();
		header().performClick();
		request = shadowOf(group).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(type, request).setup().get();
	}

	private ViewGroup header() {
		return (ViewGroup) ((ViewGroup) group.findViewById(R.id.layout_left_menu)).getChildAt(0);
	}

	/** Signs in through a third party from the side menu as a guest; the menu's header then shows the member. */
	private CgvUserInfo signInFromMenu(int buttonId) {
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		login.findViewById(buttonId).performClick();
		idleUntil(login::isFinishing);
		shadowOf(group).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		MainActivity.getInstance().findViewById(R.id.btn_user).performClick();
		CgvUserInfo member = AppStateManager.getInstance().getUserInfo();
		assertEquals("2", member.getM_TYPE());
		assertEquals(System.getProperty("user.name"), ((TextView) header().findViewById(R.id.tv_name)).getText().toString());
		return member;
	}

	@Test
	public void qqSignsInFromTheSideMenu() {
		CgvUserInfo member = signInFromMenu(R.id.login_qq);
		assertEquals("0", member.getTHIRD_PARTY_MBR_TYPE_CODE());
	}
}
