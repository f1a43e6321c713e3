package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.main.MainActivity;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.HashUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/** The account jobs from where a user starts them, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The tests send CODE as the SMS code and expect it to be accepted. PWD is both registered and
	 * signed in with.
	 */
	static final String PWD = "Movie2468x", CODE = "246810";
	/**
	 * Read when the instance is built, before any test changes it, and restored after each test.
	 * Third-party sign-ins show this name in the menu header.
	 */
	private final String user = System.getProperty("user.name");
	private MainGroup group;
	private Intent request;

	@Before
	public void startBackend() {
		AndroidHost.freshApp();
	}

	@After
	public void sameLocalUser() {
		System.setProperty("user.name", user);
	}

	private static CgvUserInfo member() {
		return AppStateManager.getInstance().getUserInfo();
	}

	/** Sends what a screen sends past the step where a hidden string stops it, to the screen's own reply handler. */
	private static void send(Context screen, String path, AsyncHttpResponseHandler handler, String... fields) {
		// Fields come as name, value pairs: "TYPE", "1" becomes TYPE=1. An odd count throws on the
		// last name.
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < fields.length; i += 2)
			params.put(fields[i], fields[i + 1]);
		CommonUtils.postRequest(new AsyncHttpClient(), screen, "https://service.cinema.example/app/member/" + path, params, handler);
	}

	/** The step throws (on a device: the app stops) with this cause. */
	private static void stops(Class<? extends Throwable> cause, Runnable step) {
		// Walks the cause chain to the first instance of the wanted cause, or to the innermost
		// one. The class must then match exactly, so a subclass fails.
		Throwable t = assertThrows(Throwable.class, step::run);
		while (!cause.isInstance(t) && t.getCause() != null)
			t = t.getCause();
		assertEquals(cause, t.getClass());
	}

	/** The reply is handled and the sign-in after it stops at the blank digest algorithm (MPWD). */
	private static void signInStopsAtTheDigest() {
		// The condition never holds, so only a throwable from the queued work ends the wait. It
		// must carry a NullPointerException.
		stops(NullPointerException.class, () -> idleUntil(() -> false));
	}

	/** That sign-in as the screen would send it, answered to the screen's own handler, which closes the screen. */
	private static void signIn(Activity screen, AsyncHttpResponseHandler handler, String mobile, String password) {
		// The password goes as its SHA-256 hex digest.
		send(screen, "login.fo", handler, "MOBILE_NO", mobile, "PWD", HashUtil.sha256Hex(password));
		// The screen's handler closes the screen on success, which ends the wait.
		idleUntil(screen::isFinishing);
	}

	private static void waitForToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private <T extends Activity> T opened(Activity from, int viewId, Class<T> type) {
		from.findViewById(viewId).performClick();
		// The target is built from the very intent that was started for a result.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the side menu from the main screen and taps its header: the screen it starts, built from its intent. */
	private <T extends Activity> T fromMenuHeader(Class<T> type) {
		// Built once per test and reused, so results can be fed back to the same group.
		if (group == null)
			group = Robolectric.buildActivity(MainGroup.class).setup().get();
		MainActivity.getInstance().findViewById(R.id.btn_user).performClick();
		header().performClick();
		// Kept so the screen's result can later be handed back against this request.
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
		// Results are not delivered automatically here, so the login's result is passed to the
		// group by hand.
		shadowOf(group).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		MainActivity.getInstance().findViewById(R.id.btn_user).performClick();
		assertEquals(System.getProperty("user.name"), ((TextView) header().findViewById(R.id.tv_name)).getText().toString());
		return member();
	}

	@Test
	public void qqSignsInFromTheSideMenu() {
		CgvUserInfo member = signInFromMenu(R.id.login_qq);
		assertEquals("2", member.getM_TYPE());
		assertEquals("0", member.getTHIRD_PARTY_MBR_TYPE_CODE());
	}

	@Test
	public void weiboSignsInFromTheSideMenu() {
		CgvUserInfo member = signInFromMenu(R.id.login_sina);
		assertEquals("1", member.getTHIRD_PARTY_MBR_TYPE_CODE());
		// the Weibo id is read under a blank key: every Weibo account signs in as the open id "null"
		assertEquals("null", member.getTHIRD_PARTY_OPEN_KEY());
	}

	@Test
	public void weChatSignsInFromTheSideMenu() {
		CgvUserInfo member = signInFromMenu(R.id.login_wechat);
		assertEquals("2", member.getTHIRD_PARTY_MBR_TYPE_CODE());
	}

	/** A new WeChat account signs in as itself; become-member registers a member, binds the account to it, and the account then signs in as the member. */
	@Test
	public void anUnknownThirdPartyAccountBecomesAMemberBoundToIt() {
		// A name not used by the other tests, so WeChat signs in as a new account of M_TYPE 2.
		System.setProperty("user.name", "newcomer");
		assertEquals("2", signInFromMenu(R.id.login_wechat).getM_TYPE());
		BecomeMemberActivity become = fromMenuHeader(BecomeMemberActivity.class);
		become.mobileEditText.setText("13911110002");
		// the phone pattern is blank: a typed number leaves the send-code button disabled
		assertFalse(become.getCodeButton.isClickable());

		// Sent directly because the button stays disabled. The wait ends once the reply has turned
		// codeButtonEnabled off.
		send(become, "sendidentifycode.fo", new BecomeMemberResponseHandler(become, "13911110002"), "TYPE", "1", "MOBILE_NO", "13911110002");
		idleUntil(() -> !become.codeButtonEnabled);
		send(become, "register.fo", new MemberBindResponseHandler(become, "13911110002", PWD), "CHECK_MSG", CODE, "MOBILE_NO",
				"13911110002", "PWD", HashUtil.sha256Hex(PWD));
		// registered
		signInStopsAtTheDigest();
		signIn(become, new BecomeMemberLoginHandler(become, PWD, "13911110002"), "13911110002", PWD);
		assertEquals(Activity.RESULT_OK, shadowOf(become).getResultCode());

		// Clearing the user makes the header open sign-in again. The same WeChat account must now
		// sign in as member 13911110002 of type 1.
		AppStateManager.getInstance().setUserInfo(null);
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		login.findViewById(R.id.login_wechat).performClick();
		idleUntil(login::isFinishing);
		assertEquals("1", member().getM_TYPE());
		assertEquals("13911110002", member().getMOBILE_NO());
	}

	@Test
	public void passwordAndSmsSignInStopAtTheirHiddenStringsAndTheServersMessageShows() {
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		View signIn = login.findViewById(R.id.pwd_login_btn);
		login.phoneInput.setText("13800138000");
		// The clear button appears once a number is typed. Clearing the password disables sign-in
		// again.
		assertEquals(View.VISIBLE, login.findViewById(R.id.clear_account).getVisibility());
		login.pwdInput.setText("123456");
		assertTrue(signIn.isClickable());
		login.findViewById(R.id.clear_pwd).performClick();
		assertFalse(signIn.isClickable());
		login.pwdInput.setText("123456");
		// the digest's algorithm name is blank: MPWD is null
		stops(NullPointerException.class, signIn::performClick);

		// the SMS-code tab: the tabs' text colours are blank
		stops(StringIndexOutOfBoundsException.class, () -> login.loginTypeGroup.check(R.id.radio_email));
		// the phone pattern is blank: a typed number leaves the send-code button disabled
		login.registerPhoneInput.setText("13911110001");
		assertFalse(login.codeButton.isClickable());
		// Set directly so loginWithPhone takes the SMS-code path without switching tabs.
		login.phoneLoginMode = false;
		// "000000" is not CODE, so the reply must be the wrong-code message shown in a dialog.
		login.loginWithPhone("13911110001", "", "000000");
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
		assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void anEmailSignInAsksForThePhoneToBind() {
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		login.phoneInput.setText("lin@mail.example");
		login.pwdInput.setText("123456");
		// An address in the phone field goes out as EMAIL. The reply must open the bind-phone
		// dialog.
		send(login, "login.fo", new LoginResponseHandler(login, "lin@mail.example", "123456", 0), "EMAIL", "lin@mail.example", "PWD",
				HashUtil.sha256Hex("123456"));
		idleUntil(() -> login.loginDialog != null && login.loginDialog.isShowing());
		((EditText) login.loginDialog.findViewById(R.id.bind_phone)).setText("13800138000");
		// Typing a number alone leaves submit disabled. Pressing the dialog's left button shows
		// err_no_phone.
		assertFalse(login.dialogSubmitButton.isClickable());
		login.loginDialog.findViewById(R.id.button_left).performClick();
		assertEquals(login.getString(R.string.err_no_phone), ShadowToast.getTextOfLatestToast());

		login.hasResult = true;
		login.sendCode("", "13800138000");
		idleUntil(() -> !login.codeButtonEnabled);
		// Binding with CODE must also dismiss the dialog, as checked below.
		login.bindEmail("lin@mail.example", "123456", "13800138000", CODE);
		// bound
		signInStopsAtTheDigest();
		assertFalse(login.loginDialog.isShowing());
	}

	@Test
	public void registerFromSignInStopsAtTheTypedNumberAndItsRepliesSignTheMemberIn() {
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		RegisterActivity register = opened(login, R.id.login_register, RegisterActivity.class);
		register.mobileEdit.setText("13911110003");
		assertFalse(register.sendCodeButton.isClickable());
		register.findViewById(R.id.agreement_text).performClick();
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The agreement page must open with its title bar.
		assertTrue(page.getBooleanExtra("bo_title_bar", false));

		send(register, "sendidentifycode.fo", new RegisterResponseHandler(register, "13911110003"), "TYPE", "1", "MOBILE_NO", "13911110003");
		idleUntil(() -> !register.sendCodeEnabled);
		String[] fields = { "CHECK_MSG", CODE, "MOBILE_NO", "13911110003", "PWD", HashUtil.sha256Hex(PWD) };
		send(register, "register.fo", new RegisterLoginResponseHandler(register, "13911110003", PWD), fields);
		signInStopsAtTheDigest();
		// The same fields a second time: the number is now taken, so the reply is the
		// already-registered toast.
		send(register, "register.fo", new RegisterLoginResponseHandler(register, "13911110003", PWD), fields);
		waitForToast("该手机号已注册");
		signIn(register, new LoginAfterRegisterHandler(register, PWD, "13911110003"), "13911110003", PWD);
		assertEquals("1", member().getM_TYPE());
		// the DES key is blank: no credentials are kept, so the next start signs nobody in (IntroActivity)
		assertFalse(AppStateManager.getInstance().getPreferences(register).contains("login_mobile"));
		// Passing register's result back must close the sign-in screen too.
		shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgetFromSignInStopsAtTheTypedNumberAndItsRepliesSignTheMemberIn() {
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		ForgetActivity forget = opened(login, R.id.login_forget, ForgetActivity.class);
		((EditText) forget.findViewById(R.id.phoneNo)).setText("13800138000");
		assertFalse(forget.sendCodeButton.isClickable());

		send(forget, "sendidentifycode.fo", new SendCodeResponseHandler(forget, "13800138000"), "TYPE", "2", "MOBILE_NO", "13800138000");
		idleUntil(() -> !forget.sendCodeEnabled);
		// The new password goes as NEW_PWD, hashed like PWD elsewhere.
		String[] fields = { "CHECK_MSG", CODE, "MOBILE_NO", "13800138000", "NEW_PWD", HashUtil.sha256Hex("123456") };
		send(forget, "resetPassWord.fo", new VerifyCodeResponseHandler(forget, "13800138000", "123456"), fields);
		signInStopsAtTheDigest();
		// the code is used up
		send(forget, "resetPassWord.fo", new VerifyCodeResponseHandler(forget, "13800138000", "123456"), fields);
		waitForToast("验证码错误");
		signIn(forget, new PasswordResetResponseHandler(forget, "123456", "13800138000"), "13800138000", "123456");
		// The reset number must sign in as member 100001.
		assertEquals("100001", member().getMBR_NO());
		shadowOf(login).receiveResult(forget.getIntent(), shadowOf(forget).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	/** A user signed in by SMS code only (M_TYPE 3) becomes a member from the side menu. */
	@Test
	public void aMobileOnlyUserBecomesAMemberFromTheSideMenu() {
		LoginActivity login = fromMenuHeader(LoginActivity.class);
		// SMS-code mode; type "1" is sent for the code.
		login.phoneLoginMode = false;
		login.sendCode("1", "13911110004");
		idleUntil(() -> !login.codeButtonEnabled);
		login.loginWithPhone("13911110004", "", CODE);
		idleUntil(login::isFinishing);
		assertEquals("3", member().getM_TYPE());
		shadowOf(group).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		BecomeMemberActivity become = fromMenuHeader(BecomeMemberActivity.class);
		// The number of the SMS-only user is filled in, and the code row is hidden.
		assertEquals("13911110004", become.mobileEditText.getText().toString());
		assertEquals(View.GONE, become.findViewById(R.id.check_code_layout).getVisibility());
		become.passwordEditText.setText(PWD);
		become.confirmPwdEditText.setText(PWD);
		// the phone pattern is blank and refuses the number; the agreement box enables the button without it
		assertFalse(become.registerButton.isClickable());
		CheckBox agree = become.findViewById(R.id.agree_box);
		// setChecked with an unchanged value fires no listener, so the box is cleared first to
		// make checking it count.
		agree.setChecked(false);
		agree.setChecked(true);
		become.registerButton.performClick();
		// a member now
		signInStopsAtTheDigest();
		signIn(become, new BecomeMemberLoginHandler(become, PWD, "13911110004"), "13911110004", PWD);
		assertEquals("1", member().getM_TYPE());
		assertEquals(Activity.RESULT_OK, shadowOf(become).getResultCode());
	}
}
