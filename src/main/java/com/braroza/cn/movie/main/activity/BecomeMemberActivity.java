/*
 * Registration screen that turns a phone number and password into a membership. Each edit in the
 * four input fields goes through afterTextChanged, which enables or disables the code and register
 * buttons. getRegisterCode requests an SMS code, with a per-phone timestamp in SharedPreferences
 * acting as a throttle. registerClick checks the input and calls beMember for users whose M_TYPE
 * is "3" (no code needed) or register for everyone else. Server replies go to separate handler
 * classes; login and thirdPartyBinding are package-visible so those handlers can continue the
 * flow, and finish reports resultCode to the caller.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.view.XEditText;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.HashUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 成为会员
 */
public class BecomeMemberActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener  {
	Button getCodeButton, registerButton;
	EditText mobileEditText, checkCodeEditText, confirmPwdEditText;
	private LinearLayout checkCodeLayout;
	private CheckBox agreeCheckBox;
	private TextView agreementTextView;
	XEditText passwordEditText;
	private Context context;
	/**
	 * Starts true; both the register button state and registerClick require it.
	 */
	boolean agreed = true;
	/**
	 * When false, afterTextChanged does not re-enable the code button, even for a valid number.
	 */
	boolean codeButtonEnabled = true;
	private AsyncHttpClient httpClient;
	/**
	 * openId and openType are copied from userInfo in loadThirdPartyInfo and sent by
	 * thirdPartyBinding.
	 */
	private String openId;
	private String openType;
	/**
	 * Handed to setResult in finish; stays RESULT_CANCELED unless changed elsewhere.
	 */
	int resultCode = RESULT_CANCELED;
	/**
	 * Maps a phone number to a "yyyyMMdd HHmmss" timestamp, which getRegisterCode reads as the
	 * time of the last code sent to that number.
	 */
	SharedPreferences preferences;
	/**
	 * Runs 60 s in 1 s ticks, which matches the 60 s throttle window in getRegisterCode.
	 */
	SmsCountdownTimer countDownTimer;
	CgvUserInfo userInfo;

	private void sendVerifyCode(final String phone) {

		Map<String, Object> paramMap = new HashMap<String, Object>();
		// TYPE "1" is sent together with the number; the reply goes to a handler that is also
		// given the phone.
		paramMap.put("TYPE", "1");
		paramMap.put("MOBILE_NO", phone);

		CommonUtils.postRequest(httpClient, BecomeMemberActivity.this,
				"https://movieapp.example/app/member/sendidentifycode.fo", paramMap,
				new BecomeMemberResponseHandler(this, phone));
	}

	/**
	 * Example: a stored timestamp 30 s old gives dis = 30000, which is inside (0, 60000), so the
	 * countdown restarts and a warning shows with no request. One 90 s old, or one in the future
	 * (dis <= 0), sends a new code. An invalid number, or a stored value that does not parse, does
	 * nothing.
	 */
	public void getRegisterCode(View v) {
		hideSoftInput();
		String phone = mobileEditText.getText().toString();
		if (CommonUtils.isMobileNumber(phone)) {
			String lastDateStr = preferences.getString(phone, "");
			if (CommonUtils.isEmpty(lastDateStr)) {
				sendVerifyCode(phone);
			} else {
				Date date = CommonUtils.parseDate("yyyyMMdd HHmmss",
						lastDateStr);
				if (date != null) {
					Date currentDate = new Date();
					long dis = currentDate.getTime() - date.getTime();
					if (dis > 0 && dis < 60 * 1000) {
						countDownTimer.start();
						DialogHelper.showToastRes(BecomeMemberActivity.this,
								R.string.code_already_warning);
					} else {
						sendVerifyCode(phone);
					}
				}
			}
		}
	}

