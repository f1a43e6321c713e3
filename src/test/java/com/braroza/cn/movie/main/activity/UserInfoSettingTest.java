/*
 * Robolectric tests of the user info and settings screens, each reached through the main screen's
 * side menu. Setup resets the app, sets version 1.0 and signs in member 100001, then builds
 * MainGroup. sideMenu() clicks the user icon and an item, then returns the started intent.
 * fromSideMenu() builds that intent's activity, and userInfo() also waits until the member data
 * has loaded. Dialog edits go through typeIn(), which fills fields and presses the left button,
 * and pickBirthday(), which sets the wheels and confirms. Each test ends with a stop and a fresh
 * start of BackendServer.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipFile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.main.MainActivity;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.util.CommonUtils;
import com.google.gson.Gson;

/** User info and settings, each opened from the side menu of the main screen for member 100001 of stubs/backend-data.json. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainGroup group;

	@Before
	public void signInOnTheMainScreen() {
		AndroidHost.freshApp();
		AppStateManager.getInstance().setAppVersion("1.0"); // the version name, as the start stores it
		// The mobile number is shown split into groups on the info screen.
		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\",\"MOBILE_NO\":\"13800138000\"}", CgvUserInfo.class));
		group = Robolectric.buildActivity(MainGroup.class).setup().get();
	}

	/** The member and the version as the data file has them, for the next tests. */
	@After
	public void restartBackend() throws Exception {
		// Several tests stop the server or change its version or member data, so each test ends
		// with a stop and a fresh start.
		BackendServer.stop();
		BackendServer.start();
	}

	private Intent sideMenu(int item) {
		// The user icon opens the side menu first, and only then can the item's click start its
		// screen.
		MainActivity.getInstance().findViewById(R.id.btn_user).performClick();
		((ViewGroup) group.findViewById(R.id.layout_left_menu)).getChildAt(item).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private <T extends Activity> T fromSideMenu(Class<T> screen, int item) {
		Intent intent = sideMenu(item);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The activity is built from the very intent the menu started, so it keeps that intent's
		// extras.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private UserInfoActivity userInfo() {
		UserInfoActivity info = fromSideMenu(UserInfoActivity.class, 0);
		// The loading view hides once the member request finishes, so fields read after this come
		// from the server.
		idleUntil(() -> info.findViewById(R.id.loading).getVisibility() == View.GONE);
		return info;
	}

	private static String text(Object screen, int id) {
		// Dialog and Activity have no shared findViewById supertype, so the screen is cast to
		// whichever it is.
		View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static View row(Activity screen, int id) {
		// Returns the text view's parent, the row that the tests click.
		return (View) screen.findViewById(id).getParent();
	}

	private static void waitToast(String text) {
		// Polls because the toast appears only after an asynchronous server reply.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void pickBirthday(UserInfoActivity info, int year, int month, int day) {
		row(info, R.id.birthday_text).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((NumberPicker) wheels.findViewById(R.id.wheel_year)).setValue(year);
		((NumberPicker) wheels.findViewById(R.id.wheel_month)).setValue(month);
		((NumberPicker) wheels.findViewById(R.id.wheel_day)).setValue(day);
		// ok_layout confirms the three wheel values as the birthday.
		wheels.findViewById(R.id.ok_layout).performClick();
	}

	private static Dialog typeIn(Activity screen, int rowId, int[] fields, String... values) {
		row(screen, rowId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < fields.length; i++)
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		// button_left confirms each of these input dialogs; the dialog is returned so a test can
		// check whether it stayed open.
		dialog.findViewById(R.id.button_left).performClick();
		return dialog;
	}

	@Test
	public void userInfoShowsTheSignedInMemberFromTheServer() {
		UserInfoActivity info = userInfo();
		assertEquals("林一", text(info, R.id.name_text));
		// 13800138000 is shown in groups of 3, 4 and 4 digits.
		assertEquals("138-0013-8000", text(info, R.id.tel_text));
		assertEquals("男", text(info, R.id.gender_text));
		// The empty nickname and birthday show their placeholder texts.
		assertEquals("请输入昵称", text(info, R.id.nickname_text));
		assertEquals("请选择", text(info, R.id.birthday_text));
	}

	@Test
	public void aFailedLoadShowsTheErrorView() throws Exception {
		BackendServer.stop();
		UserInfoActivity info = fromSideMenu(UserInfoActivity.class, 0);
		// With the server down the error view shows, and by then the loading view must be gone.
		idleUntil(() -> info.findViewById(R.id.errorshow).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, info.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void genderBirthdayAndCinemaSavedAreWhatTheServerAnswersNext() {
		UserInfoActivity info = userInfo();
		row(info, R.id.gender_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gender_female_text).performClick();
		// Month 5 and day 20 must come back as 1990-05-20 when the member is loaded again.
		pickBirthday(info, 1990, 5, 20);
		row(info, R.id.cinema_text).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(SelectCinemaActivity.class.getName(), pick.intent.getComponent().getClassName());
		Cinema wujiaochang = new Gson().fromJson("{\"THAT_CD\":\"1012\",\"THAT_NM\":\"上海五角场\"}", Cinema.class);
		// Stands in for SelectCinemaActivity returning cinema 1012 in the cinema extra.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("cinema", wujiaochang));

		// btn_right saves gender, birthday and cinema in one request.
		info.findViewById(R.id.btn_right).performClick();
		waitToast(app.getString(R.string.edit_success));
		// the birthday is set once: locked from now on
		row(info, R.id.birthday_text).performClick();
		// Once saved, a click on the birthday row shows a message instead of the wheels.
		assertEquals(app.getString(R.string.msg_cannot_modify_birthday), text(ShadowDialog.getLatestDialog(), R.id.tv_msg));

		// A second info screen loads the member again, so these values come from the server and
		// not from the first screen.
		UserInfoActivity again = userInfo();
		assertEquals("女", text(again, R.id.gender_text));
		assertEquals("1990-05-20", text(again, R.id.birthday_text));
		assertEquals("上海五角场", text(again, R.id.cinema_text));
	}

	@Test
	public void aFailedSaveShowsTheServersMessage() {
		// Both screens load the member before either one saves, so the second still allows a
		// birthday edit.
		UserInfoActivity first = userInfo(), second = userInfo();
		pickBirthday(first, 1990, 5, 20);
		first.findViewById(R.id.btn_right).performClick();
		waitToast(app.getString(R.string.edit_success));
		// the second screen was opened before the birthday was set
		pickBirthday(second, 1991, 1, 2);
		second.findViewById(R.id.btn_right).performClick();
		// The server refuses the second birthday, and its message is shown as the toast.
		waitToast("昵称和生日只能修改一次");
	}

	/** The blank patterns of CommonUtils.containsPattern (finds in any text) and isMobileNumber (matches only "") stop these edits. */
	@Test
	public void hiddenPatternsStopTheNicknameNameAndPhoneEdits() {
		UserInfoActivity info = userInfo();
		// The nickname is refused with the nickname tip: the dialog stays open and the row keeps
		// its placeholder.
		Dialog nickname = typeIn(info, R.id.nickname_text, new int[] { R.id.dlg_input }, "小林");
		assertEquals(app.getString(R.string.text_nickname_n_tip3), ShadowToast.getTextOfLatestToast());
		assertTrue(nickname.isShowing());
		assertEquals("请输入昵称", text(info, R.id.nickname_text));
		nickname.dismiss();
		// The name edit is refused too, so the row keeps the server's name.
		typeIn(info, R.id.name_text, new int[] { R.id.dlg_input }, "王");
		assertEquals("林一", text(info, R.id.name_text));
		ShadowDialog.getLatestDialog().dismiss();

		// Fills the new number, a code and a check code; the number is refused with the phone
		// toast, and the send-code button stays unclickable.
		typeIn(info, R.id.tel_text, new int[] { R.id.dlg_input, R.id.dlg_input1, R.id.dlg_check_code }, "13900139000", "123456", "246810");
		assertFalse(info.sendCodeButton.isClickable());
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		// a send-code call for a number the pattern refuses leaves no loading over the screen
		info.sendCodeButton.performClick();
		assertFalse(info.getLoadingDialog().isShowing());
	}

	@Test
	public void withNoMemberTheInfoScreenSaysSoAndCloses() {
		// With no member, the screen shows the uid error toast; the controller is then taken
		// through pause, stop and destroy.
		AppStateManager.getInstance().setUserInfo(null);
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		assertEquals(app.getString(R.string.msg_err_uid), ShadowToast.getTextOfLatestToast());
		info.pause().stop().destroy();
	}

	@Test
	public void aChangedPasswordReplacesTheOldOne() {
		UserInfoActivity info = userInfo();
		int[] fields = { R.id.dlg_input2, R.id.dlg_input3, R.id.dlg_input4 };
		// Old password 123456 is accepted once; the same change then fails, so the server now
		// holds the new password.
		typeIn(info, R.id.password_text, fields, "123456", "mv2468film", "mv2468film");
		waitToast(app.getString(R.string.text_update_success));
		typeIn(info, R.id.password_text, fields, "123456", "mv2468film", "mv2468film");
		waitToast("原密码错误");
	}

	@Test
	public void theAvatarUploadSendsTheChosenImage() throws Exception {
		UserInfoActivity info = userInfo();
		// The portrait row opens a choice dialog, and choice_2 starts the gallery pick.
		row(info, R.id.iv_portrait_thumb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_2).performClick();
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// the device has one cropper
		ResolveInfo cropper = new ResolveInfo();
		cropper.activityInfo = new ActivityInfo();
		cropper.activityInfo.packageName = "com.android.gallery3d";
		cropper.activityInfo.name = "com.android.gallery3d.CropImage";
		// A crop activity is registered for the image crop intent, so after the pick the app finds
		// one cropper.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropper);
		ContentValues photoFile = new ContentValues();
		photoFile.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// A MediaStore row typed as PNG gives a content URI to return as the picked image.
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoFile);
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop request works on the picked URI itself.
		assertEquals(picked, crop.intent.getData());

		// A 300×300 bitmap in one solid color, returned as the crop's data extra.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 40, 40));
		// Taken before the crop result, so the upload's TimeStamp header can be compared with it.
		long cropped = System.currentTimeMillis();
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// the upload is signed with its own time, not that of the screen's last request
		Map<String, String> sent = ReflectionHelpers.getField(ReflectionHelpers.getField(info, "httpClient"), "clientHeaderMap");
		assertTrue(Long.parseLong(sent.get("TimeStamp")) >= cropped);
		// MBR_IMG is set once the upload reply arrives, and it names the stored image.
		idleUntil(() -> CommonUtils.isNotEmpty(info.userInfo.getMBR_IMG()));
		ByteArrayOutputStream chosen = new ByteArrayOutputStream();
		// PNG at quality 100; the served bytes must equal these exactly.
		photo.compress(Bitmap.CompressFormat.PNG, 100, chosen);
		try (InputStream served = new URL(ApiUrls.getImageUrl(info.userInfo.getMBR_IMG())).openStream()) {
			assertArrayEquals(chosen.toByteArray(), served.readAllBytes());
		}
	}

	@Test
	public void bindingQqChangesItsLineInThePanel() {
		UserInfoActivity info = userInfo();
		ViewGroup rows = (ViewGroup) row(info, R.id.nickname_text).getParent();
		// The last child of the rows' container is the bindings row.
		View bindings = rows.getChildAt(rows.getChildCount() - 1);
		bindings.performClick();
		idleUntil(() -> info.bindPanel.getVisibility() == View.VISIBLE);
		assertEquals("绑定", text(info, R.id.tv_login_qq_status));
		// The QQ icon binds the account, and the panel closes with the success toast.
		info.findViewById(R.id.iv_login_qq).performClick();
		idleUntil(() -> info.bindPanel.getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.text_bind_success), ShadowToast.getTextOfLatestToast());

		bindings.performClick();
		// Opened again, the panel shows QQ as bound and Sina still unbound.
		idleUntil(() -> "解绑".equals(text(info, R.id.tv_login_qq_status)));
		assertEquals("绑定", text(info, R.id.tv_login_sina_status));
		// A tap on the panel's own layout closes it together with its mask.
		info.findViewById(R.id.ll_bind_panel).performClick();
		assertEquals(View.GONE, info.maskView.getVisibility());
	}

	@Test
	public void settingsShowTheVersionAndANewerOneIsDownloadedAndHandedToTheInstaller() throws Exception {
		SettingActivity settings = fromSideMenu(SettingActivity.class, 6);
		// The version name 1.0 set in setup, shown with a V prefix.
		assertEquals("V1.0", text(settings, R.id.version_text));
		long asked = System.currentTimeMillis();
		idleUntil(() -> System.currentTimeMillis() - asked > 500); // the same version: no reply to show
		// The version button stays hidden while the server's version is not newer.
		assertEquals(View.GONE, settings.versionButton.getVisibility());

		// Server version 1.1 is newer than the app's 1.0, so the button must appear.
		BackendServer.setVersion("1.1", "0.9");
		SettingActivity newer = fromSideMenu(SettingActivity.class, 6);
		idleUntil(() -> newer.versionButton.getVisibility() == View.VISIBLE);
		newer.versionButton.performClick();
		assertEquals("新版本：选座更流畅", text(ShadowDialog.getLatestDialog(), R.id.update_message));
		// the server gone, the download fails
		BackendServer.stop();
		// Confirming starts the download, which fails against the stopped server and shows a
		// message dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
		assertEquals(app.getString(R.string.download_failed), text(ShadowDialog.getLatestDialog(), R.id.tv_msg));

		BackendServer.start();
		// The restart returns the version to the data file's, so 1.1 is set again.
		BackendServer.setVersion("1.1", "0.9");
		// the device reads the downloaded package as this app's, signed alike
		String apk = CommonUtils.getDownloadDir(newer) + "UpdatePackage.apk";
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		// The same signature goes to the archive and to the installed package.
		archive.signatures = new Signature[] { new Signature("0a0b") };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
		newer.versionButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
		Intent[] install = new Intent[1];
		// Polls for the install intent, since the download runs asynchronously.
		idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk, install[0].getData().getPath());
		try (ZipFile file = new ZipFile(apk)) {
			// The saved file is a zip whose assets/version.txt starts with 1.1, so the server's
			// new package was written in full.
			assertTrue(new String(file.getInputStream(file.getEntry("assets/version.txt")).readAllBytes(), "UTF-8").startsWith("1.1"));
		}
	}

	@Test
	public void theAutoLoginSwitchIsStored() {
		SettingActivity settings = fromSideMenu(SettingActivity.class, 6);
		// One click turns auto login off; the default read is true, so a missing key would fail
		// the check.
		settings.findViewById(R.id.auto_login_button).performClick();
		assertFalse(AppStateManager.getInstance().getPreferences(app).getBoolean("auto_login", true));
		SettingActivity again = fromSideMenu(SettingActivity.class, 6);
		// A new settings screen reads the stored value and shows the close drawable.
		assertEquals(R.drawable.close, shadowOf(again.findViewById(R.id.auto_login_button).getBackground()).getCreatedFromResId());
	}

	@Test
	public void signOutReturnsTheSideMenuToTheGuests() {
		SettingActivity settings = fromSideMenu(SettingActivity.class, 6);
		settings.findViewById(R.id.login_out).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.logout_text), text(ask, R.id.cofirm_dialog_text));
		// The confirm dialog's left button signs out and finishes the settings screen.
		ask.findViewById(R.id.button_left).performClick();
		assertTrue(settings.isFinishing());
		assertNull(AppStateManager.getInstance().getUserInfo());
		// After signing out, side menu item 0 leads to login again.
		assertEquals(LoginActivity.class.getName(), sideMenu(0).getComponent().getClassName());
	}
}
