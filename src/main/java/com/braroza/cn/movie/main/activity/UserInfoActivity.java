/*
 * Shows and edits the signed-in member's profile: nickname, surname, mobile number, gender,
 * birthday, favourite cinema, avatar and password, plus its QQ, Weibo and WeChat bindings.
 * onCreate takes the member from AppStateManager, creates the shared AsyncHttpClient through
 * loadUserInfo and queries the server; each later request reuses that client and hands its reply
 * to a response-handler object that calls back into this activity. Field edits are made in
 * dialogs, and boolean flags record which fields changed so that saveClick sends only those.
 * Third-party sign-in results reach the UI thread as messages on the handler built in onCreate.
 */
package com.braroza.cn.movie.main.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.weibo.ShareDialogData;
import com.braroza.cn.movie.common.weibo.UserDataRecord;
import com.braroza.cn.movie.common.view.ChoiceDialog;
import com.braroza.cn.movie.common.view.CircleImageView;
import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.common.view.DatePickerDialog;
import com.braroza.cn.movie.common.view.GenderPickerDialog;
import com.braroza.cn.movie.common.view.XEditText;
import com.braroza.cn.movie.common.view.menu.MenuItem;
import com.braroza.cn.movie.common.view.menu.MenuItemAdapter;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.HashUtil;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	Button saveButton;
	TextView nicknameText;
	TextView nameText;
	TextView mobileText;
	TextView genderText;
	TextView birthdayText;
	private TextView cinemaText;
	private TextView passwordText;
	ImageView birthdayLockIcon;
    private LayoutInflater inflater;
    /**
     * Set elsewhere when the matching field is edited; saveClick adds the nickname, birthday and
     * gender fields to the update request only while their flag is true.
     */
    boolean nicknameChanged = false;
    boolean sexChanged = false;
    boolean birthdayChanged = false;
    
	CgvUserInfo userInfo;
	ConfirmDialog editDialog;
	private DatePickerDialog birthdayDialog;
	private GenderPickerDialog sexDialog;
	private ChoiceDialog iconDialog;
	CircleImageView avatarImage;
	/**
	 * Image to crop: onActivityResult request 3 sets it from the returned data, and startCrop
	 * attaches it to the crop intent.
	 */
	Uri cropUri; 
	
	private ImageView wechatIcon;
	private ImageView weiboIcon;
	private ImageView qqIcon;
	private TextView qqStatusText;
	private TextView weiboStatusText;
	private TextView wechatStatusText;
	/**
	 * Binding flags as the server reports them; showBindStatus compares only against the "0"
	 * value, so any other string, null included, takes the other branch.
	 */
	private final String bindFlagOn = "1";
	private final String bindFlagOff = "0";
	/**
	 * Created in onCreate only when a member is present, so the ShareSDK callbacks below rely on
	 * onCreate having reached that branch.
	 */
	private Handler handler;
	ShareDialogData shareDialogData;
	Tencent tencent;
	/**
	 * Passed to Tencent.handleResultData when QQ login returns through onActivityResult.
	 */
	IUiListener qqLoginListener = new UserInfoLoadHandler(this, this);
	RequestListener weiboRequestListener = new WeiboRequestListener(this);
	private UserInfo qqUserInfo;
	SharedPreferences prefs;
	Cinema cinema;
	Button sendCodeButton;
	private WeiboAuthCallback timerHandler = new WeiboAuthCallback(this);
	String qqOpenId;
	private SsoHandler ssoHandler;
	View maskView;
	private AsyncHttpClient httpClient;
	private ImageLoader imageLoader = null;
	VerifyCodeCountdown countDownTimer;
	LinearLayout bindPanel;
	String pendingNickname = "";
	String pendingName = "";
	String pendingSex = "";
	boolean cinemaChanged = false;
	/**
	 * The cinema chosen in SelectCinemaActivity is kept in cinema; saveClick sends its code
	 * whenever it is non-null.
	 */
	UserDataRecord userDataRecord;

	/**
	 * Reads the cropped bitmap from the "data" extra, present because startCrop asks for
	 * return-data; it uploads the bitmap first and then saves a PNG copy named with the current
	 * time in milliseconds on external storage. A missing bundle or bitmap ends the method without
	 * doing either.
	 */
	private void handleCropResult(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			if (photo == null)
				return;
			uploadAvatar(photo);
			String path = Environment.getExternalStorageDirectory()
					+ "/crop_" + System.currentTimeMillis() + ".png";
			saveBitmapToFile(path, photo);
		}
	}

	/**
	 * Encodes the bitmap as PNG in memory and wraps the bytes in a stream, so the image goes out
	 * as the "img" part of a signed multipart post; PNG is lossless, so the quality argument of
	 * 100 has no effect.
	 */
	private void uploadAvatar(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				out.toByteArray());

		RequestParams params = new RequestParams();
		params.put("img", isBm);
		params.put("MBR_NO", userInfo.getMBR_NO());
		CommonUtils.postWithSignature(httpClient, this, "https://api.cinema.example/app/member/uploadUserImage.fo",
				params, new UploadImageResponseHandler(this));
	}

	/**
	 * Shares editDialog with the other edit dialogs: a new one is built only when none exists or
	 * the current one is hidden, so a second tap while one is open does nothing. The confirm
	 * listener reads the code field and both password fields when pressed.
	 */
	private void showPasswordDialog(TextView target) {
		if (editDialog == null || editDialog.isShowing() == false) {
			editDialog = new ConfirmDialog(this, R.style.NoTitleDialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dlg_pwd_layout, null);

			EditText checkCodeText = (EditText) v.findViewById(R.id.dlg_input2);
			XEditText pwd1 = (XEditText) v.findViewById(R.id.dlg_input3);
			EditText pwd2 = (EditText) v.findViewById(R.id.dlg_input4);
			pwd1.setDrawableRightListener(new PasswordRuleClickListener3(
					this));
			editDialog.setContentWithLeftText(v, "确定");
			editDialog.setLeftClickListener(new PasswordChangeClickListener(
					this, checkCodeText, pwd1, pwd2));
			editDialog.setCanceledOnTouchOutside(true);
			editDialog.show();
		}
	}

	/**
	 * Builds the single-field edit dialog for the tapped TextView; the confirm listener gets the
	 * input, the number-only flag and the target view so it can write the result back.
	 */
	private void showEditDialog(TextView editText, String title, boolean numberOnly) {
		if (editDialog == null || editDialog.isShowing() == false) {
			editDialog = new ConfirmDialog(this, R.style.NoTitleDialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dlg_input_layout, null);
			TextView titleText = (TextView) v.findViewById(R.id.tv_center_title);
			EditText et = (EditText) v.findViewById(R.id.dlg_input);
			titleText.setText(title);
			// Unless the member's nickname is marked set ("1"), the row shows a placeholder, so it
			// goes in as a hint rather than prefilled text that would have to be deleted.
			if (editText == nicknameText && !(CommonUtils.isNotEmpty(userInfo.getNKNM_CORCT_YN()) && "1".equals(userInfo.getNKNM_CORCT_YN())))
				et.setHint(editText.getText());
			else
				et.setText(editText.getText());
				
			// Nickname and surname are capped at 11 characters while typing.
			if (editText == nicknameText || editText == nameText) {
	            InputFilter[] filters = { new InputFilter.LengthFilter(11) };
	            et.setFilters(filters);
			}
			// The phone input type brings up the numeric keypad for number-only fields.
			if (numberOnly)
		        et.setInputType(InputType.TYPE_CLASS_PHONE);
			editDialog.setContentWithLeftText(v, "确定");
			editDialog.setLeftClickListener(new InputDialogConfirmListener(
					this, et, numberOnly, editText));
			editDialog.setCanceledOnTouchOutside(true);
			editDialog.show();
		}
	}

	/**
	 * Only results of the user-info action are forwarded: what 4 carries an array of the platform
	 * name and the returned map, and the handler built in onCreate handles it on the thread that
	 * created it.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Logger.info("onComplete", res.toString());
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = new Object[] { platform.getName(), res };

			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(3);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Registers this activity for the callbacks above, then calls showUser with null, which asks
	 * the platform for the signed-in user's own profile and so ends in onComplete, onError or
	 * onCancel with ACTION_USER_INFOR.
	 */
	void authorizePlatform(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	/**
	 * Asks the server to text a verification code to the number; the handler also receives the
	 * number for its reply.
	 */
	void sendIdentifyCode(final String telNumber) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("TYPE", "4");
		params.put("MOBILE_NO", telNumber);
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/member/sendidentifycode.fo",
				params, new SmsSendHandler(this, telNumber));
	}

	/**
	 * Both passwords are sent as SHA-256 hex digests, never as entered; the progress indicator is
	 * shown first and is left to the response handler.
	 */
	void updatePassword(String oldPwd, String newPwd) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MBR_NO", userInfo.getMBR_NO());
		params.put("OLD_PWD", HashUtil.sha256Hex(oldPwd));
		params.put("NEW_PWD", HashUtil.sha256Hex(newPwd));
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/member/updatePassword.fo",
				params, new UpdateInfoResponseHandler(this));
	}

	/**
	 * Changes the mobile number using the texted code and the current password, hashed like the
	 * others; the handler gets the new number.
	 */
	void updatePhoneNo(String telNumber, String checkCode,
			String password) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MBR_NO", userInfo.getMBR_NO());
		params.put("MOBILE_NO", telNumber);
		params.put("CHECK_MSG", checkCode);
		params.put("PWD", HashUtil.sha256Hex(password));
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/member/updatePhoneNo.fo",
				params, new SmsVerifyHandler(this, telNumber));
	}

	/**
	 * With needCheckCode true the request has TYPE "1" and sends the given value as OPEN_ID;
	 * otherwise TYPE "0" and no OPEN_ID. partyId always goes as OPEN_TYPE, and the handler is told
	 * which form was sent.
	 */
	void bindThirdParty(boolean needCheckCode, String checkCode, String partyId) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		if (needCheckCode) {
			params.put("TYPE", "1");
			params.put("OPEN_ID", checkCode);
		} else
			params.put("TYPE", "0");
		params.put("MBR_NO", userInfo.getMBR_NO());
		params.put("OPEN_TYPE", partyId);
		CommonUtils.postRequest(httpClient, this,
				"https://api.cinema.example/app/member/thirdPartyBindingMember.fo", params,
				new ThirdPartyBindResponseHandler(this, needCheckCode));
	}

	/**
	 * Reveals the mask and slides in the binding panel, then sets each platform's icon, label and
	 * colour from its flag. The icon listeners are replaced on every call, so they always hold the
	 * flags of the latest status query; the WeChat one also learns whether the WeChat app is
	 * installed.
	 */
	final void showBindStatus(String qqFlage, String weiboFlage, String wechatFlage) {
		if (bindPanel != null) {
			maskView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
			bindPanel.startAnimation(animation);
			bindPanel.setVisibility(View.VISIBLE);

			boolean isWechatInstalled = CommonUtils.isPackageInstalled(this, "com.tencent.mm");

			if (bindFlagOff.equals(qqFlage)) {
				qqIcon.setImageResource(R.drawable.cgv_ico_y_account_qq_off);
				qqStatusText.setText("解绑");
				qqStatusText.setTextColor(Color.parseColor("#DA281C"));
			} else {
				qqIcon.setImageResource(R.drawable.cgv_ico_y_account_qq_on);
				qqStatusText.setText("绑定");
				qqStatusText.setTextColor(Color.parseColor("#959595"));
			}
			if (bindFlagOff.equals(weiboFlage)) {
				weiboIcon.setImageResource(R.drawable.cgv_ico_y_account_sinaweibo_off);
				weiboStatusText.setText("解绑");
				weiboStatusText.setTextColor(Color.parseColor("#DA281C"));
			} else {
				weiboIcon.setImageResource(R.drawable.cgv_ico_y_account_sinaweibo_on);
				weiboStatusText.setText("绑定");
				weiboStatusText.setTextColor(Color.parseColor("#959595"));
			}
			if (bindFlagOff.equals(wechatFlage)) {
				wechatIcon.setImageResource(R.drawable.cgv_ico_y_account_wechat_off);
				wechatStatusText.setText("解绑");
				wechatStatusText.setTextColor(Color.parseColor("#DA281C"));
			} else {
				wechatIcon.setImageResource(R.drawable.cgv_ico_y_account_wechat_on);
				wechatStatusText.setText("绑定");
				wechatStatusText.setTextColor(Color.parseColor("#959595"));
			}

			// click events for QQ, Weibo, Wechat
			qqIcon.setOnClickListener(new QqLoginClickListener(this, qqFlage));
			weiboIcon.setOnClickListener(new SinaWeiboLoginClickListener(this, weiboFlage));
			wechatIcon.setOnClickListener(new WechatLoginClickListener(this, wechatFlage, isWechatInstalled));
		}
	}

	/**
	 * The only place httpClient is created; every other request in this activity uses it, so they
	 * depend on this having run first.
	 */
	private void loadUserInfo() {
		showLoadingView();
		if (httpClient == null)
			httpClient = new AsyncHttpClient();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MBR_NO", userInfo.getMBR_NO());
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/member/queryMemberInfo.fo",
				params, new UserInfoResponseHandler(this));
	}

	/**
	 * Looks up the binding panel and its mask and attaches their listeners; the status views it
	 * finds are filled later by showBindStatus.
	 */
	private void bindViews() {
		maskView = findViewById(R.id.view_mask);
		bindPanel = (LinearLayout) findViewById(R.id.ll_mask);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_bind_panel);
		content.setOnClickListener(new HideViewClickListener(this));
		
		maskView.setOnTouchListener(new ConsumeTouchListener(this));

		qqStatusText = (TextView) findViewById(R.id.tv_login_qq_status);
		weiboStatusText = (TextView) findViewById(R.id.tv_login_sina_status);
		wechatStatusText = (TextView) findViewById(R.id.tv_login_wechat_status);

		wechatIcon = (ImageView) findViewById(R.id.iv_login_wechat);
		weiboIcon = (ImageView) findViewById(R.id.iv_login_sina);
		qqIcon = (ImageView) findViewById(R.id.iv_login_qq);
	}

	/**
	 * Loads the avatar from the image URL built for the member's stored image name; the listener
	 * is notified of the load result.
	 */
	final void loadAvatar() {
		imageLoader.displayImage(
				ApiUrls.getImageUrl(userInfo.getMBR_IMG()), avatarImage,
				new AvatarLoadingListener(this));
	}

	/**
	 * Phone-change dialog: sendCodeButton is kept in a field, so objects outside this method can
	 * reach the button of the current dialog. The send-code listener reads the number field when
	 * tapped, and the confirm listener reads number, code and password.
	 */
	private void showPhoneVerifyDialog() {
		if (editDialog == null || editDialog.isShowing() == false) {
			editDialog = new ConfirmDialog(this, R.style.NoTitleDialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dlg_phone_layout, null);
			EditText telNumberEditText = (EditText) v.findViewById(R.id.dlg_input);
			EditText passwordText = (EditText) v.findViewById(R.id.dlg_input1);
			EditText checkCodeEditText = (EditText) v.findViewById(R.id.dlg_check_code);
			sendCodeButton = (Button) v.findViewById(R.id.dlg_code_button);

			editDialog.setContentWithLeftText(v, "确定");
			editDialog.setLeftClickListener(new PhoneSubmitClickListener(this, telNumberEditText, checkCodeEditText, passwordText));
			telNumberEditText.addTextChangedListener(new PhoneInputWatcher(this));
			sendCodeButton.setOnClickListener(new PhoneVerifyClickListener(this, telNumberEditText));

			editDialog.setCanceledOnTouchOutside(true);
			editDialog.show();
		}
	}

	final void showSaveButton() {
		saveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Finds apps that handle the crop action. With none it shows a toast and returns; with one it
	 * starts it at once for request 2; with several it lists each app's label and icon and gives
	 * each entry its own copy of the intent with an explicit component. The output is asked for as
	 * a square 300 by 300 image returned in the result.
	 */
	private void startCrop() {
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		int size = resInfo.size();
		if (size == 0) {
			Toast.makeText(this, "can't find crop app", Toast.LENGTH_SHORT).show();
			return;
		} 
		intent.setData(cropUri);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		if (size == 1) {
			Intent i = new Intent(intent);
			ResolveInfo res = resInfo.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			startActivityForResult(i, 2);
		} else {
			for (ResolveInfo res : resInfo) {
				MenuItem item = new MenuItem();
				item.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
				item.icon =  getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
				item.intent = new Intent(intent);
				item.intent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				list.add(item);
			}
			String title = "choose a app";
			MenuItemAdapter adp = new MenuItemAdapter(getApplicationContext(),
					list);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setAdapter(adp,
					new OptionItemClickListener(this, list));
			builder.setOnCancelListener(new ImageUriCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Runs only with a valid QQ session: it builds a UserInfo from the session token and requests
	 * the open ID asynchronously, clearing qqOpenId right after the request is issued.
	 */
	final void loadQqUserInfo() {
        if (tencent != null && tencent.isSessionValid()) {
        	qqUserInfo = new UserInfo(this, tencent.getQQToken());
        	qqUserInfo.getOpenId(new QqLoginListener3(this));
        	qqOpenId = "";
        }		
	}
	
	/**
	 * Creates the file, writes the bitmap as PNG and flushes; any failure is only printed. The
	 * stream stays null when creation or opening fails, which is why close is guarded.
	 */
	public void saveBitmapToFile(String path, Bitmap bitmap) {
		File file = new File(path);
		FileOutputStream stream = null;
		try {
			file.createNewFile();
			stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// the stream is null when the file could not be created
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
    /**
     * The token, expiry and open ID are applied to the Tencent session only when all three are
     * non-empty; a missing key throws JSONException, which is caught and dropped, so the session
     * is left unchanged.
     */
    public void onQqTokenReceived(JSONObject values) {
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)){
				 tencent.setAccessToken(token, expires);
				 tencent.setOpenId(openId);				
			}
		} catch(Exception e) {
			
		}
    }
    
	/**
	 * Sets the title, finds every profile row and the save button, then wires the binding panel
	 * through bindViews.
	 */
	@Override
	protected void initActivityViews() {
		super.initActivityViews();
		((TextView) findViewById(R.id.tv_center_title)).setText("个人信息");

		avatarImage = (CircleImageView) findViewById(R.id.iv_portrait_thumb);
		saveButton = (Button) this.findViewById(R.id.btn_right);
		nicknameText = (TextView) findViewById(R.id.nickname_text);
		nameText = (TextView) findViewById(R.id.name_text);
		mobileText = (TextView) findViewById(R.id.tel_text);
		genderText = (TextView) findViewById(R.id.gender_text);
		birthdayText = (TextView) findViewById(R.id.birthday_text);
		cinemaText = (TextView) findViewById(R.id.cinema_text);
		passwordText = (TextView) findViewById(R.id.password_text);
		birthdayLockIcon = (ImageView) findViewById(R.id.iv_birthday_lock);

		bindViews();
	}

	/**
	 * Copies the member's fields into the rows, using placeholders where values are absent, and
	 * finally reloads the avatar. A missing member shows an error message and changes nothing.
	 */
	public void refreshUserInfo() {
		if (userInfo == null) {
			DialogHelper.showMessage(this, R.string.msg_err_uid);
			return;
		}
		if (CommonUtils.isNotEmpty(userInfo.getNKNM_CORCT_YN())&& "1".equals(userInfo.getNKNM_CORCT_YN()))
			nicknameText.setText(userInfo.getMBR_NKNM());
		else
			nicknameText.setText("请输入昵称");
		if (CommonUtils.isEmpty(userInfo.getMBR_NM()))
			nameText.setText("请输入姓氏");
		else
			nameText.setText(userInfo.getMBR_NM());
		// Formats an 11-digit number in groups of 3-4-4, for example 13812345678 becomes
		// 138-1234-5678; a shorter number throws, and characters after the eleventh are dropped.
		String mobileNo = userInfo.getMOBILE_NO();
		mobileNo = new StringBuilder().append(mobileNo.substring(0, 3))
				.append("-").append(mobileNo.substring(3, 7)).append("-")
				.append(mobileNo.substring(7, 11)).toString();
		mobileText.setText(mobileNo);
		// Gender code "01" shows the male label; any other non-empty code shows the female label.
		// saveClick maps the labels back to "01" and "02".
		if (CommonUtils.isNotEmpty(userInfo.getSEC_FG_CD())) {
			if ("01".equals(userInfo.getSEC_FG_CD()))
				genderText.setText("男");
			else
				genderText.setText("女");
		} else
			genderText.setText("请选择");
		if (cinema != null)
			cinemaText.setText(cinema.getTHAT_NM());
		
		if (CommonUtils.isNotEmpty(userInfo.getBIRTHDAY()))
			birthdayText.setText(userInfo.getBIRTHDAY());
		else
			birthdayText.setText("请选择");
		
		// When the birthday is marked fixed ("1") the lock icon is hidden; onBirthdayClick refuses
		// edits under the same flag.
		if ("1".equals(userInfo.getBIRTH_CORCT_YN()))
			birthdayLockIcon.setVisibility(View.INVISIBLE);

		loadAvatar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				startCrop();
				break;
			}
			case 2: {
				if (data != null) {
					handleCropResult(data);
				}
				break;
			}
			case 3: {
				// Assumes a result Intent is present here; null data would throw.
				cropUri = data.getData();
				startCrop();
				break;
			}
			case 101: {
				// The picked cinema replaces the current one and marks the form dirty so the save
				// button appears.
				cinema = (Cinema)data.getSerializableExtra("cinema");
				cinemaText.setText(cinema.getTHAT_NM());
				cinemaChanged = true;
				showSaveButton();
				break;
			}
			case 10100: {
				if (resultCode == 10101) {
					Tencent.handleResultData(data, qqLoginListener);
				}
				break;
			}
			default: {
				break;
			}
			}
			// Every OK result is also passed to the Weibo SSO handler once one exists.
			if (ssoHandler != null)
			// 响应微博SSO登录
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// click events
	public void onBirthdayClick(View view) {
		// A birthday marked fixed ("1") cannot be changed, so only a message is shown.
		if ("1".equals(userInfo.getBIRTH_CORCT_YN())) {
			DialogHelper.showMessage(this, R.string.msg_cannot_modify_birthday);
			return;
		}
		String birthday = birthdayText.getText().toString();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (birthdayDialog == null || birthdayDialog.isShowing() == false) {
			// The picker gets the screen height and the current text as its starting date, and is
			// anchored to the bottom with a slide animation; FieldSetCallback receives the chosen
			// date.
			birthdayDialog = new DatePickerDialog(this, R.style.NoTitleDialog, dm.heightPixels, birthday);
			birthdayDialog.setCanceledOnTouchOutside(true);
			Window dw = birthdayDialog.getWindow();
			dw.setGravity(Gravity.BOTTOM);
			dw.setWindowAnimations(R.style.AnimBottom);

			birthdayDialog.setDateSelectedListener(new FieldSetCallback(this));
			birthdayDialog.show();
		}
	}

	public void onCinemaCLick(View view) {
		Intent intent = new Intent(this, SelectCinemaActivity.class);
		startActivityForResult(intent, 101);
	}

	@Override
	public void onClick(View v) {
	}

	public void onCloseClick(View view) {
		if (editDialog != null) 
			editDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_layout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userInfo = AppStateManager.getInstance().getUserInfo();
		prefs = AppStateManager.getInstance().getPreferences(this);
		imageLoader = ImageLoader.getInstance();
		if (userInfo == null) {
			DialogHelper.showToastRes(this, R.string.msg_err_uid);
		} else {
			ShareSDK.initSDK(this);
			handler = new ShareMessageHandler(this);
			initActivityViews();
			loadUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialogs();
		if (httpClient != null)
			httpClient.cancelRequests(this, true);
		if (editDialog != null) editDialog.dismiss();
		if (sexDialog != null) sexDialog.dismiss();
		if (bindPanel != null && bindPanel.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
			bindPanel.setAnimation(animation);
			bindPanel.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
		}
	}

	public void onFirstnameCLick(View view) {
		showEditDialog(nameText, "修改姓氏", false);
	}

	/**
	 * Builds the bottom sheet for picking how to get a new avatar; IconSelectCallback gets the
	 * choice, and onActivityResult continues the flow.
	 */
	public void onIconClick(View view) {
		if (iconDialog == null || iconDialog.isShowing() == false) {
			iconDialog = new ChoiceDialog(this, R.style.NoTitleDialog);
			iconDialog.setCanceledOnTouchOutside(true);

			Window dw = iconDialog.getWindow();
			dw.setGravity(Gravity.BOTTOM);
			dw.setWindowAnimations(R.style.AnimBottom);

			iconDialog.setChoiceListener(new IconSelectCallback(this));
			iconDialog.show();
		}
	}
	
	public void onNicknameCLick(View view) {
		showEditDialog(nicknameText, "修改昵称", false);
	}

	public void onPwdClick(View view) {
		showPasswordDialog(passwordText);
	}

	/**
	 * The gender picker reports through NicknameSetCallback.
	 */
	public void onSexClick(View view) {
		if (sexDialog == null || sexDialog.isShowing() == false) {
			sexDialog = new GenderPickerDialog(this, R.style.NoTitleDialog);

			Window dw = sexDialog.getWindow();
			dw.setGravity(Gravity.BOTTOM);
			dw.setWindowAnimations(R.style.AnimBottom);

			sexDialog.setGenderListener(new NicknameSetCallback(this));
			sexDialog.show();
		}
	}

	/**
	 * When the HCrd_YN flag is "1" the number cannot be changed; otherwise a fresh 60-second
	 * countdown with 1-second ticks is created for the send-code button before the dialog opens.
	 */
	public void onTelClick(View view) {
		if ("1".equals(userInfo.getHCrd_YN()))
			DialogHelper.showMessage(this, R.string.msg_cannot_modify_phoneno);
		else {
			countDownTimer = new VerifyCodeCountdown(this, 60000L, 1000L);
			showPhoneVerifyDialog();
		}
	}

	/**
	 * Fetches the current binding flags; StatusFetchResponseHandler receives the reply.
	 */
	public void onThirdClick(View view) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MBR_NO", userInfo.getMBR_NO());
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/member/queryMbrBundingStatus.fo", params,
				new StatusFetchResponseHandler(this));
	}

	/**
	 * The surname is always sent, URL-encoded as UTF-8; nickname, birthday and gender go only when
	 * their change flag is set, and gender only when its label is non-empty. The favourite cinema
	 * code is sent whenever a cinema is held, even if unchanged.
	 */
	public void saveClick(View view) {
		if (userInfo == null)
			DialogHelper.showMessage(this, R.string.msg_err_uid);
		else {
			showProgress();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("MBR_NO", userInfo.getMBR_NO());
			try {
				params.put("MBR_NM", URLEncoder.encode(nameText.getText().toString(), "utf-8"));
				if (nicknameChanged)
					params.put("MBR_NKNM", URLEncoder.encode(nicknameText.getText().toString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The birthday is sent as the displayed text, without URL encoding.
			if (birthdayChanged)
				params.put("BIRTHDAY", birthdayText.getText());
			if (sexChanged) {
				if (CommonUtils.isNotEmpty(genderText.getText().toString())) {
					if ("男".equals(genderText.getText().toString()))
						params.put("SEC_FG_CD", "01");
					else
						params.put("SEC_FG_CD", "02");
				}
			}
			if (cinema !=null ) {
				params.put("MBR_FAV_THAT", cinema.getTHAT_CD());
			}

			CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/member/updateMemberInfo.fo", params,
					new UserInfoUpdateHandler(this));
		}
	}
}