	final void login(final String phoneNumber, final String password) {

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("MOBILE_NO", phoneNumber);
		// The same password goes out twice: as a SHA-256 hex digest under PWD and as an
		// upper-cased hexDigest under MPWD.
		paramMap.put("PWD", HashUtil.sha256Hex(password));
		paramMap.put("MPWD", HashUtil.hexDigest(password).toUpperCase());

		CommonUtils.postRequest(httpClient, this, "https://movieapp.example/app/member/login.fo", paramMap,
				new BecomeMemberLoginHandler(this, password, phoneNumber));
	}

	/**
	 * The plain password is passed to the handler along with the phone, so that handler has it for
	 * any later step.
	 */
	private void register(final String phone, final String password, final String checkCode) {
		hideSoftInput();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("CHECK_MSG", checkCode);
		paramMap.put("MOBILE_NO", phone);
		paramMap.put("PWD", HashUtil.sha256Hex(password));

		CommonUtils.postRequest(httpClient, BecomeMemberActivity.this,
				"https://movieapp.example/app/member/register.fo", paramMap, new MemberBindResponseHandler(
						this,phone,password));
	}

	/**
	 * Used instead of register when no SMS code is involved, so CHECK_MSG is not sent.
	 */
	private void beMember(final String phone, final String password) {
		hideSoftInput();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("MOBILE_NO", phone);
		paramMap.put("PWD", HashUtil.sha256Hex(password));
		CommonUtils.postRequest(httpClient, BecomeMemberActivity.this,
				"https://movieapp.example/app/member/beMember.fo", paramMap, new BecomeMemberResponseHandler2(BecomeMemberActivity.this, phone, password));
	}

	/**
	 * Needs userInfo to be non-null for MBR_NO, and uses the openId and openType that
	 * loadThirdPartyInfo stored earlier.
	 */
	final void thirdPartyBinding(final String mobileNo,final String pwd) {

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("TYPE", "1");
		paramMap.put("OPEN_ID", openId);
		paramMap.put("MBR_NO", userInfo.getMBR_NO());
		paramMap.put("OPEN_TYPE", openType);
		CommonUtils.postRequest(httpClient, BecomeMemberActivity.this,
				"https://movieapp.example/app/member/thirdPartyBindingMember.fo", paramMap,
				new ThirdPartyBindResponseHandler2(BecomeMemberActivity.this));

	}

	

	private void fillUserInfo() {
		// For M_TYPE "3" the number is fixed and the code row hidden; afterTextChanged and
		// registerClick then do not require a code.
		if (userInfo != null && "3".equals(userInfo.getM_TYPE())) {
			mobileEditText.setText(userInfo.getMOBILE_NO());
			mobileEditText.setEnabled(false);
			checkCodeLayout.setVisibility(View.GONE);
		}
	}

	private void loadThirdPartyInfo() {
		// Without user info, a dialog that cannot be cancelled is shown and its listener handles
		// closing; openId and openType stay null.
		if (userInfo == null) {
			DialogHelper.showResDialogCancelable(this, false, R.string.title_warning,R.string.message_comming_soon,new CloseClickListener(this));
			return;
		} 
		
		openId = userInfo.getTHIRD_PARTY_OPEN_KEY();
		openType = userInfo.getTHIRD_PARTY_MBR_TYPE_CODE();
		
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if (CommonUtils.isMobileNumber(mobileEditText.getText().toString())) {
			if (codeButtonEnabled) {
				getCodeButton.setBackgroundResource(R.drawable.btn_check_code);
				getCodeButton.setClickable(true);
			}
			if(CommonUtils.isNotEmpty(mobileEditText.getText().toString())
					&& ("3".equals(userInfo.getM_TYPE()) || CommonUtils.isNotEmpty(checkCodeEditText.getText().toString()))
					&& CommonUtils.isNotEmpty(passwordEditText.getText().toString()) 
					&& CommonUtils.isNotEmpty(confirmPwdEditText.getText().toString())
					&& agreed) {
				registerButton.setClickable(true);
				registerButton.setBackgroundResource(R.drawable.b07);
			} else {
				registerButton.setClickable(false);
				registerButton.setBackgroundResource(R.drawable.b07d);
			}
		} else {
			// An invalid number disables both buttons whatever else is filled in.
			getCodeButton.setBackgroundResource(R.drawable.btn_check_code_dis);
			getCodeButton.setClickable(false);
			registerButton.setClickable(false);
			registerButton.setBackgroundResource(R.drawable.b07d);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void finish() {
		// Returns the original launching Intent along with resultCode.
		setResult(this.resultCode, getIntent());
		super.finish();
	}

	@Override
	protected void initViews() {
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("成为会员");
		findViewById(R.id.homeImageView).setVisibility(View.VISIBLE);
		getCodeButton = (Button) findViewById(R.id.btn_get_register_code);
		mobileEditText = (EditText) findViewById(R.id.edt_register_phone);
		checkCodeEditText = (EditText) findViewById(R.id.edt_register_check_code);
		checkCodeLayout = (LinearLayout) findViewById(R.id.check_code_layout);
		passwordEditText = (XEditText) findViewById(R.id.edt_register_pwd);
		confirmPwdEditText = (EditText) findViewById(R.id.edt_register_confirm_pwd);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_box);
		agreementTextView = (TextView) findViewById(R.id.tv_agreement);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setText(getResources().getString(R.string.become_member));
		agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreeCheckBox
				.setOnCheckedChangeListener(new AgreementCheckListener(this));
		passwordEditText
				.setDrawableRightListener(new PasswordRuleClickListener(this));
		agreementTextView.setOnClickListener(new AgreementClickListener(this));
		// All four fields share this watcher, so any edit re-evaluates both buttons.
		mobileEditText.addTextChangedListener(this);
		checkCodeEditText.addTextChangedListener(this);
		passwordEditText.addTextChangedListener(this);
		confirmPwdEditText.addTextChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_member);
		context = this;
		// Preferences, timer, client and userInfo must exist before initViews and the loaders
		// below, which read them.
		preferences = AppStateManager.getInstance().getPreferences(this);
		countDownTimer = new SmsCountdownTimer(this, 60 * 1000, 1000);
		httpClient = new AsyncHttpClient();
		userInfo = AppStateManager.getInstance().getUserInfo();
		initViews();
		loadThirdPartyInfo();
		// Runs after initViews, because it changes the views that initViews looked up.
		fillUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			// Cancelled so no more ticks reach views after destruction.
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// Cancels the requests tied to this context and interrupts any that are running, so
		// handlers do not act on a dead screen.
		httpClient.cancelRequests(this, true);
		dismissDialogs();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	public void registerClick(View v) {
		if (!agreed) {
			DialogHelper.showToastRes(context, R.string.warning_agreement);
		} else {
			if (confirmPwdEditText.getText() == null
					|| passwordEditText.getText() == null) {
				return;
			}
			String password = passwordEditText.getText().toString();
			String confirmPassword = confirmPwdEditText.getText().toString();
			// The password rule is checked against the phone number as well as the password
			// itself.
			if (CommonUtils.isValidPassword(mobileEditText.getText()
					.toString(), password)) {
				// Matching passwords with M_TYPE "3" lead to beMember; matching passwords for any
				// other type lead to register with the entered code.
				if (password.equals(confirmPassword) && "3".equals(userInfo.getM_TYPE())) {
					beMember(mobileEditText.getText().toString(),password);
				} else if (password.equals(confirmPassword)) {
					register(mobileEditText.getText().toString(), password,
							checkCodeEditText.getText().toString());
				} else {
					DialogHelper.showToastRes(context,
							R.string.warning_pwd_not_match);
				}
			} else {
				DialogHelper.showToastRes(context, R.string.warning_pwd_rule);
			}
		}

	}

	@Override
	public void onClick(View v) {

	}
}
